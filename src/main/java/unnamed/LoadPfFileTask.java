/*
 * Builds a PF object spec from the node's member and the current naming setting, then fetches its
 * result through the connection manager. When a result comes back, it is shown in the table of the
 * given type and its text becomes the status text.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

class LoadPfFileTask extends BackgroundTask {

	final SystemExplorer owner;

	final TableType tableType;

	final ObjectNode node;

	final VDSystem system;

	FileListing result = null;

	LoadPfFileTask(SystemExplorer explorer, TableType tableType,
			ObjectNode objectNode, VDSystem system) {
		this.owner = explorer;
		this.tableType = tableType;
		this.node = objectNode;
		this.system = system;
	}

	@Override
	public Object doInBackground() {
		boolean simpleQuery = tableType == TableType.FILE_TABLE_SQL
				|| tableType == TableType.FILE_TABLE;
		LibraryObjectSpec server = LibraryObjectSpec.create(node.getMember(),
				"PF", NamingTerminology.fromNamingSetting(), simpleQuery);
		result = owner.main.connectionManager
				.getObjectSpecResult(system, server);
		return null;
	}

	@Override
	public void execute() {
		// A null result leaves the table, the status text and the loading flag unchanged.
		if (result != null) {
			owner.populateTable(owner, result, tableType.getCode());
			owner.statusText = result.getText();
			owner.refreshSelection();
			owner.loading = false;
		}
	}

}
