package unnamed;

import java.util.ArrayList;

public class SimpleObjectResultList extends ObjectResultList
{
    public SimpleObjectResultList()
    {
        items = new ArrayList<>();
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    /**
     * Items must be ObjectEntry2 instances, subclasses included, or the cast fails.
     */
    @Override
    public ObjectNode getEntry(int index)
    {
        return ((ObjectEntry2)items.get(index)).getEntry();
    }
}
