package unnamed;

import java.util.ArrayList;

/**
 * Describes the table that a query read: its name and its column names.
 */
public class ResultTable implements MemberInfoSource {

	private String name = null;
	private ArrayList columnNames = new ArrayList();
	private boolean truncated = false;

	public ResultTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList getColumnNames() {
		return columnNames;
	}

	public void addColumnName(String columnName) {
		columnNames.add(columnName);
	}

	/**
	 * True when the query read only part of the table's rows.
	 */
	public boolean isTruncated() {
		return truncated;
	}

	public void setTruncated(boolean truncated) {
		this.truncated = truncated;
	}

}
