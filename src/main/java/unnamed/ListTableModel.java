/*
 * Table model backed by an ArrayList of rows, with column names supplied by subclasses through
 * columnNames. getColumnCount and getColumnName fail until a subclass sets columnNames.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel extends AbstractTableModel
{
	protected ArrayList rows;
	protected String[] columnNames;
	
	public ListTableModel()
	{
		this(new ArrayList());
	}

	public ListTableModel(ArrayList list)
	{
		setRows(list);
	}

	public void setRows(ArrayList list)
	{
		// A null list is swapped for an empty one, so rows is never null.
		if (list == null)
			list = new ArrayList();
		rows = list;
		fireTableDataChanged();
	}

	public ArrayList getRows()
	{
		return rows;
	}

	public void addRow(Object row)
	{
		getRows().add(row);
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}
	
	public int indexOfColumn(String columnName)
	{
		int i = 0;
		for (i = 0; i < columnNames.length; i++)
		{
			if (columnNames[i].equals(columnName))
				return i;
		}
		// -1 signals that no column has that name.
		return -1;
	}	
	
	public int getRowCount()
	{
		return rows.size();
	}
	
	/**
	 * The only remaining row is never removed. -1 means the last row, and indexes of size or more are
	 * ignored.
	 */
	public void removeRow(int index)
	{
		// For example, with 3 rows, index 3 is ignored, index -1 removes row 2, and index 1
		// removes row 1.
		if (index >= rows.size()) return;
		if (rows.size() == 1) return;
		if (index == -1)
		{
			rows.remove(rows.size() - 1);
		}
		else
			rows.remove(index);
		fireTableDataChanged();
	}
}
