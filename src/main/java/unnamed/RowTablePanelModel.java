/*
 * Table model that reads straight from its panel's rows and columns fields: each entry of rows is
 * one row list indexed by column, and no cell can be edited through the table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class RowTablePanelModel extends AbstractTableModel
{
      final RowTablePanel panel;

      RowTablePanelModel(RowTablePanel panel) {
		  super();
		  this.panel=panel;
      }   

      public int getRowCount()
	  {
		  return panel.rows.size();
      }

      public int getColumnCount()
	  {
		  return panel.columns.length;
      }

      public boolean isCellEditable(int row,int column)
	  {
          return false;
      }

      public Object getValueAt(int row,int column)
	  {
          ArrayList val=(ArrayList)panel.rows.get(row);
		  return val.get(column);
      }

      public void setValueAt(Object val,int i,int j)
	  {
		  	Vector vec=(Vector)panel.rows.get(i);
		  	vec.setElementAt(val,j);
      }

      public String getColumnName(int columnIndex)
	  {
			// Header names come from the same columns array that sets the column count.
			return panel.columns[columnIndex];
      }
    
}
