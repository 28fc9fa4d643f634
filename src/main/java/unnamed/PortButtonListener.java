/*
 * Opens the port settings modally for the current system; only an "OK" result replaces the
 * dialog's port and its field text. The port is written to disk later, by FeatureCheckWorker on
 * OK.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortButtonListener implements ActionListener {
   final DeviceSelectDialog owner;

   PortButtonListener(DeviceSelectDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      PortConfigPanel panel = new PortConfigPanel(owner.main,
            owner.getPort(),owner.getSystem().getSystem());

      new PanelDialog(owner,panel,Dialog.ModalityType.APPLICATION_MODAL);

      if("OK".equals( panel.getDialogResult() )){
         owner.setPort(panel.createPort());
         owner.portField.setText(owner.getPort().getPort());
      }
   }
}
