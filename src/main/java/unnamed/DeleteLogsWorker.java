/*
 * Deletes the given FTP log ids on a background thread with one connection-manager call per id,
 * then clears the owning panel's busy state and reloads its table through refreshLogs.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.ArrayList;

class DeleteLogsWorker
    extends BackgroundTask {

  final ArrayList logIds;
  final FtpLogPanel owner;

  DeleteLogsWorker(FtpLogPanel owner,
                   ArrayList logIds) {
    this.owner = owner;
    this.logIds = logIds;
  }

  @Override
  public Object doInBackground() {
    for (int i = 0; i < logIds.size(); i++) {
      owner.main.connectionManager.deleteFtpLog(owner.system, (String) logIds.get(i));
    }
    return null;
  }

  @Override
  public void execute() {
    Main.setBusy(owner, false);
    owner.refreshLogs();
  }
}
