package unnamed;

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

	public int getColumnCount() {
		return columns;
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

	public int getRowCount() {
		return rows.size();
	}

	public boolean isEmpty() {
		return rows.isEmpty();
	}

}
