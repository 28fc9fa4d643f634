/*
 * Table model for the column visibility dialog; it reads and writes cells straight from the
 * panel's rows vector. Each row is a two-element vector holding a column name and a Boolean
 * visible flag, and only the flag column is editable.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ColumnVisibilityTableModel extends AbstractTableModel
{
    String columnNames[];
    final ColumnVisibilityPanel panel;

    ColumnVisibilityTableModel(ColumnVisibilityPanel panel)
    {
        super();
        columnNames = (new String[] {
            "Column Name", "Visible"
        });
        this.panel=panel;
    }

    public int getRowCount()
    {
        return panel.rows.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return columnIndex == 1;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return ((Vector)panel.rows.elementAt(rowIndex)).elementAt(columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        ((Vector)panel.rows.elementAt(rowIndex)).setElementAt(aValue, columnIndex);
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    /**
     * Takes the class from row 0, so it throws when there are no rows; for column 1 it yields
     * Boolean.
     */
    public Class getColumnClass(int columnIndex)
    {
        return getValueAt(0, columnIndex).getClass();
    }
    
   /**
    * Inverts the visible flag of every row.
    */
    public void toggleAllVisible(){
        // isCellEditable is always true for column 1, so every row is flipped: flags true,false
        // become false,true.
        for(int a=0;a<getRowCount();a++)
            if(isCellEditable(a,1))
                setValueAt(!((Boolean)panel.columnModel.getValueAt(a,1)).booleanValue(),a,1);
        panel.columnTable.repaint();
    }

    /**
     * Sets the visible flag of every row to the given value.
     */
    public void setAllVisible(boolean visible){
        // Writes only rows whose flag differs from the given value.
        for(int a=0;a<getRowCount();a++)
            if(isCellEditable(a,1) && ((Boolean)panel.columnModel.getValueAt(a,1)).booleanValue()!=visible)
                 setValueAt(visible,a,1);
        
        // setValueAt fires no model event, so this repaint is what makes the changed checkboxes
        // show.
        panel.columnTable.repaint();
    }


}
