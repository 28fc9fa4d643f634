/*
 * Loads the layout list for LayoutDialog: doInBackground queries layouts for the editor's system,
 * library and edited file, including whether the user has administrator authority, and execute
 * shows them in the table.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.util.AbstractList;

class LayoutSaveTask extends BackgroundTask {

	ResultRows result = null;

	final LayoutDialog dialog;

	LayoutSaveTask(LayoutDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public Object doInBackground() {
		result = dialog.mainApp.connectionManager.listLayoutFilesByLibrary(dialog.entry.system,
				dialog.entry.library, dialog.entry.editedFileName,
				dialog.mainApp.connectionManager.hasAuthority(dialog.entry.system, SurveyorAuthoritiesNew.ADMINISTRATOR));
		return null;
	}

	@Override
	public void execute() {
		// A null result leaves the table as it was, but the busy state is still cleared.
		if (result != null) {
			dialog.layoutTable
					.setRowsFromList((AbstractList) result.getRows());
			dialog.layoutTable.refresh();
		}
		dialog.setBusyState(false);
	}

}
