package unnamed;

import java.util.ArrayList;

public abstract class RowTableModel extends SwappableTableModel {
	public abstract ArrayList newRow();
	public abstract boolean isRowSelected(int rowIndex);

	/**
	 * Returns the indices of rows for which isRowSelected is true, in ascending order. The array
	 * is empty when no row qualifies.
	 */
	protected int[] getSelectedRows() {
		ArrayList selected = new ArrayList();

		// loop through rows and return checked values
		for (int i = 0; i < getRowCount(); i++) {
			if (isRowSelected(i)) {
				selected.add(new Integer(i));
			}
		}

		// convert to primitive array
		int[] result = new int[selected.size()];

		for (int i = 0; i < selected.size(); i++) {
			result[i] = ((Integer) selected.get(i)).intValue();
		}

		return result;
	}

	/** The index of the column with the given name, or -1. */
	public int getColumnIndex(String name) {
		return findColumn(name);
	}

	public void addRow() {
		getRows().add(newRow());
		fireTableDataChanged();
	}

	/**
	 * -1 appends. Any other value inserts just after that row, so row 2 puts the new row at index
	 * 3.
	 */
	public void insertRow(int row) {
		if (row == -1)
			addRow();
		else
			getRows().add(row + 1, newRow());

		fireTableDataChanged();
	}
}
