/*
 * Checks access to the reference's library on the given system and, if granted, searches objects
 * with the SQL reference. The result is shown in the table of the given type with an empty status
 * text. A failed search opens an error dialog, and a null result changes no table. Busy is cleared
 * in every case, but loading only when access was granted.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

class LoadSqlReferenceTask extends BackgroundTask {

	final SystemExplorer owner;

	final VDSystem system;

	final SQLSearchReference reference;

	final TableType tableType;

	FileInfoResult result;

	boolean succeeded;

	LoadSqlReferenceTask(SystemExplorer explorer, VDSystem system,
			SQLSearchReference refernece, TableType tableType) {
		this.owner = explorer;
		this.system = system;
		this.reference = refernece;
		this.tableType = tableType;
	}

	@Override
	public Object doInBackground() {
		succeeded = Main.checkLibraryAccess(owner.main.connectionManager,
				system, reference.getLibrary());
		if (succeeded)
			result = owner.main.connectionManager
					.searchObjects(system, reference);
		return null;
	}

	@Override
	public void execute() {
		if (succeeded) {
			if (result != null && result.isFailed()) {
				MessageDialogs.showQueryResult(owner, result.getError());
			} else if (result != null) {
				owner.populateTable(owner, result, tableType.getCode());
				owner.statusText = "";
				owner.refreshSelection();
			}
			owner.loading = false;
		}
		Main.setBusy(owner, false);
	}

}
