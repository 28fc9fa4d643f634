/*
 * Lets callers read rows of a QueryResult in which each row holds one DBColumn at position 0.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

public class ColumnQueryResult extends QueryResult {

	public ColumnQueryResult(int colNum) {
		super(colNum);
	}

	public DBColumn getColumn(int row) {
		return (DBColumn) getRow(row).get(0);
	}

}
