/*
 * Clears the edited member in the background, then reloads it when the task completes.
 * doInBackground closes the owner's files, runs a CLRPFM command on library/file and member, and
 * logs the clear when auditing is on. execute then resets the modified flag, reloads the same
 * member and clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;

 class ClearPfmTask extends BackgroundTask {
 final FileEditorPanel owner;

 ClearPfmTask(FileEditorPanel owner) {

  this.owner = owner;
 }

 public Object doInBackground() {
   // Stays true while the background work runs; execute sets it back to false before the reload.
   owner.layoutModified = true;

   // The owner's files are closed before the clear command runs against the member.
   owner.closeFiles();
   // clear the member
   owner.mainApp.connectionManager.executeCommand(
       owner.system,
       "CLRPFM FILE(" + owner.library + "/" + owner.editedFileName + ") MBR(" + owner.getEditedMemberName() + ")",
       owner, false, false, false, false, null, false, null);

   // With auditing on, the clear is audited.
   if (owner.auditEnabled)
     owner.changeJournal.logClear();
   return null;
 }

 /**
  * Runs after doInBackground and reloads the same system, file, library and member with the fixed
  * flags shown.
  */
 public void execute() {
   owner.layoutModified = false;
   owner.loadFile(owner.system, owner.editedFileName, owner.library, owner.getEditedMemberName(), true, false, false, false);
   Main.setBusy(owner, false);
   owner.writeLog("actionPerformed", " false clear");
 }
}
