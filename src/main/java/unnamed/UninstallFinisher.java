package unnamed;

/**
 * Restores the dialog after a failed or cancelled uninstall and runs on the event thread via
 * invokeLater. The tree is reloaded because earlier steps may already have removed parts.
 */
class UninstallFinisher implements Runnable {
    final UninstallDialog owner;

    UninstallFinisher(UninstallDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // re-enable the buttons
        owner.okButton.setEnabled(true);
        owner.cancelButton.setEnabled(true);
        // clear busy flag on the navigator tree
        owner.state.setBusy(false);
        // reload the system tree
        owner.state.reloadSystems(true);
        // clear the busy cursor
        owner.setBusyCursor(false);
    }
}
