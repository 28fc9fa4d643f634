/*
 * Passes a "Reload fields" click on the export step-two panel to its wizard's openLayoutDialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadFieldsListener implements ActionListener{
    final ExportStep2Panel panel;

    ReloadFieldsListener(final ExportStep2Panel panel) {
        this.panel = panel;
    }

    public void actionPerformed(final ActionEvent ae) {
        this.panel.wizard.openLayoutDialog();
    }
}
