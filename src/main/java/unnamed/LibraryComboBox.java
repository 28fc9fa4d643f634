/*
 * Wraps an OptionList in a combo box so callers select and read options by each LabeledValue's
 * value rather than its label, starting on the list's first checked item when one exists.
 */
package unnamed;

import javax.swing.JComboBox;

public class LibraryComboBox extends JComboBox
{

    OptionList model = null;

    public LibraryComboBox(OptionList lVal)
    {
        super(lVal.getItems());
        model = lVal;

        LabeledValue item = model.getDefaultItem();

        if (item != null)
            setSelectedItem(item);

    }

    public Object getValue()
    {
        return ((LabeledValue)getSelectedItem()).getValue();
    }

    public void setValue(Object aValue)
    {
        // aValue must be non-null because findItem calls equals on it; a value with no matching
        // item leaves the current selection as it was.
        LabeledValue item = model.findItem(aValue);

        if (item != null)
            setSelectedItem(item);

    }
}
