/*
 * Holds the member rows that ObjectReferenceQuery builds, seven values per row, plus two totals.
 * The query fills both totals after it has read every row.
 */
package unnamed;

public class FetchResult extends FileInfoResult {
    
    /**
     * Sum of column 4 over all rows. It stays 0 if the call failed or threw before the loop ended.
     */
    private int memberCount;
    /**
     * Sum of column 5, set the same way as memberCount.
     */
    private int byteCount;
    
    public FetchResult() {
        super(7);
    }
    
    public int getMemberCount() {
        return this.memberCount;
    }
    
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
    
    public int getByteCount() {
        return this.byteCount;
    }
    
    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }
    
    /**
     * The total of the row counts read from column 4.
     */
    public int getRecordCount() {
        return getMemberCount();
    }

    /**
     * The total read from column 5.
     */
    public int getDeletedCount() {
        return getByteCount();
    }

}
