package unnamed;

import java.util.ArrayList;

public class SimpleObjectResultList extends ObjectResultList
{
    public SimpleObjectResultList()
    {
        rows = new ArrayList<>();
    }
    
    @Override
    public int getCount()
    {
        return rows.size();
    }
    
    /**
     * Items must be ObjectSearchEntry instances, subclasses included, or the cast fails.
     */
    @Override
    public ObjectNode getEntry(int index)
    {
        return ((ObjectSearchEntry)rows.get(index)).getEntry();
    }
}
