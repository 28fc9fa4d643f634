/*
 * FileInfoResult that can return the trimmed labels of its row items as a string array.
 */
package unnamed;

public class ListResult extends FileInfoResult {
    
    public ListResult(int sizeIncrement) {
        super(sizeIncrement);
    }
    
    public String[] toStringArray() {
        int size = getRowCount();
        // With no rows this returns null, not an empty array.
        if (size > 0) {
            String[] list = new String[size];
            for (int i = 0; i < size; i++) {
                ObjectNode node = getItem(i);
                list[i] = node.getLabel().trim();
            }
            return list;
        }
        return null;
    }
    
}
