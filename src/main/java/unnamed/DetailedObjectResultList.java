/*
 * List of DetailedObjectEntry rows from a detailed object search, with a formatted total size that
 * stays an empty string until setTotalSize is called.
 */
package unnamed;

import java.util.ArrayList;

public class DetailedObjectResultList extends ObjectResultList
{
    private String totalSize = "";
    
    public DetailedObjectResultList()
    {
        rows = new ArrayList<>();
    }
    
    @Override
    public int getCount()
    {
        return rows.size();
    }
    
    public String getTotalSize()
    {
        return totalSize;
    }
    
    public void setTotalSize(String totalSize)
    {
        this.totalSize = totalSize;
    }
    
    @Override
    public ObjectNode getEntry(int index)
    {
        // Rows must be DetailedObjectEntry instances or the cast throws ClassCastException.
        return ((DetailedObjectEntry)rows.get(index)).getEntry();
    }
}
