/*
 * Lets callers read rows of a QueryResult in which each row holds one DBIndex at position 0.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBIndex;

public class IndexList extends QueryResult {

	public IndexList(int colNum) {
		super(colNum);
	}

	public DBIndex getIndex(int row) {
		return (DBIndex) getRow(row).get(0);
	}

}
