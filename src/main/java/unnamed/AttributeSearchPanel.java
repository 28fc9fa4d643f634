package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Attribute criterion of the object search: All, or one attribute. The attributes offered depend
 * on the object type the panel is keyed to (its value); any attribute may also be typed.
 */
public class AttributeSearchPanel extends JPanel implements ItemListener, SearchPanelPart
{
    JRadioButton allRadio;
    JRadioButton attributeRadio;
    SourceTypeComboBox attributeBox;
    /**
     * The object type the attribute choices belong to.
     */
    String value = "";

    public AttributeSearchPanel(String objectType)
    {
        setLayout(new GridLayout(4, 1, 0, 0));

        allRadio = new JRadioButton("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(this);
        add(allRadio);

        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        attributeRadio = new JRadioButton("Attribute:");
        attributeRadio.addItemListener(this);
        row.add(attributeRadio);
        attributeBox = new SourceTypeComboBox();
        attributeBox.setEditable(true);
        attributeBox.setEditorMaxLength(10);
        attributeBox.setEnabled(false);
        row.add(attributeBox);
        add(row);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(attributeRadio);

        setValue(objectType);
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Keys the panel to an object type and lists that type's attributes.
     */
    public void setValue(String objectType)
    {
        value = objectType.trim();
        attributeBox.updateSourceTypes(true, value, false, null);
    }

    /**
     * Shows a stored attribute for the object type; "*ALL" or an empty attribute selects All.
     */
    public void setValuesFromAttribute(String attribute, String objectType)
    {
        if (!objectType.trim().equals(value))
            setValue(objectType);
        if (attribute == null || attribute.trim().length() == 0 || attribute.equals("*ALL"))
        {
            resetToAll();
            return;
        }
        attributeRadio.setSelected(true);
        attributeBox.setEditorText(attribute.trim());
    }

    /**
     * The attribute to search for, upper-cased, or "*ALL".
     */
    public String getSearchValue()
    {
        if (allRadio.isSelected())
            return "*ALL";
        String s = attributeBox.getEditorText().trim().toUpperCase();
        if (s.length() == 0)
            return "*ALL";
        return s;
    }

    public void resetToAll()
    {
        allRadio.setSelected(true);
        attributeBox.setEditorText("");
    }

    public void setFieldsEnabled(boolean enabled)
    {
        allRadio.setEnabled(enabled);
        attributeRadio.setEnabled(enabled);
        attributeBox.setEnabled(enabled && attributeRadio.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        attributeBox.setEnabled(attributeRadio.isSelected());
    }
}
