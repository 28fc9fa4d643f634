/*
 * Supplies no row values: getValues returns null unless a subclass overrides it.
 */
package unnamed;

import java.util.ArrayList;

public class EmptyValueSource implements ListItem
{
    @Override
    public ArrayList getValues()
    {
        return null;
    }
}
