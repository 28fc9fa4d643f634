/*
 * Forwards every table model call to a wrapped TableModel and passes that model's change events on
 * to its own listeners, so a subclass can override single calls to change how the wrapped data is
 * seen.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public  class DelegatingTableModel extends AbstractTableModel
                  implements TableModelListener
{
       protected TableModel model;

       public void setModel(TableModel model)
	   {
		    this.model=model;
		    // Registering as a listener is what makes tableChanged run whenever the wrapped model
		    // changes.
		    model.addTableModelListener(this);
       }

       public Object getValueAt(int row,int column)
	   {
                 return model.getValueAt(row,column);         
       }

       public void setValueAt(Object value,int row,int column)
	   {
		    model.setValueAt(value,row,column);
       }

       public int getRowCount()
	   {
                // Only the two counts allow a missing model and report zero, so a table can show
                // empty before setModel; every other call needs the model set.
                return (model==null)?0:model.getRowCount();         
       }

       public int getColumnCount()
	   {
                return (model==null)?0:model.getColumnCount();         
       }

       public String getColumnName(int column)
	   {
                return model.getColumnName(column);         
       }

       public Class getColumnClass(int column)
	   {
                return model.getColumnClass(column);         
       }

       public boolean isCellEditable(int row,int column)
	   {
                return model.isCellEditable(row,column);         
       }

       public void tableChanged(TableModelEvent tme)
	   {
			// The same event object is passed on, so its source and row range stay the wrapped
			// model's.
			fireTableChanged(tme);
	   }
}
