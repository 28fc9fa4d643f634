/*
 * Wraps another TableModel and forwards every read and write to it; the constructor registers this
 * wrapper as the wrapped model's listener, so each of its changes is refired here.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows a wrapped model unchanged and passes its change events on to the table.
 */
public class SizedTableModel extends AbstractTableModel implements TableModelListener {
	final TableModel model;

	public SizedTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column);
	}

	public void tableChanged(TableModelEvent e) {
		// The event is rebuilt with this wrapper as source and the same rows, column and type, so
		// an insert of rows 2 to 4 reaches the table as an insert of rows 2 to 4.
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}
}
