package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

/**
 * Saves the settings of the share shown in a FileShareDialog (the selected one when the path has
 * several), then reports and closes the dialog like the other share tasks.
 */
class ChangeShareTask extends BackgroundTask {
	Exception changeError = null;
	final FileShareDialog dialog;

	ChangeShareTask(FileShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Object doInBackground() {
		try {
			ShareEditPanel panel = dialog.getActiveProperties();
			ISeriesNetServerFileShare share = panel.getShare();
			share.setDescription(panel.getShareDescription());
			share.setPermissions(panel.getPermissions());
			share.setCcsidForTextConversion(panel.textConversionPanel.getCcsid());
			share.setTextConversionEnablement(panel.textConversionPanel.getConversionType());
			FileLookup fl = dialog.main.connectionManager.getFileLookup(dialog.callback.getHostSystem());
			fl.updateShare(dialog.main.connectionManager.getAS400(dialog.callback.getHostSystem()), share);
		} catch (Exception ex) {
			ex.printStackTrace();
			changeError = ex;
		}
		return null;
	}

	@Override
	public void execute() {
		dialog.setBusyState(false);
		if (changeError != null) {
			MessageDialogs.showException(dialog, changeError);
		} else {
			dialog.showSuccess();
			dialog.notifyCallback();
			dialog.closeDialog();
		}
	}
}
