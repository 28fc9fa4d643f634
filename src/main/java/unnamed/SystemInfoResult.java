/*
 * ItemList holding a single ObjectDetails row. addRow is redirected, so every added item must be
 * an ObjectDetails, and getInfoRow reads index 0.
 */
package unnamed;

import java.util.ArrayList;

public class SystemInfoResult extends ItemList {
    
    public SystemInfoResult() {
        super.rows = new ArrayList(1);
    }
    
    public void addInfoRow(ObjectDetails info) {
        rows.add(info);
    }
    
    public ObjectDetails getInfoRow() {
        // Throws if no row has been added.
        return (ObjectDetails) rows.get(0);
    }
    
    @Override
    public void addRow(ListItem item) {
        addInfoRow((ObjectDetails) item);
    }
       
    public ObjectDetails getDetails() {
        return getInfoRow();
    }

}
