/*
 * Runs a listing for the node on the given system and fills the general table with it, then
 * refreshes the selection and clears the explorer's loading flag.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

class LoadGeneralRootTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	FileInfoResult result = null;

	final ObjectNode node;

	LoadGeneralRootTask(SystemExplorer explorer, IBMiSessionManager loader,
			VDSystem system, ObjectNode objectNode) {
		this.owner = explorer;
		this.loader = loader;
		this.system = system;
		this.node = objectNode;
	}

	@Override
	public Object doInBackground() {
		result = loader.runListing(system, node);
		return null;
	}

	@Override
	public void execute() {
		owner.populateTable(owner, result, TableType.GENERAL_TABLE.getCode());
		owner.refreshSelection();
		owner.loading = false;
	}

}
