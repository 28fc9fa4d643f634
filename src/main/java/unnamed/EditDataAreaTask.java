/*
 * Opens the data-area editor for a named data area, gated by the data-area edit authority and a
 * live connection. doInBackground checks the authority, connects and looks up the object as
 * *DTAARA, recording proceed and found. execute reads those flags and builds the editor context
 * only when both hold, so it must follow doInBackground. A refused authority shows a security
 * error, while an unreachable system only clears proceed here.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class EditDataAreaTask
extends BackgroundTask {
    String dataAreaName = "";
    boolean found = false;
    /**
     * Cleared on a failed authority check or a failed connection; dataAreaName then stays empty
     * and found stays false.
     */
    boolean proceed = true;
    final VDSystem system;
    final Component parent;
    final String library;
    final String objectName;
    final Surveyor surveyor;

    public EditDataAreaTask(Surveyor surveyor, VDSystem system, Component parent, String library, String objectName) {
        this.surveyor = surveyor;
        this.system = system;
        this.parent = parent;
        this.library = library;
        this.objectName = objectName;
    }

    @Override
    public Object doInBackground() {
        if (!this.surveyor.main.connectionManager.hasAuthority(this.system, SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT)) {
            MessageDialogs.showSecurityError(this.parent, this.system, SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT, "edit Data Areas.");
            this.proceed = false;
        } else if (this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            // The resolved library serves both as the existence check and as the library passed
            // into the editor's reference.
            this.dataAreaName = this.surveyor.main.connectionManager.callVdcp(this.system, this.library, this.objectName, "*DTAARA").trim();
            this.found = Main.checkObjectFound(this.surveyor.main.connectionManager, this.system, this.dataAreaName);
        } else {
            this.proceed = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.proceed && this.found) {
            ActionContext context = new ActionContext(this.surveyor.main, this.system, new FileObjectReference(this.library, this.dataAreaName), this.parent);
            context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
            EditAction.openEditor(context);
        }
    }
}
