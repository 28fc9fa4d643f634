/*
 * Loads system status and server version info for SystemInfoPanel in the background, and execute
 * shows them as four labels in caption order or reports the error. The failed flag set in
 * doInBackground chooses between these paths, and busy is cleared either way.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JLabel;

class SystemInfoLoadTask extends BackgroundTask {

	boolean failed = false;
	/**
	 * Stays empty when the server status is empty, giving a blank version label.
	 */
	String info = "";
	SystemInfoResult result = null;
	
	final SystemInfoPanel panel;
	
	SystemInfoLoadTask(SystemInfoPanel panel) {
		this.panel = panel;
	}
	
	public Object doInBackground() {
		try {
			result = panel.main.connectionManager.getSystemStatus(panel.system);
			if (result.isError())
				failed = true;
			else {
				info = panel.main.connectionManager.getServerStatus(panel.system);
				// Only a non-empty status is parsed and reformatted against Main.surveyorVersion.
				if (info.length() > 0) {
					VersionInfo verInfo = new VersionInfo(info);
					info = verInfo.displayVersionAgainst(Main.surveyorVersion);	
				}
			}				
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// An exception before any status result leaves execute showing nothing but still
			// clearing busy; after a successful status result the values are still shown.
			failed = result == null || result.isError();		
		}
		return null;
	}

	public void execute() {
		if (!failed) {
			// Removes old labels so a reload replaces the values rather than appending more.
			panel.infoPanel.removeAll();	
			ObjectDetails details = result.getDetails();
				
			panel.infoPanel.add(new JLabel(details.getFormattedPath()));
			panel.infoPanel.add(new JLabel(info));
			panel.infoPanel.add(new JLabel(details.getDisplayName()));
			panel.infoPanel.add(new JLabel(details.getAlias()));
		}
		else if (result != null && result.isError()) {
			// A failure with no status result shows no dialog.
			MessageDialogs.showException(panel, result.getError());			
		}
		Main.setBusy(panel, false);				
	}


}
