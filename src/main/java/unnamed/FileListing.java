package unnamed;

/**
 * File listing   
 */

public class FileListing extends FileInfoResult {
    
    /**
     * Starts empty rather than null, so getText returns null only after setText(null).
     */
    private String text = "";
    
    public FileListing(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    public String getText() {
        return this.text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
}
