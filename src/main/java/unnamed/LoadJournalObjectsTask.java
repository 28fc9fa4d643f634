/*
 * Fetches a system's libraries in a background task for JournalObjectListPanel, then fills its
 * table and clears the busy state that loadObjects set.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class LoadJournalObjectsTask extends BackgroundTask {

    ObjectReferenceList result;
    final JournalObjectListPanel parent;

    LoadJournalObjectsTask(JournalObjectListPanel parent) {
        super();
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        result = parent.main.connectionManager.getLibraries(parent.system, false);
        return null;
    }

    @Override
    public void execute() {
        if (result.hasError()) {
            // Warnings get no message, but any error, including a warning, leaves the table empty.
            if (!result.getError().isWarning()) {
                MessageDialogs.showQueryResult(parent, result.getError());
            }

            parent.listTable.clearRows();
        } else {
            parent.listTable.setRowsFromList((AbstractList) result.getRows());
        }

        parent.listTable.refresh();
        Main.setBusy(parent, false);
    }
}
