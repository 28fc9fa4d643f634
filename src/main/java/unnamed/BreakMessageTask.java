/*
 * Sends a message command on a background thread to the message queue named by the surveyor
 * library and the system's user name; execute does nothing.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

// Background task that sends a break message to the system's message queue
class BreakMessageTask extends BackgroundTask
{
  final VDSystem system;
  final FileSearchWindow dialog;

  BreakMessageTask(final FileSearchWindow dialog,final VDSystem system)
  {
    this.dialog = dialog;
    this.system = system;
  }

  @Override
  public Object doInBackground()
  {
    // The queue is addressed as library/user; for example, library LIB and user BOB give
    // TOMSGQ(LIB/BOB).
    dialog.app.connectionManager.executeCommand(system,"SNDMSG MSG(BREAKIT) TOMSGQ("+Main.surveyorLibrary+"/"+dialog.app.connectionManager.getUserName(system)+")",
        dialog,false,false,false,false,null,false,null);
    return null;
  }

  @Override
  public void execute()
  {
  }
}
