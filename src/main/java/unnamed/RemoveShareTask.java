package unnamed;

/**
 * Removes the share shown in a FileShareDialog (the selected one when the path has several), then
 * reports and closes the dialog like the other share tasks.
 */
class RemoveShareTask extends BackgroundTask {
	Exception removeError = null;
	final FileShareDialog dialog;

	RemoveShareTask(FileShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Object doInBackground() {
		try {
			FileLookup fl = dialog.main.connectionManager.getFileLookup(dialog.callback.getHostSystem());
			fl.removeShare(dialog.main.connectionManager.getAS400(dialog.callback.getHostSystem()),
					fl.getShare(dialog.pathField.getText(), dialog.getShareName()));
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
