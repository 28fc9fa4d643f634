/*
 * Swing table model over raw record arrays, filled by ColumnWidthTask with column names, classes
 * and widths. Each entry in rows is an Object[] of one record's column values. The model starts
 * empty; computeColumnWidths starts the task that loads rows and fires the update.
 */
package unnamed;

import java.util.AbstractList;

import javax.swing.table.AbstractTableModel;

class FileRecordTableModel extends AbstractTableModel {

	/**
	 * Each element is an Object[] built by setRows.
	 */
	Object[] rows;
	String[] columnNames = new String[0];
	int[] columnWidths;
	Class[] columnClasses;
	
	final FileObjectTablePanel owner;
	
	FileRecordTableModel(FileObjectTablePanel owner) {
		this.owner = owner;
		rows = new Object[0];
		columnClasses = new Class[0];
	}
	
	public Class getColumnClass(int col) {
		// columnClasses must be at least as long as columnNames before the JTable asks for
		// classes.
		return columnClasses[col];
	}

	public int getRowCount() {
		return rows.length;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int col) {
		Object[] colValues = (Object[])rows[row];
		// char[] values are returned as String so renderers and width measuring see text.
		if (colValues[col] instanceof char[]) {
			return new String((char[])colValues[col]);
		}
		else
			return colValues[col];
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	public void fireUpdate() {
		fireTableChanged(null);
	}
	
	/**
	 * columnWidths is left as it was.
	 */
	public void clear() {
		columnNames = new String[0];
		rows = new Object[0];
		columnClasses = new Class[0];
		fireUpdate();
	}
	
	final void setRows(AbstractList rs) {
		rows = new Object[rs.size()];
		for (int i = 0; i < rs.size(); i++) {
			// Each inner list becomes one row array.
			rows[i] = ((AbstractList)rs.get(i)).toArray();
		}
	}
	
	public void computeColumnWidths() {
		new ColumnWidthTask(this).startThread();
	}

}
