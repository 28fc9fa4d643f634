package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * This class retrieves the access for the current system, if it is connectable.
 */
class AccessLoadTask extends BackgroundTask {

    ArrayList entries;
    boolean loaded;
    boolean accessDenied;
    Exception loadError;
    final UserAccessPanel owner;

    AccessLoadTask(UserAccessPanel owner) {
        entries = new ArrayList();
        loaded = false;
        accessDenied = false;
        loadError = null;
        this.owner = owner;
    }

    /**
     * Runs before execute(). If the system is not connectable, every flag keeps its constructor
     * value and entries stays empty.
     */
    @Override
    public Object doInBackground() {
        Main.setBusy(owner, true);
        if (owner.mainApp.connectionManager.connect(owner.currentSystem)) {
            // administrator rights allow editing, the view user access authority allows viewing
            if (!owner.mainApp.connectionManager.hasAuthority(owner.currentSystem, SurveyorAuthoritiesNew.ADMINISTRATOR) && !owner.mainApp.connectionManager.hasAuthority(owner.currentSystem, SurveyorAuthoritiesNew.ALLOWED_VIEW_USER_ACCESS)) {
                // Access is refused only when the user holds neither authority.
                accessDenied = true;
            }
            else {
                try {
                    entries = owner.mainApp.connectionManager.loadAuthorities(owner.currentSystem);
                    loaded = true;
                }
                catch (Exception e) {
                    loaded = false;
                    loadError = e;
                }
            }
        }
        return null;
    }

    @Override
    public void execute() {
        if (!accessDenied) {
            try {
                if (!loaded || loadError != null) {
                    owner.refreshUsers();
                    // This branch covers both a failed load and a system that was never loaded.
                    // A failed connect has already told the user, so only a failed load is shown.
                    if (loadError != null)
                        MessageDialogs.showMessage(SwingUtilities.windowForComponent(owner), "Authorization file access failed", MessageDialogs.formatSections(loadError.toString()), 2);
                    // The busy state is cleared here because the return skips the clear at the
                    // end.
                    Main.setBusy(owner, false);
                    return;
                }
                // Holders of the view user access authority alone get view-only use: View and Help
                // are enabled, while Add, Edit, Delete and Copy need administrator rights.
                owner.editEnabled = owner.mainApp.connectionManager.hasAuthority(owner.currentSystem, SurveyorAuthoritiesNew.ADMINISTRATOR);
                owner.viewButton.setEnabled(true);
                owner.addButton.setEnabled(owner.editEnabled);
                owner.editButton.setEnabled(owner.editEnabled);
                owner.deleteButton.setEnabled(owner.editEnabled);
                owner.helpButton.setEnabled(true);
                owner.copyButton.setEnabled(owner.editEnabled);
                owner.getModel().setRows(entries);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            owner.refreshUsers();
            owner.setButtonsEnabled(false);
            MessageDialogs.showSecurityError(owner, owner.currentSystem, SurveyorAuthoritiesNew.ALLOWED_VIEW_USER_ACCESS, "View User Access.");
        }
        // Reached by the access-denied path and by the successful load path.
        Main.setBusy(owner, false);
    }
}
