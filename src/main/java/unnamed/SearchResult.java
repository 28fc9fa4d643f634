package unnamed;

public class SearchResult extends ObjectReferenceList {
    
    /**
     * Stays false until setNone(true) is called: the user's library list is *NONE.
     */
    private boolean none = false;
    
    public SearchResult(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    public boolean isNone() {
        return this.none;
    }
    
    public void setNone(boolean none) {
        this.none = none;
    }

    public int size() {
        return getRowCount();
    }

    /**
     * The library name of row i.
     */
    public String get(int i) {
        return getItem(i).getName();
    }
    
}
