/*
 * Opens the authority editor for an IFS path after checking the IFS authority and the connection.
 * doInBackground only sets the allowed flag and shows a security error when the authority is
 * missing. execute, which must follow it, builds the IFS object reference on the system's
 * connection and hands a Surveyor-frame context to EditAuthorityAction.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class IfsEditAuthorityTask
extends BackgroundTask {
    /**
     * Cleared by a missing authority or a failed connection; execute then does nothing.
     */
    boolean allowed = true;
    final VDSystem system;
    final Component parent;
    final String path;
    final Surveyor surveyor;

    public IfsEditAuthorityTask(Surveyor surveyor, VDSystem system, Component parent, String path) {
        this.surveyor = surveyor;
        this.system = system;
        this.parent = parent;
        this.path = path;
    }

    @Override
    public Object doInBackground() {
        // The path is not touched here; it is first used in execute, when the IFSFile is built.
        if (!this.surveyor.main.connectionManager.hasAuthority(this.system, SurveyorAuthoritiesNew.ALLOWED_IFS)) {
            MessageDialogs.showSecurityError(this.parent, this.system, SurveyorAuthoritiesNew.ALLOWED_IFS, "IFS Edit Authority.");
            this.allowed = false;
        } else if (!this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            this.allowed = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.allowed) {
            try {
                // The IFSFile is built at completion on the system's connection. Any exception
                // while building or opening is printed and reported to the user, and no editor appears.
                IFSFile ifsFile = new IFSFile(this.surveyor.main.connectionManager.getAS400(this.system), this.path);
                ActionContext context = new ActionContext(this.surveyor.main, this.system, new IfsObjectReference(ifsFile), this.parent);
                context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
                EditAuthorityAction.editAuthority(context);
            }
            catch (Exception e) {
                MessageDialogs.showException(this.parent, e);
            }
        }
    }
}
