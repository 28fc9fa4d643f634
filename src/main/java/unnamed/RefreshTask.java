package unnamed;

import javax.swing.tree.DefaultTreeModel;

/**
 * Rebuilds the user tree off the event thread and then restores the view that matches the prompt
 * mode.
 */
class RefreshTask extends BackgroundTask {

    final UserSelectionPanel panel;

    RefreshTask(UserSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public Object doInBackground() {
        panel.buildTree();
        return null;
    }

    @Override
    public void execute() {
        // Group mode rebuilds the groups view from the new nodes; without a prompt the users view
        // is shown.
        if (panel.prompt != null && panel.prompt.getMode() == 2) {
            panel.showGroupsView();
        }
        else {
            ((DefaultTreeModel) panel.tree.getModel()).setRoot(panel.rootNode);
        }
        panel.setBusyState(false);
    }
}
