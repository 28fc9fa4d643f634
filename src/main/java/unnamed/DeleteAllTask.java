/*
 * Deletes every record of the editor's open sequential file in the background, after an authority
 * check and an optional journal entry. execute then reloads from the top, clears the busy state
 * and logs the end of the operation.
 */
package unnamed;

import com.ibm.as400.access.Record;
import com.evtenia.surveyor.Main;

class DeleteAllTask extends BackgroundTask {
    private final FileEditorPanel editor;
    DeleteAllTask(final FileEditorPanel inner) {
        editor = inner;
    }

    @Override
    public Object doInBackground() {
        try {
            // The authority check applies only while a filter is set: it fails when the user
            // authority string contains neither *ALL nor *DLT.
            if (editor.filter != null
                    && (editor.userAuthority.indexOf("*ALL") == -1 && editor.userAuthority
                            .indexOf("*DLT") == -1)) {
                throw new Exception("User does not have authority to delete records from this file");
            }
            // The journal entry, with the filter text when one is active, is committed before any
            // record is deleted.
            if (editor.auditEnabled) {
                editor.changeJournal.begin();
                editor.changeJournal.setConnection(editor.mainApp.connectionManager
                        .getJdbcConnection(editor.system));
                if (editor.filter != null) {
                    editor.changeJournal.setFilter(editor.columnFilter.getFilterText());
                }
                editor.changeJournal.commit();
            }
            // Starting before the first record, each step deletes the record just read; the loop
            // ends when readNext returns null, and any exception stops it and is shown in a
            // dialog.
            editor.sequentialFile.positionCursorBeforeFirst();
            Record rec = editor.sequentialFile.readNext();
            while (rec != null) {
                editor.sequentialFile.deleteCurrentRecord();
                rec = editor.sequentialFile.readNext();
            }
        } catch (Exception e) {
            MessageDialogs.showException(editor, e);
        }
        
        return null;
    }

    @Override
    public void execute() {
        editor.goToTop();
        Main.setBusy(editor, false);
        editor.writeLog("deleteAllRecords", " false ");
    }
}
