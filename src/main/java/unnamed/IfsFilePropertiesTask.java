/*
 * Opens an IFS file properties window for a path, gated by the IFS authority and a live
 * connection. doInBackground only decides the allowed flag, showing a security error when the
 * authority is missing. execute, run after it, builds the properties controller from main, path
 * and system and shows it in a child frame.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class IfsFilePropertiesTask
extends BackgroundTask {
    /**
     * Cleared by a missing authority or a failed connection.
     */
    boolean allowed = true;
    final VDSystem system;
    final Component parent;
    final String path;
    final Surveyor surveyor;

    public IfsFilePropertiesTask(Surveyor surveyor, VDSystem system, Component parent, String path) {
        this.surveyor = surveyor;
        this.system = system;
        this.parent = parent;
        this.path = path;
    }

    @Override
    public Object doInBackground() {
        if (!this.surveyor.main.connectionManager.hasAuthority(this.system, SurveyorAuthoritiesNew.ALLOWED_IFS)) {
            MessageDialogs.showSecurityError(this.parent, this.system, SurveyorAuthoritiesNew.ALLOWED_IFS, "IFS File Properties.");
            this.allowed = false;
        } else if (!this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            this.allowed = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.allowed) {
            new SurveyorChildFrame(new IfsPropertiesBuilder(this.surveyor.main, this.path, this.system).createController(), this.surveyor.main, this.parent);
        }
    }
}
