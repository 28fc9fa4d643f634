/*
 * Opens a SpooledFileManagerPanel child frame after making sure the given system, if any, is
 * connected. A null system skips the connection step, and a failed connection makes execute open
 * nothing. The panel is built from main alone, not from the system.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class OpenWorkspaceTask
extends BackgroundTask {
    boolean allowed = true;
    final VDSystem system;
    final Component parent;
    final Surveyor surveyor;

    public OpenWorkspaceTask(Surveyor surveyor, VDSystem system, Component parent) {
        this.surveyor = surveyor;
        this.system = system;
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        if (this.system != null && !this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            this.allowed = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.allowed) {
            new SurveyorChildFrame(new SpooledFileManagerPanel(this.surveyor.main), this.surveyor.main, this.parent);
        }
    }
}
