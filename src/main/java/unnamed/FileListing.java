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
    

    /** Sets the text; here the total size of the listed files. */
    public void setTotal(String total) {
        setText(total);
    }

    /** The text, shown as the note beside the object count. */
    public String getNote() {
        return getText();
    }

    /** The text, shown as the summary beside the object count. */
    public String getSummary() {
        return getText();
    }
}
