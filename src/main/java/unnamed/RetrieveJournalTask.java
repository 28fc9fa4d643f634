/*
 * Runs one journal retrieval for RetrieveJournalDialog. The request is captured when the task is
 * built, and the connection call runs in doInBackground. execute then reports the outcome, stores
 * the resulting output file on the dialog and may open it. Finally it clears busy and may close
 * the dialog.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.journal.JournalParameters;

class RetrieveJournalTask extends BackgroundTask {

    UserRequest request;
    UserResult response;
    final RetrieveJournalDialog dialog;

    RetrieveJournalTask(RetrieveJournalDialog dialog) {
        super();
        this.dialog = dialog;
        // Built here, before the thread starts, so the request reflects the form as it was when OK
        // was pressed.
        request = dialog.buildRequest();
        response = null;
    }

    @Override
    public Object doInBackground() {
        response = dialog.main.connectionManager.retrieveJournalEntries(dialog.system, request);
        return null;
    }

    @Override
    public void execute() {
        if (response != null) {
            if (response.hasResult()) {
                MessageDialogs.showQueryResult(dialog, response.getResult());
            }

            // A response with no result is treated the same as a successful one.
            if (!response.hasResult() || response.getResult().isSuccessful()) {
                if (!SurveyorUtilities.isBlank(response.getObjectPath())) {
                    // The path splits at its first dot, so "LIB1.OUTF" yields library "LIB1" and
                    // file "OUTF". A leading dot or no dot leaves the dialog unchanged.
                    int sep = response.getObjectPath().indexOf(".");
                    if (sep > 0) {
                        String library = response.getObjectPath().substring(0, sep);
                        String name = response.getObjectPath().substring(sep + 1);

                        dialog.journalReference = new FileObjectReference(name, library, "*FIRST");
                        dialog.retrieved = true;

                        // A dialog opened from saved parameters skips opening the file here.
                        if (!dialog.isLoadedFromParameters()) {
                            JournalParameters params = JournalParameters.getJournalParameters(request);
                            params.setLongFileName(dialog.fileReference.getLongName());
                            ActionContext context = new ActionContext(dialog.main, dialog.system, dialog.journalReference, dialog);
                            OpenFileAction.openFileWithJournal(context, params);
                        }
                    }
                }
            }

            dialog.setBusyState(false);

            if (!response.hasResult() || response.getResult().isSuccessful()) {
                if (dialog.closeWindowCheckBox.isSelected()) {
                    SurveyorUtilities.disposeWindow(dialog);
                }
            }
        }
    }
}
