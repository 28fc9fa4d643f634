/*
 * Builds an LF object spec from the node's member and the current naming setting, then fetches its
 * result through the connection manager. The result is shown in the table of the given type, and
 * its text becomes the explorer's status text.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

class LoadLfFileTask extends BackgroundTask {

	final SystemExplorer owner;

	final TableType tableType;

	final ObjectNode node;

	final VDSystem system;

	FileListing result = null;

	LoadLfFileTask(SystemExplorer explorer, TableType tableType,
			ObjectNode objectNode, VDSystem system) {
		this.owner = explorer;
		this.tableType = tableType;
		this.node = objectNode;
		this.system = system;
	}

	@Override
	public Object doInBackground() {
		// Only the two file-table types request the simple query form.
		boolean simpleQuery = tableType == TableType.FILE_TABLE_SQL
				|| tableType == TableType.FILE_TABLE;
		LibraryObjectSpec server = LibraryObjectSpec.create(node.getMember(),
				"LF", NamingTerminology.fromNamingSetting(), simpleQuery);
		result = owner.main.connectionManager
				.getObjectSpecResult(system, server);
		return null;
	}

	@Override
	public void execute() {
		owner.populateTable(owner, result, tableType.getCode());
		owner.statusText = result.getText();
		owner.refreshSelection();
		owner.loading = false;
	}

}
