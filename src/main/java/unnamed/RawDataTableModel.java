package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class implements the raw file data model.
 * Each element of the vector represents a record in the source
 * file.
 */
public class RawDataTableModel extends AbstractTableModel 
{
	/**
	 * contains the raw data rows.
	 */
	protected Vector rows = null;

	/**
	 * Creates a new RawDataTableModel.
	 */
	public RawDataTableModel()
	{
		this(new Vector());
	}
	
	/**
	 * Creates a new RawDataTableModel.
	 */
	public RawDataTableModel(Vector rows)
	{
		// Stores the given vector itself, not a copy. Later changes to it show in the table, but
		// this model fires no events for them.
		this.rows = rows;
	}
	
	/**
	 * Returns the number of columns.
	 * @return the number of columns.
	 */
	public int getColumnCount()
	{
		return 1;
	}

	/**
	 * Returns the number of rows.
	 * @return the number of rows.
	 */
	public int getRowCount()
	{
		return rows.size();
	}
	
	/**
	 * Gets the name of the specified column.
	 * @param col the column number (zero based).
	 */
	public String getColumnName(int col)
	{
		return "Raw Data";
	}

	/**
	 * Gets the object reference at the specified row and column.
	 * @param row the row number (zero based).
	 * @param col the column number (zero based).
	 */
	public Object getValueAt(int row, int col)
	{
		// The model has one column, so every column index returns the whole row element.
		return rows.elementAt(row);
	}
}
