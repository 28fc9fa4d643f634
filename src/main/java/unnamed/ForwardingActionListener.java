/*
 * Action listener that disposes the window holding the given certificate properties panel,
 * ignoring the event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener
implements ActionListener {
    final CertificatePropertiesPanel target;

    ForwardingActionListener(CertificatePropertiesPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SurveyorUtilities.disposeWindow(this.target);
    }
}
