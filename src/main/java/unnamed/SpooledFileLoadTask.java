/*
 * Loads the spooled file list for a SpooledFileListPanel after checking the user's authorities.
 * doInBackground marks the panel busy, checks access, stores the AS400 connection on the panel,
 * fetches the rows and passes them to handleLoadResult; execute clears the busy state and, when
 * access was refused, resets the count to zero. The allowed flag carries a refusal from
 * doInBackground to execute.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;

import javax.swing.JOptionPane;

class SpooledFileLoadTask extends BackgroundTask
{
  /**
   * Set false by either authority check and read by execute.
   */
  boolean allowed = true;
  final InputParmsVDRP236A parms;
  final SpooledFileListPanel listPanel;

  SpooledFileLoadTask(SpooledFileListPanel listPanel, InputParmsVDRP236A parms) {
    this.listPanel = listPanel;
    this.parms = parms;
  }

  @Override
  public Object doInBackground() {
    try {
      Main.setBusy(this.listPanel, true);

      VDSystem system = this.listPanel.getSystem();

      // Without spooled file access nothing is loaded and a security dialog is shown.
      if (!this.listPanel.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS)) {
        MessageDialogs.showSecurityError(Main.mainFrame, system, 
          SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS, 
          "the Spooled File feature.");
        
        this.allowed = false;
      }
      else {
        // The connection is stored before the all-users check, so it is set even when that check
        // refuses the list.
        this.listPanel.as400 = 
          this.listPanel.main.connectionManager.getAS400(this.listPanel.getSystem());

        // without all-users spooled file access only the signed-on user's own files may be listed
        if ((!this.listPanel.main.connectionManager.hasAuthority(
          system, SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS)) && 
          ((!this.parms.getUser().equals("*CURRENT")) && 
          (!this.parms.getUser().equals(system.getUserID())) || 
          ((!this.parms.getJob().trim().equals("")) && 
          (!this.parms.getJob().trim().equals("*CURRENT")) && 
          (!this.parms.getJob().substring(
          10, 20)
          .trim().equals(system.getUserID())))))
        {
          // Reached when all-users access is missing and either the user filter is neither
          // *CURRENT nor the signed-on ID, or a non-blank job other than *CURRENT holds a
          // different user ID in its characters 10 to 19; a job value shorter than 20 characters
          // makes substring throw, which the catch reports.
          String msg = SpooledFileManagerPanel.unauthorizedUserMessage(
            system.getUserID());
          MessageDialogs.showMessage(Main.mainFrame, "Security Error", 
            msg, JOptionPane.ERROR_MESSAGE);

          this.allowed = false;
        }
        else {
          ResultRows result = this.listPanel.main.connectionManager.getSpooledFiles(
            system, this.parms);
          this.listPanel.handleLoadResult(result);
        }
      }
    }
    catch (Exception e) {
      // Any exception, including one from the authority checks, is shown and the label blanked;
      // allowed stays true, so execute leaves the label as it is.
      MessageDialogs.showException(this.listPanel, e);
      this.listPanel.showStatus("");
    }

    return null;
  }

  @Override
  public void execute() {
    Main.setBusy(this.listPanel, false);

    if (!this.allowed)
      this.listPanel.showCount(0);
  }
}
