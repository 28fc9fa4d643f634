package unnamed;

/**
 * Removes every share of the dialog's path, then reports and closes the dialog like the other share
 * tasks.
 */
class SetDescriptionTask extends BackgroundTask {
	Exception removeError = null;
	final FileShareDialog dialog;

	SetDescriptionTask(FileShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Object doInBackground() {
		try {
			FileLookup fl = dialog.main.connectionManager.getFileLookup(dialog.callback.getHostSystem());
			fl.removeSharesForPath(dialog.main.connectionManager.getAS400(dialog.callback.getHostSystem()), dialog.pathField.getText());
		} catch (Exception ex) {
			ex.printStackTrace();
			removeError = ex;
		}
		return null;
	}

	@Override
	public void execute() {
		dialog.setBusyState(false);
		if (removeError != null) {
			MessageDialogs.showException(dialog, removeError);
		} else {
			dialog.showSuccess();
			dialog.notifyCallback();
			dialog.closeDialog();
		}
	}
}
