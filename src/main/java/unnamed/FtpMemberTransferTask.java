/*
 * Calls submitFtp in doInBackground and reports the outcome in execute. If the first attempt
 * succeeded only because the user chose to continue without a transfer type, the command is
 * submitted a second time with fallbackToDefault set, and the flag is then cleared. For a
 * successful interactive run, execute opens the log viewer for logId. For a successful batch run
 * it shows the log id and the submitted job, and after a failure it blanks the status.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.JLabel;

class FtpMemberTransferTask extends BackgroundTask
{
	final FtpMemberTransferPanel panel;

	boolean failed;

	final JLabel statusLabel;

	FtpMemberTransferTask(final FtpMemberTransferPanel panel, final JLabel label)
	{
		this.panel = panel;
		this.statusLabel = label;
	}

	@Override
	public Object doInBackground()
	{
		failed = this.panel.submitFtp();
		// failed is false after an Abort only if that was not chosen, so this retry happens only
		// after Continue.
		if (!failed && panel.fallbackToDefault)
		{
		    Main.setBusy(this.panel, true);
		    failed = this.panel.submitFtp();
		    this.panel.fallbackToDefault = false;
		}
		return null;
	}

	@Override
	public void execute()
	{
		if (!failed)
		{
			if (!this.panel.sendBatch)
			{
				FtpLogViewer flv = new FtpLogViewer(this.panel.main, this.panel.system,
					this.panel.logId, true, null);
				Main.setBusy(this.panel, false);
				new SurveyorFrame(flv, this.panel.main, this.panel);
				this.statusLabel.setText("FTP finished.");
			}
			else
			{
				Main.setBusy(this.panel, false);
				this.statusLabel.setText("FTP submitted. Log id " + this.panel.logId +
					" " + this.panel.submittedJob);
			}
		}
		else
		{
			Main.setBusy(this.panel, false);
			this.statusLabel.setText(" ");
		}
	}
}
