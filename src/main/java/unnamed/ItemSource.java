package unnamed;

/**
 * Row-indexed access to ObjectNode items, plus the number of rows.
 */
public interface ItemSource {
    
    ObjectNode getItem(int row);
    
    int getRowCount();
    
}
