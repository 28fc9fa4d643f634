/*
 * Runs an authority query for the node's member and description, then shows the resulting file
 * listing in the table of the given type. A failed listing instead opens a message dialog with its
 * error and clears the busy state. The explorer's loading flag is cleared after either outcome.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

class LoadFileListTask extends BackgroundTask {

	FileListing result;

	final SystemExplorer owner;

	final TableType tableType;

	final IBMiSessionManager loader;

	final VDSystem system;

	final ObjectNode node;

	LoadFileListTask(SystemExplorer explorer, TableType tableType,
			IBMiSessionManager loader, VDSystem system,
			ObjectNode objectNode) {
		this.owner = explorer;
		this.tableType = tableType;
		this.loader = loader;
		this.system = system;
		this.node = objectNode;
	}

	@Override
	public Object doInBackground() {
		// Only the two file-table types ask for the simple form of the query.
		boolean simpleQuery = tableType == TableType.FILE_TABLE_SQL
				|| tableType == TableType.FILE_TABLE;
		result = loader.runAuthorityQuery(system, node.getMember(),
				node.getDescription(), NamingTerminology.fromNamingSetting(),
				simpleQuery);
		return null;
	}

	@Override
	public void execute() {
		if (result.isFailed()) {
			MessageDialogs.showQueryResult(owner, result.getError());
			Main.setBusy(owner, false);
		} else if (result != null) {
			owner.populateTable(owner, result, tableType.getCode());
			owner.statusText = result.getText();
			owner.refreshSelection();
		}
		owner.loading = false;
	}

}
