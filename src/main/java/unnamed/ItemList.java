package unnamed;

import java.util.ArrayList;

public abstract class ItemList extends RequestResult {
    
    /**
     * Left unassigned here. Subclasses must set it before addRow or getRow, as SystemInfoResult's
     * constructor does.
     */
    protected ArrayList rows;
    
    public ListItem getRow(int index) {
        return (ListItem) rows.get(index);
    }
    
    public void addRow(ListItem item) {
        rows.add(item);
    }
    
    public ArrayList getRows() {
        return this.rows;
    }
    
}
