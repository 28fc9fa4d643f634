/*
 * Holds the sort field rows of a SpecPanel as lists of strings, one per column, in the
 * RowTableModel's row list; the constructor sets the three column names and then adds nine rows
 * built by newRow.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Model with Drag, Field and Order columns, starting with nine blank rows.
 */
class SortFieldTableModel extends RowTableModel {

	public final String fieldColumn = "Field";
	public final String orderColumn = "Order";
	public final String[] sortColumnNames = new String[] { "Drag", fieldColumn,
			orderColumn };

	final SpecPanel owner;

	public SortFieldTableModel(SpecPanel owner) {
		super();
		this.owner = owner;
		columnNames = sortColumnNames;
		for (int i = 0; i < 9; i++) {
			addRow();
		}

	}

	@Override
	public ArrayList newRow() {
		ArrayList list = new ArrayList();
		// Empty strings rather than nulls, so a fresh row reads as blank.
		for (int i = 0; i < getColumnCount(); i++)
			list.add("");
		return list;
	}

	@Override
	public boolean isRowSelected(int rowIndex) {
		// Every row counts as selected.
		return true;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The Drag column is found by its name, not by its position.
		if ("Drag".equals(getColumnName(columnIndex)))
			return false;
		return true;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Reads past the last row give "".
		if (rowIndex > getRowCount() - 1)
			return "";
		ArrayList currentLine = (ArrayList) rows.get(rowIndex);
		return currentLine.get(columnIndex);
	}

	@Override
	public void setValueAt(Object ob, int rowIndex, int columnIndex) {
		// Unlike getValueAt, no check guards an index past the last row.
		ArrayList currentLine = (ArrayList) getRows().get(rowIndex);
		currentLine.set(columnIndex, ob);
		getRows().set(rowIndex, currentLine);
	}

}
