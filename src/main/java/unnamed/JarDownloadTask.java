/*
 * Downloads each named jar through the progress dialog, from the web update site or from the
 * server's IFS directory, and then finishes the progress. A web update also starts a thread that
 * reports the action. On success execute hands over to Main.applyUpdateAndExit; any failure
 * disposes the dialog, and execute shows a canceled or a failed message.
 */
package unnamed;

import com.ibm.as400.access.IFSFileInputStream;
import com.evtenia.surveyor.Main;

import java.io.BufferedInputStream;
import java.util.Enumeration;

import javax.swing.JOptionPane;

class JarDownloadTask extends BackgroundTask {

	final UpdateChecker updater;

	boolean succeeded = true;
	/**
	 * Read once by doInBackground, so a task cannot be rerun with the same enumeration.
	 */
	final Enumeration jarNames;
	final Updater progress;

	JarDownloadTask(UpdateChecker updater, Enumeration jarNames, Updater progress) {
		this.updater = updater;
		this.jarNames = jarNames;
		this.progress = progress;
	}

	@Override
	public Object doInBackground() {
		if (updater.getSource() == UpdateSource.WEB_UPDATE) {
			new Thread(new UpdateLogStarter(this)).start(); /* fire off the update logger. */
		}

		try {
			while (jarNames.hasMoreElements()) {
				String jarName = (String) jarNames.nextElement();
				// An UPDATE_SERVER source matches neither branch, so its names are read but
				// nothing is downloaded.
				if (updater.getSource() == UpdateSource.WEB_UPDATE) {
					progress.downloadFile(new BufferedInputStream(updater.openUrl(progress.getBaseUrl() + jarName + ".jar")), jarName);
				} else if (updater.getSource() == UpdateSource.IFS) {
					progress.downloadFile(new BufferedInputStream(new IFSFileInputStream(updater.getAs400(), "/evtenia/surveyor/" + jarName + ".jar", IFSFileInputStream.SHARE_ALL)), jarName);
				}
			}

			progress.finish();
		} catch (Exception e) {
			e.printStackTrace();
			progress.disposeDialog();
			succeeded = false;
		}
		return null;
	}

	@Override
	public void execute() {
		if (this.succeeded) {
			Main.applyUpdateAndExit();
		} else {
			if (progress.isAborted()) {
				MessageDialogs.showMessage(Main.mainFrame, "Update Aborted", "Update canceled by user.", JOptionPane.INFORMATION_MESSAGE);
			} else {
				MessageDialogs.showMessage(Main.mainFrame, "Update Failed", "Unable to update Surveyor/400 at this time.\nSee Error Log for details.", JOptionPane.INFORMATION_MESSAGE);
			}
			Main.setStatusText("");
		}
	}
}
