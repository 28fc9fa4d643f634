/*
 * Fetches the system's FTP log rows with getJobList on a background thread. On completion it
 * clears busy, empties the table, adds each row Vector and refreshes the table; a null result
 * leaves the table empty.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.Vector;

class LoadLogsWorker
    extends BackgroundTask {
  Vector logs = null;
  final FtpLogPanel owner;

  LoadLogsWorker(FtpLogPanel owner) {
     this.owner = owner;
  }

  @Override
  public Object doInBackground() {
    logs = owner.main.connectionManager.getJobList(owner.system);
    return null;
  }

  @Override
  public void execute() {
    Main.setBusy(owner, false);
    owner.logTable.clearRows();

    if (logs != null) {
      for (int i = 0; i < logs.size(); i++) {
        owner.logTable.addRow( (Vector) logs.elementAt(i));
      }
    }

    owner.logTable.refresh();
  }
}
