/*
 * Connects the owning setup panel to a system in the background. doInBackground marks the panel
 * busy, connects, and hands the system over only on success. execute refreshes the buttons and
 * clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

class LibraryListSetupConnectTask extends BackgroundTask {

    final LibraryListSetupPanel owner;
    final VDSystem system;

    LibraryListSetupConnectTask(LibraryListSetupPanel panel, VDSystem system) {
        this.owner = panel;
        this.system = system;
    }

    @Override
    public Object doInBackground() {
        owner.setBusyState(true);
        if (owner.surveyor.connectionManager.connect(system)) {
            owner.setSystem(system);
        }
        return null;
    }

    @Override
    public void execute() {
        owner.refreshButtonStates();
        owner.setBusyState(false);
    }
}
