/*
 * Runnable that shows a status text on the installer and advances its progress bar one step, using
 * and incrementing the installer's shared counter.
 */
package unnamed;

/**
 *
 *  Update the information on the progress panel
 */

class ProgressUpdater implements Runnable
{
    final String	text;
    final SurveyorInstaller installer;

	ProgressUpdater(SurveyorInstaller installer, String text)
	{
        this.installer = installer;
		this.text = text;
	}

    @Override
	public void run()
	{
        installer.statusLabel.setText(text);
        installer.progressBar.setValue(installer.retryCount++);
	}
}
