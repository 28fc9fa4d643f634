/*
 * Result rows whose column 0 holds an ObjectNode, exposed through ItemSource.
 */
package unnamed;

public class FileInfoResult extends ResultRows implements ItemSource {
    
    public FileInfoResult(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    @Override
    public ObjectNode getItem(int row) { // Returns row object as a node item
        // A row whose first value is not an ObjectNode throws ClassCastException here.
        return (ObjectNode) getRow(row).get(0);
    }
    
    public ObjectNode getEntry(int row) {
        return getItem(row);
    }

}
