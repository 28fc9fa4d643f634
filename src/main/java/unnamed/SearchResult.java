package unnamed;

public class SearchResult extends ObjectReferenceList {
    
    /**
     * Stays false until setEnabled(true) is called.
     */
    private boolean enabled = false;
    
    public SearchResult(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
}
