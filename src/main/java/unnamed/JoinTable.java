/*
 * JTable that picks the renderer and editor for each cell. A Column 2 cell whose join type is
 * inner, left outer or right outer gets the owner panel's shared renderer and column editor. Every
 * other cell goes through the standard JTable lookup.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class JoinTable extends JTable {
	
	final JoinConditionPanel owner;
	
	public JoinTable(JoinConditionPanel owner, TableModel model)
	{
		super( model );
		this.owner = owner;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) 
	{
		String columnName = owner.getModel().getColumnName( column );
		if ( owner.getModel().column2Name.equals(columnName) )
		{
			// getType returns row 0's type for every later row, so all rows switch renderer
			// together.
			String type = owner.getModel().getType( row );
			if ( "Inner Join".equals(type) || "Left Outer Join".equals(type) || "Right Outer Join".equals(type) )
			{
				return owner.renderer;
			}
		}
		return super.getCellRenderer( row, column );
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) 
	{
		String columnName = owner.getModel().getColumnName( column );
		
		if ( owner.getModel().column2Name.equals(columnName) )
		{
			String type = owner.getModel().getType( row );
			if ( "Inner Join".equals(type) || "Left Outer Join".equals(type) || "Right Outer Join".equals(type) )
			{
				return owner.columnEditor;
			}
		}
		return super.getCellEditor( row, column );
	}
}
