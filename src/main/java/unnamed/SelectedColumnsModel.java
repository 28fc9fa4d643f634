/*
 * Model for the picker's selected list, whose rows are DBColumn objects. The "Column Name" cell
 * returns the column object itself. The "Custom Name" cell is the only editable one, and edits are
 * written into the column. Edits and drag swaps both record a change through the owner's shared
 * changeRecord. toText encodes each header and its width for the table's layout.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

public class SelectedColumnsModel extends SwappableTableModel implements ColumnList
{
	public final String[] defaultColumnNames = {"Drag", "Column Name", "Custom Name"};
	public final String[] libraryColumnNames = {"Drag", "Column Name", "Custom Name", "Library"};
	final ColumnPickerPanel owner;
	
	public SelectedColumnsModel(ColumnPickerPanel owner, boolean isAdMode)
	{
		this(owner, new ArrayList(), isAdMode);
	}
	
	public SelectedColumnsModel(ColumnPickerPanel owner, ArrayList list, boolean isAdMode)
	{
		super(list);
		this.owner = owner;
		// true chooses the four-column layout with "Library".
		if (isAdMode)
			columnNames = libraryColumnNames;
		else
			columnNames = defaultColumnNames;
	}
	
	public void addColumn(DBColumn column)
	{
		getRows().add(column);
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		DBColumn column = (DBColumn)rows.get(rowIndex);
		String colName = getColumnName(columnIndex);
		if ("Column Name".equals(colName))
			return column;
		else if ("Custom Name".equals(colName))
			return column.getCustomColumnName();
		else if ("Library".equals(colName))
			return column.getTableSchema();
		// The "Drag" column and any unknown name show an empty string.
		return "";
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		DBColumn column = (DBColumn)rows.get(rowIndex);
		String colName = getColumnName(columnIndex);
		if ("Custom Name".equals(colName))
		{
			// Each edit immediately sends a history record tagged 7.
			column.setCustomColumnName(value.toString());
			owner.changeRecord.setIndex(7);
			owner.recordChange(owner.changeRecord);
		}
	}
	
	public Class getColumnClass(int columnIndex)
	{
		String colName = getColumnName(columnIndex);
		if ("Column Name".equals(colName))
			return DBColumn.class;
		else
			return super.getColumnClass(columnIndex);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		String colName = getColumnName(columnIndex);
		if ("Custom Name".equals(colName))
			return true;
		else
			return false;
	}
	
	public DBColumn getColumnAt(int index)
	{
		return (DBColumn)rows.get(index);
	}
	
	public void swapRows(int during, int after)
	{
		super.swapRows(during, after);
		// Every swap records tag 8, so one long drag sends several records.
		owner.changeRecord.setIndex(8);
		owner.recordChange(owner.changeRecord);
	}
	
	/**
	 * Joins each name and width as "name|width|". For the default names the result is
	 * "Drag|38|Column Name|150|Custom Name|150|".
	 */
	public String toText()
	{
		String text = "";
		int i = 0;
		for ( i = 0; i < columnNames.length; i++)
		{
			text +=  columnNames[i] + "|" + getColumnWidth(columnNames[i]) + "|";
		}
		return text;
	}
	
	public int getColumnWidth(String colName)
	{
		if ("Drag".equals(colName))
			return 38;
		else if ("Column Name".equals(colName))
			return 150;
		else if ("Custom Name".equals(colName))
			return 150;
		else if ("Library".equals(colName))
			return 80;
		// Any other name falls back to 100.
		return 100;
	}	
}
