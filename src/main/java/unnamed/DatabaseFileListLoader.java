/*
 * Fetches the file listing for the owner panel's object, then puts the rows or the error into the
 * owner's table and footer and clears the busy flag. The result field carries the data from
 * doInBackground to execute, so execute depends on running after it.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.AbstractList;

class DatabaseFileListLoader extends BackgroundTask {

    FileListing result = null;
    final DatabaseFileListPanel owner;

    DatabaseFileListLoader(final DatabaseFileListPanel owner){
        this.owner = owner;
    }

    @Override
    public Object doInBackground() {
        LibraryObjectSpec locs = LibraryObjectSpec.create(owner.objectRef.getObjectName(),
                owner.filter, owner.terminology, owner.extendedMode);
        result = owner.main.connectionManager.getObjectSpecResult(owner.system, locs);
        return null;
    }

    @Override
    public void execute() {
        // A warning skips the dialog but still empties the table. The footer update, the refresh
        // and the busy reset below run on both paths.
        if (result.hasError()) {
            if (!result.getError().isWarning()) {
                MessageDialogs.showException(owner, result.getError());
            }
            owner.table.clearRows();
        } else {
            owner.table.setRowsFromList((AbstractList) result.getRows());
        }
        owner.footer.setObjectCountAndNote(owner.table.getRowCount(), result.getNote());
        owner.table.refresh();
        Main.setBusy(owner, false);
    }
}
