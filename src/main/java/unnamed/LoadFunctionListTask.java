/*
 * Searches for functions matching the node's description on the explorer's current system and
 * places the result in the function table. A failed search empties that table instead. The table
 * is then redrawn, and the status bar shows the row count of the current table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;

class LoadFunctionListTask extends BackgroundTask {

	QueryResult result;

	final SystemExplorer owner;

	final ObjectNode node;

	final IBMiSessionManager loader;

	LoadFunctionListTask(SystemExplorer explorer, ObjectNode objectNode,
			IBMiSessionManager loader) {
		this.owner = explorer;
		this.node = objectNode;
		this.loader = loader;
	}

	@Override
	public Object doInBackground() {
		SQLSearchReferenceFunctions reference = new SQLSearchReferenceFunctions(
				"*ALL", node.getDescription());
		result = loader
				.searchFunctions(owner.systemList.getSystem(owner
						.getCurrentSystemName()), reference);
		return null;
	}

	@Override
	public void execute() {
		Main.setRefreshing(false);
		Main.setBusy(owner, false);
		if (result.isFailed())
			owner.tables[TableType.FUNC_TABLE.getCode()].clearRows();
		else
			owner.tables[TableType.FUNC_TABLE.getCode()].setRows(result);
		owner.tables[TableType.FUNC_TABLE.getCode()].refresh();
		// The count is read from the current table, not directly from the function table.
		owner.main.getStatusBar().setRowCount(owner.getCurrentTable().getRowCount());
		owner.refreshSelection();
	}

}
