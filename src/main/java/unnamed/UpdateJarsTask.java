/*
 * Uploads the named jars to the IBM i server in the background and reports each one through the
 * progress dialog. It then uploads the update properties and changes text, prunes unused IFS files
 * and reports success. Any exception stops the run and shows an error message instead. execute
 * closes the progress dialog, clears the busy state and, when restart is set, launches the IBM i
 * upgrade.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.util.Enumeration;

import javax.swing.JOptionPane;

class UpdateJarsTask extends BackgroundTask {

	final UpdateChecker updater;

	final Enumeration jarNames;
	final Updater progress;
	final boolean restart;
	final com.evtenia.surveyor.Main main;
	final com.evtenia.surveyor.VDSystem system;

	UpdateJarsTask(UpdateChecker updater, Enumeration jarNames, Updater progress, boolean restart, com.evtenia.surveyor.Main main, VDSystem system) {
		super();
		this.updater = updater;
		this.jarNames = jarNames;
		this.progress = progress;
		this.restart = restart;
		this.main = main;
		this.system = system;
	}

	@Override
	public Object doInBackground() {
		try {
			Main.setBusy(updater.getParent(), true);
			while (jarNames.hasMoreElements()) {
				String jarName = (String) jarNames.nextElement();
				
				updater.logMessage("jarName=" + jarName);

				InstallJar jar = InstallJar.forName(jarName);

				// Names that InstallJar does not know are logged and skipped without advancing
				// fileCount, so the counter covers only the jars found.
				if (jar != null) {
					progress.setFileName(jar.getJarName());
					progress.fileCount++;
					String message = "File " + progress.fileCount + " of " + progress.getFileTotal();
					progress.setMessage(message);
					progress.setStep(progress.fileCount);
					progress.setStatus("Updating " + jar.getJarName());
					progress.setProgress(0);
					SurveyorInstaller.uploadJar(updater.getAs400(), jar, progress);
				} else {
					updater.logMessage("jarName=" + jarName + "Not Found");
				}
			}

			// These two files are uploaded without progress reporting, after all listed jars.
			InstallJar jar = InstallJar.UPDATE_PROPERTIES;
			SurveyorInstaller.uploadJar(updater.getAs400(), jar, null);

			jar = InstallJar.CHANGES_TXT;
			SurveyorInstaller.uploadJar(updater.getAs400(), jar, null);
					
			SurveyorInstaller.removeUnusedIfsFiles(updater.getAs400(), updater);

			MessageDialogs.showMessage(updater.getParent(), "Update Successful", "Update is now available to all users.", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showMessage(updater.getParent(), "Update Error", "An error occurred during the update process.", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	@Override
	public void execute() {
		progress.disposeDialog();
		Main.setBusy(updater.getParent(), false);
		
		if (restart) {
			IbmiUpgradePanel.launch(main, main, Main.resources.updateIcon, system);
		}
		return;
	}
}
