/*
 * Combo box of SSL types that sets the dialog's port to 992 or 23 when the selection moves away
 * from or onto "NONE".
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SslTypeComboBox extends EditableComboBox
    implements ItemListener
{

    String selectedType;

    final PortConfigPanel panel;

    SslTypeComboBox(PortConfigPanel portconfigpanel)
    {
        this(portconfigpanel, PortConfigPanel.sslTypes);
    }

    SslTypeComboBox(PortConfigPanel portconfigpanel, Object aobj[])
    {
        super(aobj);
        panel = portconfigpanel;
        selectedType = "NONE";
    }

    public void initSelection(String s)
    {
        setSelectedItem(s);
        addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent)
    {
        // Swing fires DESELECTED for the old item before SELECTED for the new one, so selectedType
        // holds the previous type when the SELECTED branch runs; e.g. NONE to TLS sets 992, TLS to
        // NONE sets 23, and TLS to SSLv3 leaves the port alone.
        if(itemevent.getStateChange() == ItemEvent.DESELECTED)
            setCurrentType(itemevent.getItem().toString());
        if(itemevent.getStateChange() == ItemEvent.SELECTED)
            if("NONE".equals(getCurrentType()))
                panel.portField.setText("992");
            else
            if("NONE".equals(itemevent.getItem().toString()))
                panel.portField.setText("23");
    }

    public String getCurrentType()
    {
        return selectedType;
    }

    private void setCurrentType(String s)
    {
        selectedType = s;
    }
}
