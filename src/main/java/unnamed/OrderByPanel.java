/*
 * Builds the ORDER BY clause from a table of column and direction rows. Columns are picked with an
 * editor fed by a filter of the available columns, and direction with an ASCENDING/DESCENDING
 * combo. One WhereClauseListener hears both editors and the model. updateWhereClause rebuilds the
 * clause text; only when that text differs from the stored one does it set event type 10, register
 * the event handler and store the new text. buildOrderByClause writes the rows the model reports
 * as selected, in order, each indented and followed by its direction.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * UI for the order by section for the SqlWizard
 * 
 */
public class OrderByPanel extends AbstractWhereClausePanel
{
	public OrderByPanel( ArrayList allItems, SqlFormatOptions options )
	{
		super( allItems, options );
		setupEditors();
		getClauseColumn( getModel().columnName ).setCellRenderer( new DBColumnRenderer(false) );
	}

	@Override
	public void initColumns()
	{
		// getRowOperations must already hold the model, since a JTable rejects a null model.
		setTable( new JTable( getRowOperations() ) );
		configureTable();
		getClauseColumn( "Drag" ).setPreferredWidth(40);
		getClauseColumn( getModel().columnName ).setPreferredWidth(200);
		getClauseColumn( getModel().order ).setPreferredWidth(100);
		installMouseListeners();
	}

	@Override
	public void initModel()
	{
		setRowOperations( new OrderByTableModel(this) );
	}

	public void setupEditors()
	{
		// The filter is created first because the column picker editor takes it in its
		// constructor.
		createFilter( true );

		final ColumnPickerEditor cq = new ColumnPickerEditor( new JTextField(), getFilter(), getTable() );

		getClauseColumn( getModel().columnName ).setCellEditor( cq );

		String[] values = new String[] { "ASCENDING", "DESCENDING" };
		EditableComboBox eCombo = new EditableComboBox( values );
		final ComboBoxCellEditor orderEditor = new ComboBoxCellEditor( eCombo );
		getClauseColumn( getModel().order ).setCellEditor( orderEditor );
		
		WhereClauseListener listener = new WhereClauseListener(this);
		cq.addCellEditorListener(listener);
		orderEditor.addCellEditorListener(listener);
		
		// The same listener also hears model edits, so table changes lead to clause updates too.
		getRowOperations().addTableModelListener(listener);
	}

	public OrderByTableModel getModel() 
	{
		return (OrderByTableModel)getRowOperations();
	}
	
	@Override
	protected void updateWhereClause()
	{
		String order_by = buildOrderByClause();
		// Identical text skips the event; getWhereClause must not return null here.
		if ( !getWhereClause().equals(order_by) )
		{
			getEventHandler().setEventType(10);
			addListener(getEventHandler());
			setWhereClause(order_by);
		}
	}

	public String buildOrderByClause()
	{
		int[] selectedRows = getModel().getSelectedRows();
		// With no selected rows the clause is "", so no ORDER BY is emitted.
		if ( selectedRows.length == 0 )
		{
			return "";
		}
		
		StringBuffer order_by_buf = new StringBuffer();
		order_by_buf.append("ORDER BY ");
		order_by_buf.append( getContext().getNewline() );
		
		for ( int i = 0; i < selectedRows.length; i++ )
		{
			DBColumn column_name = getModel().getColumnValue( selectedRows[i] );
			
			order_by_buf.append( getContext().getIndent() );
			// Custom names are written as is; other columns are qualified by SqlWizard by language
			// and by whether several items are present.
			if ( column_name.isCustomColumnNameUsed() )
			{
				order_by_buf.append( column_name.getUsableCustomColumnName() );
			}
			else
			{
				order_by_buf.append( SqlWizard.qualifiedColumnName( column_name, getContext().getLanguage(), hasMultipleItems() ) );
			}
			String order = getModel().getValueAt( selectedRows[i], getModel().indexOfColumn(getModel().order) ).toString(); 
			
			// Blank direction cells add no suffix, leaving SQL's default ascending order. With
			// newline "\n", indent "\t", and a column A set to DESCENDING followed by a column B
			// left blank, the result is "ORDER BY \n\tA DESC, \n\tB \n".
			if ( "DESCENDING".equals(order) )
			{
				order_by_buf.append(" DESC");
			}
			else if ( "ASCENDING".equals(order) )
			{
				order_by_buf.append(" ASC");
			}

			if ( i < selectedRows.length - 1 )
			{
				order_by_buf.append(", ");
			}
			else
			{
				order_by_buf.append(" ");
			}
			order_by_buf.append( getContext().getNewline() );
		}

		return order_by_buf.toString();
	}

	public void refreshSql()
	{
		// Refills the filter, which the column picker editor uses, with the columns collected from
		// the current items.
		getFilter().setText( SqlTypeUtil.collectColumns(getItems()) );
	}
}
