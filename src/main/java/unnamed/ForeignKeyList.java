/*
 * Lets callers read rows of a QueryResult in which each row holds one DBForeignKey at position 0.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBForeignKey;

public class ForeignKeyList extends QueryResult {
    
    public ForeignKeyList(int colNumber) {
        super(colNumber);
    }
    
    public DBForeignKey getForeignKey(int row) {
        return (DBForeignKey)getRow(row).get(0);
    }
}
