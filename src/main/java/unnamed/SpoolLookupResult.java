/*
 * Result holding three integers in its first row. Each getter casts column 0, 1 or 2 of row 0.
 */
package unnamed;

public class SpoolLookupResult extends ResultRows {
    
    public SpoolLookupResult() {
        this(3);
    }
    
    public SpoolLookupResult(int capacity) {
        super(capacity);
    }
    
    /**
     * Throws if no row exists or if the value is not an Integer.
     */
    public int getFirstNumber() {
        return ((Integer) getRow(0).get(0)).intValue();
    }
    
    public int getSecondNumber() {
        return ((Integer) getRow(0).get(1)).intValue();
    }
    
    public int getThirdNumber() {
        return ((Integer) getRow(0).get(2)).intValue();
    }
    
}
