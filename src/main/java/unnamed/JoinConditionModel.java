/*
 * Table model for join conditions, where each row holds a drag handle, an opening paren, a first
 * column, an operator, a join type, a second column and a closing paren. Two default rows are
 * created up front. Filling Column 2 on the last row appends another row, which keeps a spare row
 * for typing. The join type is stored in every row, but only row 0's value is shown or editable;
 * getValueAt hands row 0's type to every later row. Typed getters read cells by column name, and
 * isRowSelected accepts a row only when both columns and the operator are non-blank.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

/**
 * Model class for the join clause of the SqlWizard.
 * Rows after the first show the Type of the first row.
 */
class JoinConditionModel extends RowTableModel
{
	public final String parenName   = "Paren";
	public final String column1Name = "Column 1";
	public final String operatorName  = "Operator";
	public final String typeName  = "Type";
	public final String column2Name = "Column 2";
	/**
	 * "Paren" appears twice, so a lookup by name cannot tell the two apart; findParenIndex and
	 * findSecondParenIndex tell them apart by position.
	 */
	public final String[] joinColumnNames  = new String[] {"Drag", parenName, column1Name, operatorName, typeName, column2Name, parenName };
	final JoinConditionPanel owner;
	
	
	public JoinConditionModel(JoinConditionPanel owner) 
	{
		super();
		this.owner = owner;
		columnNames = joinColumnNames;
		addRow();
		addRow();
	}

	/**
	 * Defaults are an empty DBColumn in both column cells, "=" for the operator and "Inner Join"
	 * for the type; Drag and both parens get "".
	 */
	@Override
	public ArrayList newRow() 
	{
		ArrayList newRow = new ArrayList();
		for ( int i = 0; i < this.getColumnCount(); i++ )
		{
			String col_name = getColumnName(i);
			if ( column1Name.equals(col_name) )
			{
				newRow.add( new DBColumn() );
			}
			else if ( operatorName.equals(col_name) )
			{
				newRow.add("=");				
			}
			else if ( typeName.equals(col_name) )
			{
				newRow.add("Inner Join");
			}
			else if ( column2Name.equals(col_name) )
			{
				newRow.add( new DBColumn() );
			}
			else
			{
				newRow.add("");	
			} 
		}
		return newRow;
	}

	@Override
	public void addRow()
	{
		super.addRow();
		fireTableDataChanged();
	}
	@Override
	public int getRowCount()
	{
		// A read with no rows adds one, so this getter can change the model and fire a
		// data-changed event.
		int count = super.getRowCount();
		if ( count == 0 )
		{
			addRow();
		}
		return super.getRowCount();
	}	

	@Override
	public Object getValueAt(int row, int col) 
	{
		// Rows past the stored list read as "" instead of throwing.
		if ( row > rows.size() - 1 )
		{
			return "";
		}
		
		Object value = ((ArrayList)rows.get(row)).get(col);
		// For rows after the first, the Type cell is redirected to row 0: if row 0 holds "Left
		// Outer Join", row 2 reports it whatever row 2 stored.
		if ( typeName.equals(getColumnName(col)) && row > 0 )
		{
			return ((ArrayList)rows.get(0)).get(col);
		}
		else
		{
			return value;
		}
	}		
	@Override
	public void setValueAt(Object aValue, int row, int column) 
	{
		String col = getColumnName(column);
		// A non-blank Column 2 value typed into the last row appends a fresh row before storing;
		// aValue must be non-null in that case because toString is called on it.
		if ( row == getRowCount() - 1 && column2Name.equals(col) && aValue.toString().trim().length() != 0 ) // This will be the last row
		{
			addRow();
			fireTableDataChanged();			
		}
		// The row list is changed in place, and setting it back stores the same list object.
		ArrayList nherValue = (ArrayList)getRows().get(row);
		nherValue.set(column, aValue);
		getRows().set(row, nherValue);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		String columnName = getColumnName( columnIndex );
		
		if ("Drag".equals(columnName))
		{
			return false;
		}
		
		// Type stays read-only below row 0, in line with getValueAt showing row 0's value there.
		if ( rowIndex > 0 && typeName.equals(columnName) )
		{
			return false;
		}
		
		return true;
	}

	@Override
	public Class getColumnClass(int columnIndex) 
	{
		String column_name = getColumnName( columnIndex );
		if ( column1Name.equals(column_name) )
		{
			return DBColumn.class;
		}
		return super.getColumnClass( columnIndex );
	}

	
	public DBColumn getColumn1(int row)
	{
		// row must be a stored row; past the end getValueAt returns a String and the cast fails.
		return (DBColumn)getValueAt( row, indexOfColumn(column1Name) );		
	}
	
	public String getParenValue(int row)
	{
		return getValueAt( row, findParenIndex() ).toString();		
	}		

	public String getOperator(int row)
	{
		return getValueAt( row, indexOfColumn(operatorName) ).toString();		
	}
	
	public DBColumn getColumn2(int row)
	{
		return (DBColumn)getValueAt( row, indexOfColumn(column2Name) );		
	}
	
	public String getType(int row)
	{
		return getValueAt( row, indexOfColumn(typeName) ).toString();
	}
	
	public String getSecondParenValue(int row)
	{
		return getValueAt( row, findSecondParenIndex() ).toString();		
	}

	/**
	 * With the current names this gives 2, or -1 when no "Paren" column exists.
	 */
	public int findParenIndex()
	{
		for ( int i = 0; i < columnNames.length; i++ )
		{
			if ( columnNames[i].equals("Paren") )
			{
				return i;
			}
		}		
		return -1;
	}

	/**
	 * Skips the first "Paren" and returns the second, 6 with the current names, or -1 when there
	 * are fewer than two.
	 */
	public int findSecondParenIndex()
	{
		boolean found = false;
		for ( int i = 0; i < columnNames.length; i++ )
		{
			if ( columnNames[i].equals("Paren") )
			{
				if ( found == false )
				{
					found = true;
				}
				else
				{
					return i;	
				}
			}
		}		
		return -1;
	}

	
	@Override
	public boolean isRowSelected(int row)
	{
		// New rows pass the operator test because of their "=" default, so only the two column
		// names decide until the operator is cleared.
		DBColumn column1 = getColumn1(row);
		if (column1.getColumnName().trim().length() == 0)
		{
			return false;
		}

		String operator = getOperator(row);
		if ( operator.trim().length() == 0)
		{
			return false;
		}

		DBColumn column2 = getColumn2(row);
		if (column2.getColumnName().trim().length() == 0) {
			return false;
		}		
		return true;
	}
}
