/*
 * Library rows built by LibraryNameQuery, three values per row.
 */
package unnamed;

public class LibraryNameResult extends ObjectReferenceList {
    
    public LibraryNameResult(int sizeIncrement) {
        super(sizeIncrement);
    }
    
}
