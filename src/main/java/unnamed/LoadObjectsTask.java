/*
 * Loads object information for the node's member with the chosen sort and filter options and
 * passes it to populateTable for the given table type, even when the load failed. On success, the
 * status text is taken from the result when it is a FileListing. On failure, only the busy state
 * is cleared.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

class LoadObjectsTask extends BackgroundTask {

	final SystemExplorer owner;

	final TableType tableType;

	final VDSystem system;

	final ObjectNode node;

	final boolean sorted, filtered;

	RequestResult result = null;

	LoadObjectsTask(SystemExplorer explorer, VDSystem system,
			ObjectNode objectNode, boolean sortList, boolean filterList,
			TableType tableType) {
		this.owner = explorer;
		this.system = system;
		this.node = objectNode;
		this.sorted = sortList;
		this.filtered = filterList;
		this.tableType = tableType;
	}

	@Override
	public Object doInBackground() {
		result = owner.main.connectionManager.loadObjectInfo(system, node
				.getMember(), sorted, filtered);
		return null;
	}

	@Override
	public void execute() {
		owner.populateTable(owner, result, tableType.getCode());
		if (!result.isFailed()) {
			if (result instanceof FileListing)
				owner.statusText = ((FileListing) result).getText();
			owner.refreshSelection();
		} else {
			Main.setBusy(owner, false);
		}
		owner.loading = false;
	}

}
