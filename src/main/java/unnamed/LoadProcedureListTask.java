/*
 * Fetches procedure details for the node's description on the current system and writes them into
 * the procedure table during doInBackground itself. Execute only lowers the refreshing and busy
 * flags, redraws that table, updates the status-bar row count from the current table and refreshes
 * the selection.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class LoadProcedureListTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final ObjectNode node;

	LoadProcedureListTask(SystemExplorer explorer, IBMiSessionManager loader,
			ObjectNode objectNode) {
		this.owner = explorer;
		this.loader = loader;
		this.node = objectNode;
	}

	@Override
	public Object doInBackground() {
		owner.tables[TableType.PROC_TABLE.getCode()].setRowsFromVector(loader
				.getProcedureDetails(owner.systemList.getSystem(owner
						.getCurrentSystemName()), node.getDescription()));
		return null;
	}

	@Override
	public void execute() {
		Main.setRefreshing(false);
		Main.setBusy(owner, false);
		owner.tables[TableType.PROC_TABLE.getCode()].refresh();
		owner.main.getStatusBar().setRowCount(owner.getCurrentTable().getRowCount());
		owner.refreshSelection();
	}

}
