/*
 * Creates a file share on the dialog's host system in the background, then reports the result on
 * that dialog. doInBackground reads the path, name, description and settings from the dialog and
 * stores failures in two fields instead of throwing. execute reads those fields to choose between
 * an error report and the success path.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

class CreateShareTask extends BackgroundTask {
	/**
	 * Set when anything up to and including the create call fails, such as a name that already
	 * exists. In that case execute leaves the dialog open.
	 */
	Exception createError = null;
	/**
	 * Set only when the settings update fails after the share was created.
	 */
	Exception shareError = null;
	final String shareName;
	final FileShareDialog dialog;
	
	CreateShareTask(FileShareDialog dialog,String shareName){
		this.dialog = dialog;
		this.shareName = shareName;
	}
	
	@Override
	public Object doInBackground() {
		try {
			FileLookup fl = dialog.main.connectionManager.getFileLookup(dialog.callback.getHostSystem());
			if (fl.shareExists(dialog.pathField.getText(), shareName)) {
				throw new Exception("Share " + shareName
						+ " already exists.");
			}
			
			fl.createShare(dialog.main.connectionManager.getAS400(dialog.callback.getHostSystem()), shareName, dialog.pathField.getText(), 
					dialog.propertiesPanel.getShareDescription());
			
			try{
				if (dialog.isSaveNeeded()){
					ISeriesNetServerFileShare share = fl.getShare(dialog.pathField.getText(), shareName);
					
					if (!dialog.isReadOnly()){
						share.setPermissions(dialog.propertiesPanel.getPermissions());
					}
					
					// text conversion settings
					if (dialog.propertiesPanel.textConversionPanel.getCcsid()>0)
						share.setCcsidForTextConversion(dialog.propertiesPanel.textConversionPanel.getCcsid());

					if (dialog.propertiesPanel.textConversionPanel.getConversionType()!=0)
						share.setTextConversionEnablement(dialog.propertiesPanel.textConversionPanel.getConversionType());
					
					fl.updateShare(dialog.main.connectionManager.getAS400(dialog.callback.getHostSystem()), share);
				}
			}catch(Exception ex){
				ex.printStackTrace();
				shareError = ex;
			}
		} catch(Exception ex){
			ex.printStackTrace();
			createError = ex;
		}
		
		return null;
	}

	@Override
	public void execute() {
		dialog.setBusyState(false);
		
		if (createError != null) {
			MessageDialogs.showException(dialog, createError);
			
		} else {

			// A settings failure still counts as a creation, so its error is shown and then
			// success, refresh and close follow.
			if (shareError != null) {
				MessageDialogs.showException(dialog, shareError);
			} 
				
			dialog.showSuccess();
			
			dialog.notifyCallback();
			
			dialog.closeDialog();						
		}
	}
}
