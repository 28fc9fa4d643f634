/*
 * Runs an FtpSubmitPanel submission off the caller's thread and reports the outcome.
 * doInBackground calls executeSubmit and retries once when the panel fell back to the default
 * member option. execute then clears busy and either opens a log viewer for a direct send or shows
 * the log id and job for a batch submit.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.JLabel;

class FtpTransferWorker
  extends BackgroundTask {
  boolean failed;
  final JLabel statusLabel;
  final FtpSubmitPanel panel;

  FtpTransferWorker(FtpSubmitPanel thePanel, JLabel theStatusLabel) {
    panel = thePanel;
    statusLabel = theStatusLabel;
  }

  @Override
  public Object doInBackground() {
    failed = panel.executeSubmit();
    // Retry with the default member option if the user chose to continue.
    if (!failed && panel.memberOptionDefaulted) {
        Main.setBusy(panel, true);
        // The retry's result replaces the first one. The flag is cleared afterwards so the next
        // submit sends RMBROPT again.
        failed = panel.executeSubmit();
        panel.memberOptionDefaulted = false;
     }

    return null;
  }

  @Override
  public void execute() {
    if (!failed) { // here if submit was not a failure
      if (!panel.sendBatch) {
          FtpLogViewer logViewer = new FtpLogViewer(panel.main,
                                                    panel.system,
                                                    panel.logId, true, null);
          Main.setBusy( (panel), false);
          new SurveyorFrame(logViewer, panel.main, panel);
          statusLabel.setText("FTP finished.");

      }

      else { // here, if send batch
        Main.setBusy( (panel), false);
        statusLabel.setText("FTP submitted. Log id " + panel.logId + " " +
                            panel.submittedJob);
      }
    }
    else {
      Main.setBusy( (panel), false);
      statusLabel.setText(" ");
    }

  }
}
