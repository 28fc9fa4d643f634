/*
 * Holds an ordered list of LabeledValue options for a LibraryComboBox: the first checked item is
 * the default, findItem locates an item by its value, and getItems copies the list into a typed
 * array for the combo. fromDriverInfo builds a list from a JDBC DriverPropertyInfo.
 */
package unnamed;

import java.sql.DriverPropertyInfo;
import java.util.ArrayList;

public class OptionList
{

    ArrayList items = null;

    public OptionList()
    {
        items = new ArrayList();
    }

    public void addItem(LabeledValue lVal)
    {
        items.add(lVal);
    }

    /**
     * Returns the first checked item in insertion order, or null when none is checked.
     */
    public LabeledValue getDefaultItem()
    {
        LabeledValue item;

        for (int i = 0, n = items.size(); i < n; i++)
        {
            item = (LabeledValue)items.get(i);

            if (item.isChecked())
                return item;
        }

        return null;
    }

    /**
     * Compares with aValue.equals, so aValue must not be null; when values repeat the first match
     * wins, and null means no match.
     */
    public LabeledValue findItem(Object aValue)
    {
        LabeledValue item;

        for (int i = 0, n = items.size(); i < n; i++)
        {
            item = (LabeledValue)items.get(i);

            if (aValue.equals(item.getValue()))
                return item;
        }
        return null;
    }

    public LabeledValue[] getItems()
    {
        if (items == null)
            return null;

        Object[] array = items.toArray();
        LabeledValue[] vals = new LabeledValue[array.length];

        for (int i = 0; i < array.length; i++)
        {
            vals[i] = (LabeledValue)array[i];

        }
        return vals;
    }

    public static OptionList fromDriverInfo(DriverPropertyInfo prop, boolean quoted)
    {
        OptionList list = new OptionList();

        String value = prop.value;
        String label = prop.value;

        // Only a quoted property with an empty value yields an item, labelled "Server default" and
        // keeping the empty value; for any other value, or when quoted is false, the list comes
        // back empty.
        if (quoted && "".equals(value))
        {
            // show an empty value as the server default
            label = "Server default";
            list.addItem(new LabeledValue(label, value));
        }

        return list;
    }
}
