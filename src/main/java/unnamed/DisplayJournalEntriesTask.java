/*
 * Opens the journal-entry display for a named journal as a two-step task. doInBackground checks
 * the run-command authority, makes sure the system is connected and looks up the journal,
 * recording the allowed and found flags. execute reads those flags and builds the display context
 * only when both hold, so it must run after doInBackground. A missing authority shows a security
 * error, while a failed connection only clears allowed here.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class DisplayJournalEntriesTask
extends BackgroundTask {
    String resolvedName = "";
    boolean found = false;
    /**
     * Cleared by a failed authority check or a failed connection; found then stays false, so
     * execute does nothing.
     */
    boolean allowed = true;
    final VDSystem system;
    final Component parent;
    final String library;
    final String objectName;
    final Surveyor surveyor;

    public DisplayJournalEntriesTask(Surveyor surveyor, VDSystem system, Component parent, String library, String objectName) {
        this.surveyor = surveyor;
        this.system = system;
        this.parent = parent;
        this.library = library;
        this.objectName = objectName;
    }

    @Override
    public Object doInBackground() {
        if (!this.surveyor.main.connectionManager.hasAuthority(this.system, SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND)) {
            MessageDialogs.showSecurityError(this.parent, this.system, SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND, "display Journal Entries.");
            this.allowed = false;
        } else if (this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            // The lookup is for type *JRN. The resolved library serves both as the existence check
            // and as the journal's library used later.
            this.resolvedName = this.surveyor.main.connectionManager.callVdcp(this.system, this.library, this.objectName, "*JRN").trim();
            this.found = Main.checkObjectFound(this.surveyor.main.connectionManager, this.system, this.resolvedName);
        } else {
            this.allowed = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.allowed && this.found) {
            ActionContext context = new ActionContext(this.surveyor.main, this.system, new ObjectReferenceNew(this.library, this.resolvedName, "*JRN"), this.parent);
            context.setMode(WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME);
            DisplayEntriesAction.displayEntries(context);
        }
    }
}
