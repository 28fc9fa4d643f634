/*
 * Background task behind refreshGroupsAndSelect: doInBackground fetches the system's library list
 * groups. execute clears the refreshing and busy flags set before the task started, fills the
 * groups table, and then selects groupToSelect when one is given. Selection has to come after
 * population, because selectGroup only searches rows already in the table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

/**
 * Task for {@link LibraryListGroupPanel#refreshGroupsAndSelect(Main, VDSystem, String)}.
 */
class LoadGroupsTask extends BackgroundTask {
	QueryResult groups = new QueryResult(2);
	final Main main;
	final VDSystem system;
	final String groupToSelect;

	final LibraryListGroupPanel owner;
	
	LoadGroupsTask(LibraryListGroupPanel owner, Main main, VDSystem system, String groupToSelect) {
		this.owner = owner;
		this.main = main;

		this.system = system;
		this.groupToSelect = groupToSelect;
	}

	@Override
	public Object doInBackground() {
		groups = main.connectionManager.getLibraryListGroups(system);
		return null;
	}
	
	@Override
	public void execute() {
		Main.setRefreshing(false);
		owner.setBusyState(false);
		
		owner.populateGroups(groups);
		
		// Select given group
		if (groupToSelect != null) {
			owner.selectGroup(groupToSelect);
		}
	}	
}
