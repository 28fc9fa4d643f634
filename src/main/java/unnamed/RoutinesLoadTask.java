/*
 * Loads procedure details for the panel's referenced object into the routine table in the
 * background. It then updates the count, refreshes the table, and clears the refreshing and busy
 * flags set by RoutinesPanel.startLoadTask.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class RoutinesLoadTask extends BackgroundTask {

	final RoutinesPanel panel;
	
	RoutinesLoadTask(RoutinesPanel panel) {
		this.panel = panel;
	}
	
	public Object doInBackground() {
		try {
			panel.routineTable.setRowsFromList(panel.main.connectionManager.getProcedureDetails(panel.system, panel.reference.getObjectName()));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
		return null;
	}

	public void execute() {
		panel.statusBar.setObjectCount(panel.routineTable.getRowCount());
        panel.routineTable.refresh();
        Main.setRefreshing(false);
        Main.setBusy(panel, false);		
	}
}
