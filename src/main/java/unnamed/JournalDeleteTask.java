/*
 * Runs a named command with the given arguments in the background, then clears the main frame's
 * busy state and reports the outcome. Success is printed to standard error. Failure is printed
 * there too and shown in an error dialog that includes the first argument.
 */
package unnamed;

import com.evtenia.surveyor.Main;

 class JournalDeleteTask extends BackgroundTask {

  /**
   * Written by doInBackground and read by execute. It stays false unless the command reports
   * success.
   */
  boolean success = false;
  final String journalName;
  final String[] args;
  final FileEditorPanel owner;

  JournalDeleteTask(FileEditorPanel owner, String journalName, String[] args) {

    this.owner = owner;
    this.journalName = journalName;
    this.args = args;
  }

  @Override
  public Object doInBackground() {
    success = owner.mainApp.connectionManager.runCommandWithDialog(
        owner.system, journalName, Main.mainFrame, false, false, true, false, args, false, null, false);

    return null;
  }

  @Override
  public void execute() {
    Main.setBusy(Main.mainFrame, false);
    if(success) {
       System.err.println(journalName + " successful.");
     }else {
       // The message shows args[0], so args needs at least one element on the failure path.
       String msg = "Journal temp file not deleted.\n" + args[0];
       System.err.println(msg);
       MessageDialogs.showError(Main.mainFrame, MessageDialogs.formatText(msg));
     }
  }
}
