/*
 * Builds an INSERT or UPDATE statement from a table of column and value rows. The constructor
 * picks the columns and builds a ColumnValueTableModel, shown in a ValueColumnTable with one
 * NumericCellEditor. Committed edits, added or removed columns and clear events all lead to
 * updateSql. updateSql rebuilds the text and fires the shared ColumnEvent, carrying the SQL as its
 * alias, only when the text changed since the last time.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class SqlStatementEditor implements ColumnListener {
	/**
	 * Mode values. Any other mode makes buildSql return "".
	 */
	public static int SQL_INSERT = 0;
	public static int SQL_UPDATE = 1;
	protected GridTable table = null;
	protected ColumnValueTableModel columnModel = null;
	NumericCellEditor cellEditor = null;
	InputTextField valueEditor = null;
	private ColumnEventSupport listeners = null;
	private ColumnEvent event = null;
	/**
	 * Starts empty, so the first non-empty build always fires an event.
	 */
	private String lastSql = "";
	private SqlFormatOptions sqlFormat = null;
	protected DBTable dbTable = null;
	protected ArrayList columns = null;
	protected int mode;

	public SqlStatementEditor(SqlFormatOptions sqlFormat, DBTable dbTable) {
		this(sqlFormat, dbTable, null, SQL_INSERT);
	}

	public SqlStatementEditor(SqlFormatOptions sqlFormat, DBTable dbTable,
					int mode) {
		this(sqlFormat, dbTable, null, mode);
	}

	public SqlStatementEditor(SqlFormatOptions sqlFormat, DBTable dbTable,
					Vector columns, int mode) {

		this.sqlFormat = sqlFormat;
		this.dbTable = dbTable;
		this.mode = mode;

		// An insert given no column list uses every column of the table. Otherwise the given
		// Vector is converted.
		if ((columns == null) && (mode == SQL_INSERT)) {
			this.columns = dbTable.getColumnsArrayList();
		} else {
			this.columns = DBColumn.getColumnsArrayList(columns);
		}

		// Listeners and the event are created before buildUi, so any updateSql reached afterwards
		// finds them in place.
		listeners = new ColumnEventSupport();
		event = new ColumnEvent(this);
		buildUi();
	}

	private void buildUi() {
		columnModel = new ColumnValueTableModel(this);
		// The model keeps this very list as its rows. Columns added or removed through the model
		// therefore also change getColumns(), until a clear event swaps in a new list.
		columnModel.setRows(getColumns());

		table = new ValueColumnTable(this, getColumnValueModel());
		getColumnNamed(getColumnValueModel().VALUE).setCellRenderer(new ColoredCellRenderer());

		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTable().setRowHeight(20);
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Reordering is off so that view column indices keep matching the model indices getColumnNamed
		// relies on.
		getTable().getTableHeader().setReorderingAllowed(false);
		getColumnNamed(getColumnValueModel().COLUMN).setPreferredWidth(120);
		getColumnNamed("Remarks").setPreferredWidth(100);
		getColumnNamed(getColumnValueModel().VALUE).setPreferredWidth(210);
		// ValueColumnTable returns cellEditor for every cell, and resizes this field to the row's
		// data type before each Value edit.
		valueEditor = getTable().createEditorWithoutBorder();
		cellEditor = new NumericCellEditor(valueEditor);
		cellEditor.setClickCountToStart(1);
		getColumnNamed(getColumnValueModel().COLUMN).setCellRenderer(new DBColumnRenderer(true));
		// Each committed value edit triggers updateSql.
		cellEditor.addCellEditorListener(new SqlEditingListener(this));
	}

	public TableColumn getColumnNamed(String column) {
		return getTable().getColumnModel().getColumn(getColumnValueModel().indexOfColumn(column));
	}

	public GridTable getTable() {
		return table;
	}

	public JPanel createPanel() {
		JPanel p = new JPanel(new BorderLayout(10, 10));
		p.add(new JScrollPane(table), BorderLayout.CENTER);

		return p;
	}

	public DBTable getDbTable() {
		return dbTable;
	}

	public ArrayList getColumns() {
		return columns;
	}

	public ColumnValueTableModel getColumnValueModel() {
		return columnModel;
	}

	public SqlFormatOptions getFormat() {
		return sqlFormat;
	}

	public String buildSql() {
		if (mode == SQL_INSERT) {
			return buildInsertSql();
		} else if (mode == SQL_UPDATE) {
			return buildUpdateSql();
		}

		return "";
	}

	/**
	 * The table commits the pending value to the model first. Stopping the editor then notifies
	 * SqlEditingListener, so the rebuilt SQL includes that value.
	 */
	public void stopEditing() {
		getTable().editingStopped(null);
		cellEditor.stopCellEditing();
	}

	public ColumnEvent getEvent() {
		return event;
	}

	public void fireEvent(ColumnEvent e) {
		listeners.fireEvent(e);
	}

	public void addListener(ColumnListener l) {
		listeners.addListener(l);
	}

	public String getLastSql() {
		return lastSql;
	}

	public void setLastSql(String lastSql) {
		this.lastSql = lastSql;
	}

	/**
	 * The loop runs over the values held in the model.
	 * Blank values become 0 for numeric types and '' otherwise. Text is wrapped in single
	 * quotes and numbers are written as typed: a text "A" and a numeric 5 give ('A', 5).
	 */
	public String buildInsertSql() {
		StringBuffer sql = new StringBuffer();
		sql.append(getDbTable().getSQLInsertStatement(getFormat(), false));
		sql.append("VALUES");
		sql.append(sqlFormat.getNewline());
		sql.append(sqlFormat.getIndent());
		sql.append("(");
		ArrayList data = getColumnValueModel().getValues();

		// Value i is paired with the column in row i, which holds because the model keeps both
		// lists aligned.
		for (int i = 0; i < data.size(); i++) {
			boolean numeric = SqlTypeUtil.isNumericType((getColumnValueModel().getColumnAt(i)).getJavaDataType());
			String value = (String) (data.get(i));

			if (value.length() < 1) {
				if (numeric)
					sql.append("0");
				else
					sql.append("''");
			} else {
				if (numeric) {
					sql.append(value);
				} else {
					sql.append("'");
					// Embedded quotes are doubled, so O'Neil becomes 'O''Neil'.
					sql.append(value.replace("'", "''") + "'");
				}
			}

			if (i != data.size() - 1) {
				sql.append(", ");
			}
		}

		sql.append(")");
		return sql.toString();
	}

	/**
	 * Writes the trimmed schema and table name, then SET, then every row as "NAME = value"
	 * separated by commas. A text NAME of "Bo" and a blank numeric AGE give "NAME = 'Bo', AGE =
	 * 0", followed by a newline.
	 */
	public String buildUpdateSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(getDbTable().getTableSchema().trim() +
						SqlTypeUtil.separatorFor(sqlFormat.getLanguage()) +
						getDbTable().getTableName().trim());
		sql.append(getFormat().getNewline());
		sql.append("SET");
		sql.append(getFormat().getNewline());
		sql.append(getFormat().getIndent());
		ArrayList data = getColumnValueModel().getValues();

		for (int i = 0; i < getColumnValueModel().getRowCount(); i++) {
			DBColumn dbc = getColumnValueModel().getColumnAt(i);
			sql.append(dbc.getColumnName() + " = ");
			boolean numeric = SqlTypeUtil.isNumericType(dbc.getJavaDataType());
			String value = (String) (data.get(i));

			if (value.length() < 1) {
				if (numeric)
					sql.append("0");
				else
					sql.append("''");
			} else {
				if (numeric) {
					sql.append(value);
				} else {
					sql.append("'");
					sql.append(value.replace("'", "''") + "'");
				}
			}

			if (i != getColumnValueModel().getRowCount() - 1) {
				sql.append(", ");
			}
		}

		sql.append(getFormat().getNewline());
		return sql.toString();
	}

	/**
	 * The same insert header as buildInsertSql, but requested with the flag set to true.
	 */
	public String getInsertTemplate() {
		return getDbTable().getSQLInsertStatement(getFormat(), true);
	}

	/*
	*	Handle column events.
	*/
	public void onColumnEvent(ColumnEvent cf) {

		// Index 3 adds the event's column and index 4 removes it; both update the SQL through the
		// model. Index 6 clears all rows. Index 5 and any other index are ignored.
		if (cf.getIndex() == 3) {
			getColumnValueModel().addColumn(cf.getColumn());
		} else if (cf.getIndex() != 5) {
			if (cf.getIndex() == 4) {
				getColumnValueModel().removeColumn(cf.getColumn());
			} else if (cf.getIndex() == 6) {
				// Clearing goes through setRows, which does not rebuild SQL itself, so updateSql
				// is called explicitly. The model now holds a new empty list.
				getColumnValueModel().setRows((ArrayList) null);
				updateSql();
			}
		}
	}

	/**
	 * The same event object is reused on every call. Index 12 marks insert text and 13 marks
	 * update text, and the alias carries the SQL. lastSql is only updated after listeners have
	 * run.
	 */
	protected void updateSql() {
		String clause = buildSql();

		if (!getLastSql().equals(clause)) {

			if (mode == SQL_INSERT) {
				getEvent().setIndex(12);
			} else if (mode == SQL_UPDATE) {
				getEvent().setIndex(13);
			}

			getEvent().setAlias(clause);
			fireEvent(getEvent());
			setLastSql(clause);
		}
	}
}
