/*
 * Table model with one row per DBColumn and a parallel list of typed-in values. Entry i of values
 * belongs to row i. addColumn, removeColumn and setRows keep the two lists the same length. Adding
 * or removing a column also asks the owning SqlStatementEditor to rebuild its SQL.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

class ColumnValueTableModel extends ListTableModel {
	public final String COLUMN = "Column";
	public final String DATA_TYPE = "Data Type";
	public final String LENGTH = "Length";
	public final String VALUE = "Value";
	/**
	 * Cells are resolved by header name, not position, so these names must match the checks in
	 * getValueAt and isCellEditable.
	 */
	final String[] HEADERS = {COLUMN, "Remarks", DATA_TYPE, LENGTH, VALUE};
	/**
	 * Parallel to the rows and null until addColumn or setRows first runs.
	 */
	ArrayList values = null;
	final SqlStatementEditor owner;

	public ColumnValueTableModel(SqlStatementEditor editor) {
		super();
		owner = editor;
		columnNames = HEADERS;
	}

	public DBColumn getColumnAt(int row) {
		return (DBColumn) ((getValueAt(row, indexOfColumn(COLUMN))));
	}

	public ArrayList getValues() {
		return values;
	}

	/**
	 * Appends the column with a blank value. Duplicates are not checked.
	 */
	public void addColumn(DBColumn col) {
		if (values == null) {
			values = new ArrayList();
		}
		getRows().add(col);
		getValues().add("");
		fireTableDataChanged();
		owner.updateSql();
	}

	/**
	 * The column must be present: indexOf gives -1 for an absent one, and remove(-1) throws. The
	 * first equal row and its value are removed together.
	 */
	public void removeColumn(DBColumn col) {
		int index = getRows().indexOf(col);
		getRows().remove(index);
		getValues().remove(index);
		fireTableDataChanged();
		owner.updateSql();
	}

	/**
	 * A null list becomes empty, and values is refilled with one blank per row. Unlike add and
	 * remove, this method does not call updateSql.
	 */
	public void setRows(ArrayList rows) {

		if (rows == null) {
			rows = new ArrayList();
		}

		this.rows = rows;

		if (values == null) {
			values = new ArrayList();
		} else {
			values.clear();
		}

		for (int i = 0; i < rows.size(); i++) {
			values.add("");
		}

		fireTableDataChanged();
	}

	public Object getValueAt(int row, int col) {
		// A row index past the end yields "" instead of throwing.
		if (row > getRowCount() - 1) {
			return "";
		}

		DBColumn column = (DBColumn) getRows().get(row);
		String colName = getColumnName(col);

		if (COLUMN.equals(colName))
			return column;
		else if ("Remarks".equals(colName))
			return column.getRemarks();
		else if (DATA_TYPE.equals(colName))
			return column.getDataType();
		else if (LENGTH.equals(colName))
			return column.getDisplayableLength();
		else if (VALUE.equals(colName))
			return values.get(row);
		else
			return "";
	}

	/**
	 * Stores the text form of any value. Only the Value column reaches here, because
	 * isCellEditable refuses all other columns.
	 */
	public void setValueAt(Object oVal, int row, int col) {
		values.set(row, oVal.toString());
		fireTableDataChanged();
	}

	public boolean isCellEditable(int row, int col) {
		String colName = getColumnName(col);

		if (VALUE.equals(colName))
			return true;

		return false;
	}

	public Class getColumnClass(int col) {
		String name = getColumnName(col);

		if (COLUMN.equals(name))
			return DBColumn.class;
		else
			return super.getColumnClass(col);
	}
}
