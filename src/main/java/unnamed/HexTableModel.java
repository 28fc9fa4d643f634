/*
 * Backs the hex editor table with a Vector of row Vectors, holding hex characters in row 0 and
 * byte tokens in row 1, plus a Vector of column names. Only non-blank row 1 cells can be edited,
 * and only while the owning dialog is editable, so padding columns stay fixed.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class HexTableModel extends AbstractTableModel {

	Vector rows;
	Vector columnNames;
	
	final HexEditorDialog dialog;
	
	public HexTableModel(HexEditorDialog dialog,Vector rows, Vector columnNames) {
		super();
		this.dialog = dialog;
		this.rows = rows;
		this.columnNames = columnNames;
	}
	
	@Override
	public int getRowCount() {
		return rows.size();
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Vector rowVector = (Vector) rows.elementAt(row);
		return rowVector.elementAt(column);
	}

	@Override
	public String getColumnName(int index) {
		return (String) columnNames.elementAt(index);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return (dialog.editable && row == 1 && ((String) getValueAt(row, col)).trim()
				.length() > 0);
	}
	
	/**
	 * Stores the value's string form in place, so actionPerformed can cast every cell back to
	 * String.
	 */
	@Override
	public void setValueAt(Object obj, int row, int col) {
		((Vector) rows.elementAt(row)).setElementAt(obj.toString(), col);
	}
}
