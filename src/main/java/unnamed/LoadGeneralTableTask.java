/*
 * Runs the object action for the node with the current naming setting and writes the result's rows
 * straight into the general table, without going through populateTable. It then redraws the table
 * and clears the loading flag.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.util.AbstractList;

class LoadGeneralTableTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	FileInfoResult result = null;

	final ObjectNode node;

	LoadGeneralTableTask(SystemExplorer explorer, IBMiSessionManager loader,
			VDSystem system, ObjectNode objectNode) {
		this.owner = explorer;
		this.loader = loader;
		this.system = system;
		this.node = objectNode;
	}

	@Override
	public Object doInBackground() {
		// Busy is set here only if nothing has set it already.
		if (!Main.isBusy())
			Main.setBusy(owner, true);
		result = loader.runObjectAction(system, node, NamingTerminology
				.fromNamingSetting());
		return null;
	}

	@Override
	public void execute() {
		owner.tables[TableType.GENERAL_TABLE.getCode()].setRows((AbstractList) result
				.getRows());
		owner.tables[TableType.GENERAL_TABLE.getCode()].refresh();
		owner.refreshSelection();
		owner.loading = false;
	}

}
