package unnamed;

import com.evtenia.surveyor.Main;

/**
 * Sends the break message to each queue in turn off the event thread, then closes the dialog if
 * the send succeeded.
 */
class SendBreakWorker
extends BackgroundTask {
    boolean succeeded = false;
    final BreakMessagePanel dialog;

    SendBreakWorker(BreakMessagePanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(this.dialog.main, true);
        // succeeded stays true only if every queue's send worked, and only then does the dialog
        // close. An empty queueNames leaves it false and the dialog stays open.
        for (int i = 0; i < this.dialog.queueNames.length; ++i) {
            // single quotes inside a CL string literal are escaped by doubling them
            this.succeeded = this.dialog.main.connectionManager.runCommand(this.dialog.system, "SNDBRKMSG MSG('" + this.dialog.messageArea.getText().trim().replace("'", "''") + "') TOMSGQ(" + this.dialog.queueNames[i] + ")", this.dialog, false, false, false, false, null, false, null) && (i == 0 || this.succeeded);
        }
        return null;
    }

    @Override
    public void execute() {
        // Busy is cleared before the check, so it resets whether or not the send worked.
        Main.setBusy(this.dialog.main, false);
        if (this.succeeded) {
            SurveyorUtilities.disposeWindow(this.dialog);
        }
    }
}
