/*
 * Table model for a grid of filter conditions, one condition per row: drag handle, opening paren,
 * field, operator, type, value, closing paren and an And/Or connector, every cell starting as an
 * empty string. The model keeps at least one row and appends a row when a non-blank And/Or is
 * entered in the last row. Removing a row first hands both of its paren strings to the owner
 * panel's parenthesis editor so its counters can adjust. The accessors read each column by name,
 * while the two same-named "Paren" columns are found by position.
 */
package unnamed;

import java.util.ArrayList;

class ConditionModel extends RowTableModel {

	public final String fieldName = "Field";
	public final String operatorName = "Operator";
	public final String typeName = "Type";
	public final String valueName = "Value";
	public final String andOrName = "And/Or";
	/**
	 * Both paren columns are named "Paren", so a lookup by name cannot tell them apart;
	 * parenColumn and secondParenColumn pick them by order (1 and 6).
	 */
	public final String[] conditionColumnNames = new String[] { "Drag", "Paren",
			fieldName, operatorName, typeName, valueName, "Paren", andOrName };
	// The column names under the names that QueryFilterPanel reads.
	public final String COLDRAG = "Drag";
	public final String COLFIELD = fieldName;
	public final String COLOPERATOR = operatorName;
	public final String COLTYPE = typeName;
	public final String COLVALUE = valueName;
	public final String COLANDOR = andOrName;

	final QueryFilterPanel owner;

	public ConditionModel(QueryFilterPanel q) {
		super();
		owner = q;
		// Set before the loop below, so the ten starting rows are added once these eight names are
		// in place.
		columnNames = conditionColumnNames;
		for (int i = 0; i < 10; i++) {
			addRow();
		}
	}

	@Override
	public void removeRow(int rowIndex) {
		int fpCol = parenColumn();
		int spCol = secondParenColumn();
		String fp = (String) getValueAt(rowIndex, fpCol);
		String sp = (String) getValueAt(rowIndex, spCol);

		// Both indicators are fetched and adjusted with this row's paren text before
		// super.removeRow deletes the row, because the text can no longer be read afterwards.
		ParenthesisIndicator indField = (ParenthesisIndicator) owner.parenEditor
				.getTableCellEditorComponent(owner.getTable(), fp, false,
						rowIndex, fpCol);
		ParenthesisIndicator secondField = (ParenthesisIndicator) owner.parenEditor
				.getTableCellEditorComponent(owner.getTable(), sp, false,
						rowIndex, spCol);

		indField.adjustCounter(fp);
		secondField.adjustCounter(sp);
		super.removeRow(rowIndex);
	}

	@Override
	public ArrayList newRow() {
		// Cells start as "" and not null, which the getters' toString calls and the trim checks
		// rely on.
		ArrayList list = new ArrayList();
		for (int i = 0; i < getColumnCount(); i++)
			list.add("");
		return list;
	}

	@Override
	public int getRowCount() {

		int rowCount = super.getRowCount();
		// getRowCount never reports zero: an empty model gets one blank row first, so the table
		// always shows a row to type into.
		if (rowCount == 0) {
			addRow();
		}
		return super.getRowCount();

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Reads past the end give "" rather than throwing; with 10 rows, row 10 reads as "".
		if (rowIndex > getRowCount() - 1)
			return "";
		ArrayList currentLine = (ArrayList) getRows().get(rowIndex);
		return currentLine.get(columnIndex);
	}

	@Override
	public void setValueAt(Object ob, int rowIndex, int columnIndex) {
		String columnName = getColumnName(columnIndex);
		// Only a non-blank And/Or in the last row grows the table. For example, entering "AND" in
		// row 9 of 10 gives 11 rows. The value is stored in row 9 after that.
		if ((rowIndex == getRowCount() - 1) && andOrName.equals(columnName)) {
			if (ob.toString().trim().length() != 0) {
				addRow();
				fireTableDataChanged();
			}
		}
		ArrayList currentLine = (ArrayList) getRows().get(rowIndex);
		currentLine.set(columnIndex, ob);
		getRows().set(rowIndex, currentLine);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		String columnName = getColumnName(columnIndex);
		// The drag column is the only one that is never editable.
		if ("Drag".equals(columnName))
			return false;
		return true;
	}

	public int parenColumn() {
		for (int i = 0; i < columnNames.length; i++)
			if (columnNames[i].equals("Paren"))
				return i;
		return -1;
	}

	/**
	 * Index of the second "Paren" column, or -1 if there are fewer than two. With conditionColumnNames
	 * this is 6, and parenColumn gives 1.
	 */
	public int secondParenColumn() {
		boolean first = false;
		for (int i = 0; i < columnNames.length; i++)
			if (columnNames[i].equals("Paren")) {
				if (!first) {
					first = true;
				} else
					return i;
			}
		return -1;
	}

	public String getParen(int rowIndex) {
		return getValueAt(rowIndex, parenColumn()).toString();
	}

	public Object getFieldValue(int rowIndex) {
		return getValueAt(rowIndex, indexOfColumn(fieldName));
	}

	public String getOperator(int rowIndex) {
		return getValueAt(rowIndex, indexOfColumn(operatorName)).toString();
	}

	public String getType(int rowIndex) {
		return getValueAt(rowIndex, indexOfColumn(typeName)).toString();
	}

	public String getValueText(int rowIndex) {
		return getValueAt(rowIndex, indexOfColumn(valueName)).toString();
	}

	public String getSecondParen(int rowIndex) {
		return getValueAt(rowIndex, secondParenColumn()).toString();
	}

	public String getAndOr(int rowIndex) {
		return getValueAt(rowIndex, indexOfColumn(andOrName)).toString();
	}

	@Override
	public boolean isRowSelected(int rowIndex) {
		// A row counts as selected when its operator is not blank; an operator of only spaces
		// counts as blank.
		String operator = getOperator(rowIndex);
		if (operator.trim().length() == 0)
			return false;
		return true;
	}

}
