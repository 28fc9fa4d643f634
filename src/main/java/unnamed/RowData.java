/*
 * Holds one row's cell values in column order as untyped objects, so callers must check each
 * value's runtime type.
 */
package unnamed;

import java.util.ArrayList;

public class RowData{
    
    private ArrayList cells = null;

    public RowData() {
        this.cells = new ArrayList();
    }
    
    public int size() {
        
        return this.cells.size();
    }
    
    public Object getCell(int index) {
        
        return this.cells.get(index);
    }
    
    public void addCell(Object cell) {
        
        this.cells.add(cell);
    }
    
    /**
     * Writes each value as "column i value" on its own line, starting at column 0.
     */
    @Override
    public String toString() {
        
        StringBuffer sb = new StringBuffer();
        
        for (int i=0; i<cells.size(); i++)
        {
        	sb.append("column " + i + " ");
            sb.append(cells.get(i).toString() + "\n");
        }

        
        return sb.toString();
    }
}
