/*
 * Table model that lists DBColumn rows under either two columns or three columns, the third being
 * Library. It also implements ColumnList, and toText writes out each header with its width.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

public class DBColumnTableModel extends ListTableModel implements ColumnList {
	public final static String[] COLUMNS_BASIC = {
		"Column Name",
		"Remarks"
	};

	public final static String[] COLUMNS_WITH_LIBRARY = {
		"Column Name",
		"Remarks",
		"Library"
	};

	public DBColumnTableModel() {
		this(new ArrayList(), false);
	}

	public DBColumnTableModel(boolean includeLibrary) {
		this(new ArrayList(), includeLibrary);
	}

	/**
	 * The flag selects the header set, and cell lookup then goes by header name.
	 */
	public DBColumnTableModel(ArrayList rows, boolean includeLibrary) {
		super(rows);

		if (includeLibrary)
			columnNames = COLUMNS_WITH_LIBRARY;
		else
			columnNames = COLUMNS_BASIC;
	}

	/**
	 * The name cell returns the DBColumn itself, so a renderer can format it. Library shows the
	 * table schema.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		DBColumn column = (DBColumn) rows.get(rowIndex);
		String colName = getColumnName(columnIndex);

		if ("Column Name".equals(colName))
			return column;
		else if ("Remarks".equals(colName))
			return column.getRemarks();
		else if ("Library".equals(colName))
			return column.getTableSchema();
		else
			return "";
	}

	public Class getColumnClass(int col) {
		String name = getColumnName(col);

		if ("Column Name".equals(name))
			return DBColumn.class;
		else
			return super.getColumnClass(col);
	}

	public DBColumn getColumnAt(int index) {
		return (DBColumn) rows.get(index);
	}

	public void addColumn(DBColumn column) {
		addRow(column);
	}

	/**
	 * Each header is followed by "|" and its width, including a trailing separator; the basic set
	 * gives "Column Name|150|Remarks|100|".
	 */
	public String toText() {
		String result = "";

		for (int i = 0; i < columnNames.length; i++) {
			result += columnNames[i] + "|"
							+ getColumnWidth(columnNames[i]) + "|";
		}

		return result;
	}

	/**
	 * Any unrecognised name falls back to 100, the same width as Remarks.
	 */
	public int getColumnWidth(String columnName) {
		if ("Column Name".equals(columnName))
			return 150;
		else if ("Remarks".equals(columnName))
			return 100;
		else if ("Library".equals(columnName))
			return 80;

		return 100;
	}
}
