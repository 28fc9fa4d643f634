/*
 * Gathers the choices for a UserAccessDialog and opens it in a PanelDialog over the owning panel.
 * doInBackground marks the panel busy. In View mode it takes just the group at the given index,
 * and in any other mode it connects and fetches all authority names. execute opens the dialog only
 * if loading worked, and it clears the busy state after the try even when building the dialog
 * throws an exception.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.Vector;

class LoadEntriesTask
extends BackgroundTask {
    Vector items = new Vector();
    boolean loaded = false;
    final String mode;
    final int index;
    final UserAccessPanel parentDialog;

    LoadEntriesTask(UserAccessPanel parentDialog, String mode, int index) {
        this.parentDialog = parentDialog;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(this.parentDialog, true);
        // This is an exact, case-sensitive match; any other mode string takes the server path.
        if (this.mode.equals("View")) {
            this.loaded = true;
            String group = this.parentDialog.getGroupAt(this.index);
            this.items.add(group);
        } else if (this.parentDialog.mainApp.connectionManager.ensureConnected(this.parentDialog.currentSystem)) {
            this.items = this.parentDialog.mainApp.connectionManager.getAuthorityNames(this.parentDialog.currentSystem);
            this.loaded = true;
        }
        return null;
    }

    @Override
    public void execute() {
        try {
            if (this.loaded) {
                UserAccessDialog uad = new UserAccessDialog(this.mode, this.parentDialog, this.index, this.parentDialog.mainApp, this.parentDialog.currentSystem, this.items);
                new PanelDialog(this.parentDialog, uad, true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Main.setBusy(this.parentDialog, false);
    }
}
