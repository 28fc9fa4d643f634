/*
 * A table model that lays a flat list out as a grid with a fixed row count, filling it column by
 * column, so the number of columns grows with the list. Every column reports
 * ObjectChooser.valueClass, so the chooser's renderer handles every cell.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ObjectGridTableModel extends AbstractTableModel
{
    private ArrayList items=null;
    private int rowCount=0;
    private int columnCount=0;
    public ObjectGridTableModel()
    {
        this(new ArrayList());
    }
    public ObjectGridTableModel(ArrayList items)
    {
        this(items,10);
    }
    public ObjectGridTableModel(ArrayList items,int rows)
    {
        setRowCount(rows);
        columnCount=1;
        setItems(items);
    }
    /**
     * Non-positive counts are ignored. setItems uses 10 rows when no row count has been set.
     */
    public void setRowCount(int newRowCount)
    {
        if (newRowCount>0)
            rowCount=newRowCount;
        int defaultRowCount=10;
        fireTableStructureChanged();
    }
    public void setRows(ArrayList items)
    {
        setItems(items);
    }
    /**
     * The column count is the list size divided by rowCount, rounded up. 23 items in 10 rows give
     * 3 columns, and an empty or null list gives 0.
     */
    public void setItems(ArrayList items)
    {
        if (items==null) items=new ArrayList();
        else
            this.items=items;
        if (rowCount<=0) rowCount=10;
        columnCount=(items.size()%rowCount==0)?items.size()/rowCount:items.size()/rowCount+1;
        fireTableStructureChanged();
    }
    public int getRowCount()
    {
        return(rowCount);
    }
    public int getColumnCount()
    {
        return(columnCount);
    }
    public Object getValueAt(int row,int col)
    {
        try
        {
            // items fill the grid column by column
            int pos=col*rowCount+row;
            // Slots past the end of the list return null. With 23 items, row 3 of column 2 is
            // position 23 and is empty.
            if (pos>=items.size()) return(null);
            return(items.get(pos));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return(null);
    }
    public Class getColumnClass(int col)
    {
        return(ObjectChooser.valueClass);
    }
}
