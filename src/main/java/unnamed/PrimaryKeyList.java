/*
 * Lets callers read rows of a QueryResult in which each row holds one DBPrimaryKey at position 0.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBPrimaryKey;

public class PrimaryKeyList extends QueryResult {
    
    public PrimaryKeyList(int colNumber) {
        super(colNumber);
    }
    
    public DBPrimaryKey getPrimaryKey(int row) {
        return (DBPrimaryKey)getRow(row).get(0);
    }
}
