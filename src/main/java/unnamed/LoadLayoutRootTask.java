/*
 * Both the system lookup and the administrator check use the name from getCurrentSystemName. The
 * listing goes to the layout-root table, after which the selection is refreshed and the loading
 * flag cleared.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

/**
 * Lists layout files on the current system, passing along whether administrator rights are held.
 */
class LoadLayoutRootTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	QueryResult result = null;

	LoadLayoutRootTask(SystemExplorer explorer, IBMiSessionManager loader) {
		this.owner = explorer;
		this.loader = loader;
	}

	@Override
	public Object doInBackground() {
		// The authority check runs before the listing, because its boolean is an argument to
		// listLayoutFiles.
		result = loader.listLayoutFiles(owner.systemList.getSystem(owner
				.getCurrentSystemName()), owner.main.connectionManager
				.hasAuthority(owner.systemList.getSystem(owner
						.getCurrentSystemName()), SurveyorAuthoritiesNew.ADMINISTRATOR));
		return null;
	}

	@Override
	public void execute() {
		owner.populateTable(owner, result, TableType.LAYOUT_TABLE_ROOT
				.getCode());
		owner.refreshSelection();
		owner.loading = false;
	}

}
