/*
 * Exposes the protected change-event firing so JobLogDialog can trigger its refresh without
 * switching tabs.
 */
package unnamed;

import javax.swing.JTabbedPane;

public class JobLogTabbedPane extends JTabbedPane {
    final JobLogDialog dialog;

    public JobLogTabbedPane(JobLogDialog dialog) {
        this.dialog = dialog;
    }

    public void fireChanged() {
        super.fireStateChanged();
    }
}
