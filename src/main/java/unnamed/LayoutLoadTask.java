/*
 * Loads a system's layout list in two steps: doInBackground connects, fetches the rows and resets
 * visibleRows, and execute installs the rows in the table model and reapplies the filter.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

class LayoutLoadTask extends BackgroundTask {

	ResultRows layoutResult;
	boolean loaded;
	final VDSystem system;
	final FileLayoutManager manager;

	LayoutLoadTask(FileLayoutManager manager, VDSystem system) {
		super();
		this.manager = manager;
		this.system = system;
	}

	@Override
	public Object doInBackground() {
		manager.setBusy(true);
		// Nothing is fetched when the connection fails; loaded stays false, so execute only clears
		// the busy state.
		if (manager.main.connectionManager.ensureConnected(system)) {
			if (manager.systemChanging) {
				manager.systemChanging = false;
				manager.ownerFilter.setText(manager.main.connectionManager.getUserName(system));
			}
			// The listing call receives whether the user has administrator authority on this
			// system.
			layoutResult = manager.main.connectionManager.listLayoutFiles(system, manager.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ADMINISTRATOR));
			manager.resetVisibleRows(layoutResult.getRowCount());
			loaded = true;
		}
		return null;
	}

	@Override
	public void execute() {
		if (loaded) {
			manager.layoutTableModel.rows = layoutResult.getRows();
			manager.layoutTableModel.refresh();
			manager.applyFilter();
		}
		manager.setBusy(false);
	}
}
