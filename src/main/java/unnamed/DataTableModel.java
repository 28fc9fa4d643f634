/*
 * Presents the SortableTable's rows array as a Swing table model, and writes edits back into it.
 * Each element of rows is an Object array holding one row's cells; column names and the column
 * count come from the table. Character-array cells are turned into Strings when read.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DataTableModel extends AbstractTableModel
{
    final SortableTable table;

    DataTableModel(SortableTable table)
    {
        super();
        this.table=table;
    }

    public int getRowCount()
    {
        return table.rows.length;
    }

    public int getColumnCount()
    {
        return table.getColumnNames().length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object values[] = null;
        // A row index out of range prints the stack trace and reads as an empty string instead of
        // throwing.
        try
        {
            values = (Object[])table.rows[rowIndex];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            return "";
        }
        if(values[columnIndex] instanceof char[])
            return new String((char[])values[columnIndex]);
        else
            return values[columnIndex];
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        Object values[] = (Object[])table.rows[rowIndex];
        values[columnIndex] = aValue;
    }

    public String getColumnName(int columnIndex)
    {
        return table.getColumnNames()[columnIndex];
    }

    /**
     * Takes the class from row 0, and a null cell gives Object. With no rows, getValueAt catches
     * the bounds error and returns an empty string, so String is reported.
     */
    public Class getColumnClass(int columnIndex)
    {
        Object o = getValueAt(0, columnIndex);
        if(o != null)
            return o.getClass();
        else
            return Object.class;
    }

    
}
