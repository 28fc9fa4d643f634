package unnamed;

/**
 * Library-list rows that end with an ItemHolder; getLibraryInfo reads the JobIdentifier it holds.
 */
public class LibraryListSource extends ObjectReferenceList {
    
    public LibraryListSource(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    public JobIdentifier getLibraryInfo() {
        return ((ItemHolder) getLastValue()).getItem();
    }
    
}
