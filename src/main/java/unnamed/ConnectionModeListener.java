/*
 * Listener shared by both radio buttons: the default choice clears and disables the details panel,
 * while the custom choice only re-enables it and keeps any data source shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionModeListener implements ActionListener
{
  
  ConnectionModeListener(ConnectionModePanel p)
  {
    panel = p;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == panel.defaultButton)
    {
      panel.clearDetails();
    }
    else if (e.getSource() == panel.customButton)
    {
      panel.details.setOptionsEnabled(true);
    }
  }
  
  final ConnectionModePanel	panel;
}
