/*
 * Table model behind the ORDER BY table, whose rows hold a drag handle, a DBColumn and an order
 * string. Two blank rows exist from construction, and new rows get an empty DBColumn and "" in
 * every other cell. A row counts as selected when its column name is non-blank; the order text is
 * not checked.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

class OrderByTableModel extends RowTableModel
{
	public final String columnName = "Column";
	public final String order = "Order";
	public final String[] orderByColumnNames  = new String[] { "Drag", columnName, order };
	
	final OrderByPanel owner;
	
	public OrderByTableModel(OrderByPanel owner) 
	{
		super();
		this.owner = owner;
		columnNames = orderByColumnNames; 
		addRow();
		addRow();
	}
	
	@Override
	public ArrayList newRow() 
	{
		ArrayList new_row = new ArrayList();
		for ( int i = 0; i < this.getColumnCount(); i++ )
		{
			if ( columnName.equals(getColumnName(i)) )
			{
				new_row.add( new DBColumn() );
			}
			else
			{
				new_row.add("");	
			}
		}
		return new_row;
	}

	@Override
	public boolean isRowSelected(int row)
	{
		DBColumn column = getColumnValue(row);
		// An empty DBColumn from newRow fails this test, so untouched rows are left out of the
		// clause.
		if (column.getColumnName().trim().length() == 0) {
			return false;
		}
		return true;
	}


	public DBColumn getColumnValue(int row)
	{
		return (DBColumn)getValueAt( row, indexOfColumn(columnName) );		
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		String column_name = getColumnName( columnIndex );
		
		if ("Drag".equals(column_name))
		{
			return false;
		}

		return true;
	}

	@Override
	public Class getColumnClass(int columnIndex) 
	{
		String column_name = getColumnName( columnIndex );
		if ( columnName.equals(column_name) )
		{
			return DBColumn.class;
		}
		return super.getColumnClass( columnIndex );
	}

	
	@Override
	public Object getValueAt(int row, int col) 
	{
		// Rows past the end read as "", so getColumnValue on such a row fails its DBColumn cast.
		if ( row > getRowCount() - 1 )
		{
			return "";
		}
		return ((ArrayList)rows.get(row)).get(col);
	}		
	
	@Override
	public void setValueAt(Object aValue, int row, int column) 
	{
		// The row list is changed in place and no change event is fired here.
		ArrayList nher_value = (ArrayList)getRows().get(row);
		nher_value.set(column, aValue);
		getRows().set(row, nher_value);
	}
}
