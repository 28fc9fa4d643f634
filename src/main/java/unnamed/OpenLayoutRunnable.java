/*
 * Opens the file described by a layout reference. It marks the editor busy, stores the reference
 * as journalRecord, loads the file, then clears the busy state, logging both changes of state.
 */
package unnamed;

import com.evtenia.surveyor.Main;

 class OpenLayoutRunnable implements Runnable {
 final FileLayoutReference r;
 final FileEditorPanel owner;

 OpenLayoutRunnable(FileEditorPanel owner, FileLayoutReference r) {

  this.owner = owner;
  this.r = r;
 }

 public void run() {
   Main.setBusy(owner, true);
   owner.writeLog("actionPerformed", " true Open Layout");
   owner.journalRecord = r;
   owner.loadFile(owner.system, r, true);
   Main.setBusy(owner, false);
   owner.writeLog("actionPerformed", " false Open Layout");

 }
}
