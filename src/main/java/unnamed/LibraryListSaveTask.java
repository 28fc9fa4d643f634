package unnamed;

import com.evtenia.surveyor.VDSystem;

/**
 * Saves the library group on a background task; execute then clears the busy state, shows the
 * error of a failed save or reset, and lets the panel finish the save.
 */
class LibraryListSaveTask extends BackgroundTask {

	final LibraryListGroupSelectorPanel panel;
	final String libraryName;
	Exception error = null;

	LibraryListSaveTask(LibraryListGroupSelectorPanel panel, String libraryName) {
		this.panel = panel;
		this.libraryName = libraryName;
	}

	@Override
	public Object doInBackground() {
		panel.setBusyState(true);

		VDSystem system = panel.getSystem();
		// With no user set on the panel, the connection's default user for the system is used.
		String libraryUser = (panel.user == null) ? panel.main.connectionManager.getUserName(system) : panel.user;

		try {
			// Save runs before reset. An exception is kept for execute to show.
			panel.main.connectionManager.saveLibraryGroup(system, libraryUser, libraryName);
			panel.main.connectionManager.resetLibraryGroup(system, libraryName);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}

		return null;
	}

	@Override
	public void execute() {
		panel.setBusyState(false);
		if (error != null) MessageDialogs.showException(panel, error, false);
		panel.finishSave();
	}

}
