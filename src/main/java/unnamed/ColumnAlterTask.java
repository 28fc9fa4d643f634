/*
 * Runs ColumnEditor.alter in the background through BackgroundTask, with the editor marked busy
 * around the call; execute itself only clears the busy state.
 */
package unnamed;

/**
 * @see BackgroundTask
 */
class ColumnAlterTask extends BackgroundTask {

    final ColumnEditor dialog;

    ColumnAlterTask(ColumnEditor Dialog) {
        super();
        this.dialog = Dialog;
    }

    @Override
    public Object doInBackground() {
        dialog.setBusyState(true);
        dialog.alter();
        dialog.setBusyState(false);
        return null;
    }

    @Override
    public void execute() {
        dialog.setBusyState(false);
    }
}
