/*
 * Table model for a two-column list of fields, name and description, with rows that can be sorted
 * by either column and put back in their first order. Any Object rows are accepted, but only
 * FieldInformation rows get the split view. indexOfName supports prefix lookup.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class FieldInfoTableModel extends AbstractTableModel
{
	/**
	 * rows is the array the caller passed and is sorted in place; originalRows is a private copy
	 * holding the order given to setItems or the constructor.
	 */
	Object[] rows = null, originalRows = null;
	final String[] columnNames = {"Field Name", "Field Description"};
	
	public FieldInfoTableModel(Object[] rows)
	{
		storeRows(rows);
	}
	
	/**
	 * The caller's array is kept, not copied, so sorting also reorders the caller's array.
	 */
	private void storeRows(Object[] rows)
	{
		this.rows = rows;
		originalRows = new Object[rows.length];
		System.arraycopy(rows, 0, originalRows, 0, rows.length);
	}
	
	public void setItems(Object[] rows)
	{
		storeRows(rows);
		// JTable treats a null event as a change to the whole table and reloads rows and columns.
		fireTableChanged(null);
	}
	
	public void sortByName()
	{
		Arrays.sort(rows, new NameComparator());
		fireTableChanged(null);
	}
	
	public void sortByDescription()
	{
		Arrays.sort(rows, new DescriptionComparator());
		fireTableChanged(null);
	}
	
	/**
	 * Copies the saved order back into the same rows array, which works because both arrays have
	 * the same length.
	 */
	public void resetOrder()
	{
		System.arraycopy(originalRows, 0, rows, 0, originalRows.length);
		fireTableChanged(null);
	}
	
    public int getRowCount()
    {
    	return rows.length;
    }

    public int getColumnCount()
    {
    	return columnNames.length;
    }

    /**
     * For a FieldInformation row, column 0 returns the object itself, so a renderer can show its
     * name, and column 1 returns its description. Any other row returns the raw object for both
     * columns.
     */
    public Object getValueAt(int row, int col)
    {
    	try
    	{
    		FileInformation.FieldInformation fi = (FileInformation.FieldInformation)rows[row];
    		if (col == 0)
    			return fi;
    		return fi.getFieldDescription();
    	}
    	catch(ClassCastException cce)
    	{
    		return rows[row];
    	}
    }
    
    /**
     * The prefix is upper-cased and compared with names as stored, so "cu" matches "CUSTNO" but
     * not "custno". Returns the first match in the current sort order, or -1. Every row is cast to
     * FieldInformation.
     */
    public int indexOfName(String n)
    {
    	n = n.toUpperCase();
    	for (int k = 0; k < rows.length; k++)
    	{
    		if (((FileInformation.FieldInformation)rows[k]).name.startsWith(n))
    			return k;
    	}
    	return -1;
    }
    
    public String getColumnName(int col)
    {
        return columnNames[col];
    }
    
    public Object getRow(int row)
    {
    	return rows[row];
    }
}
