package unnamed;

import com.ibm.as400.access.AS400SecurityException;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Rows read from a procedure's result set. Values are added to the current row, and endRow closes
 * it. A status record or an exception added as a value becomes the result's error instead of a
 * cell.
 */
public class QueryResult extends LoadOperation {

	private final int columns;
	private final ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
	private ArrayList<Object> current = null;
	private final ArrayList<Object> items = new ArrayList<Object>();

	/**
	 * @param columns the number of values in each row
	 */
	public QueryResult(int columns) {
		this.columns = columns;
	}

	public void addValue(Object value) {
		if (value instanceof DataRecord) {
			setData((DataRecord) value);
			setError((DataRecord) value);
		} else if (value instanceof Exception) {
			setError((Exception) value);
		} else if (value instanceof MemberInfoSource && getResult() == null) {
			setResult((MemberInfoSource) value);
		} else {
			if (current == null) {
				current = new ArrayList<Object>(columns);
			}
			current.add(value);
		}
	}

	public void add(Object value) {
		addValue(value);
	}

	public void addObject(Object value) {
		addValue(value);
	}

	public void addText(String value) {
		addValue(value);
	}

	public void addError(DataRecord record) {
		addValue(record);
	}

	/**
	 * Closes the current row and adds it to the rows. Without values since the last call it does
	 * nothing.
	 */
	public void endRow() {
		if (current != null) {
			rows.add(current);
			current = null;
		}
	}

	public void nextRow() {
		endRow();
	}

	public void finishRow() {
		endRow();
	}

	/**
	 * Keeps a value beside the rows, one for each row.
	 */
	public void addItem(Object item) {
		items.add(item);
	}

	public ArrayList getItems() {
		return items;
	}

	public ArrayList getRows() {
		return rows;
	}

	public ArrayList getRow(int index) {
		return rows.get(index);
	}

	/**
	 * The first value added, also when no row has been ended yet.
	 */
	public Object getFirstValue() {
		ArrayList<Object> row = rows.isEmpty() ? current : rows.get(0);
		return row == null || row.isEmpty() ? null : row.get(0);
	}

	/**
	 * The last value added, also when its row has not been ended.
	 */
	public Object getLastValue() {
		ArrayList<Object> row = current != null ? current : (rows.isEmpty() ? null : rows.get(rows.size() - 1));
		return row == null || row.isEmpty() ? null : row.get(row.size() - 1);
	}

	public int getRowCount() {
		return rows.size();
	}

	public ArrayList getEntries() {
		return getRows();
	}

	/**
	 * The value that the call handed back apart from the rows.
	 */
	public MemberInfoSource getValue() {
		return getResult();
	}

	/**
	 * 0 when the call succeeded, 1 when it failed.
	 */
	public int getReturnCode() {
		return hasError() ? 1 : 0;
	}

	public DataRecord getRecord() {
		return getData();
	}

	public boolean hasRecord() {
		return hasData();
	}

	public DataRecord getException() {
		return getError();
	}

	/**
	 * An error raised by an exception on the client rather than reported by the host.
	 */
	public boolean hasException() {
		return hasError() && getError().getCause() != null;
	}

	public DataRecord getMessage() {
		return getError();
	}

	/**
	 * An error reported by the host in a status record.
	 */
	public boolean hasMessage() {
		return hasError() && getError().getCause() == null;
	}

	public String getErrorMessage() {
		return hasError() ? getError().getErrorMessage() : null;
	}

	public DataRecord getStatus() {
		return getError();
	}

	public boolean isSecurityError() {
		return hasError() && getError().getCause() instanceof AS400SecurityException;
	}

	public boolean hasWarning() {
		return hasError() && getError().getCause() instanceof SQLException;
	}

	public SQLException getSqlError() {
		return hasWarning() ? (SQLException) getError().getCause() : null;
	}

	/**
	 * An error worth reporting: neither a "no record" status nor an SQL warning.
	 */
	public boolean isFatal() {
		return hasError() && !getError().isNoRecord() && !hasWarning();
	}

}
