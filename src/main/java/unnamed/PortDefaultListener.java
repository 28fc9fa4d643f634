/*
 * Resets a PortConfigPanel's port field to the default for the selected SSL type: 23 when it is
 * "NONE", otherwise 992.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortDefaultListener
    implements ActionListener
{

    final PortConfigPanel panel;

    PortDefaultListener(PortConfigPanel portconfigpanel)
    {
        super();
        panel = portconfigpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        if("NONE".equals(panel.getSslType()))
            panel.portField.setText("23");
        else
            panel.portField.setText("992");
    }
}
