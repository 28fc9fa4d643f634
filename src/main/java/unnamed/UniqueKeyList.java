/*
 * Lets callers read rows of a QueryResult in which each row holds one DBUniqueKey at position 0.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBUniqueKey;

public class UniqueKeyList extends QueryResult {
    
    public UniqueKeyList(int colNumber) {
        super(colNumber);
    }
    
    public DBUniqueKey getUniqueKey(int row) {
        return (DBUniqueKey)getRow(row).get(0);
    }
}
