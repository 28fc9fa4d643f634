/*
 * Second step after DeleteRowsTask: reloads the editor from the top in the background, then clears
 * the busy state and logs the end of the delete. Only when the delete had no error does it show
 * the delete's message in the status label.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class DeleteRowsRefreshTask extends BackgroundTask {
    private final DeleteRowsTask task;

    DeleteRowsRefreshTask(final DeleteRowsTask inner) {
        task = inner;
    }

    @Override
    public Object doInBackground() {
        task.editor.goToTop();
        return null;
    }

    @Override
    public void execute() {
        Main.setBusy(task.editor, false);
        task.editor.writeLog("deleteRows", " false ");
        if (task.error == null) {
            task.editor.statusLabel.setText(task.message);
        }
        
    }

}
