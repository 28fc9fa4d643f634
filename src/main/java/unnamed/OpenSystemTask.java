/*
 * Opens a FastPathPanel child frame, optionally tied to one system. With a null system no
 * connection is tried and the panel gets a null system name. Otherwise doInBackground must connect
 * first, and execute opens nothing if that failed.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class OpenSystemTask
extends BackgroundTask {
    boolean allowed = true;
    final VDSystem system;
    final Component parent;
    final Surveyor surveyor;

    public OpenSystemTask(Surveyor surveyor, VDSystem system, Component parent) {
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
            // Stays null when no system was given.
            String fastPathSystemName = null;
            if (this.system != null) {
                fastPathSystemName = this.system.getSystem();
            }
            new SurveyorChildFrame(new FastPathPanel(this.surveyor.main, fastPathSystemName), this.surveyor.main, this.parent);
        }
    }
}
