/*
 * Confirms access to the reference's library on the given system, then searches for references to
 * the node's object and shows the returned list in the table of the given type. For OTHER_OBJECT
 * nodes, a new search is built from the node's reference plus the extra detail. For other nodes,
 * the node's reference is used directly as the search. A failed search opens an error dialog. The
 * loading flag is cleared only when access was granted, while busy is cleared on every run.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.VDSystem;

class LoadObjectReferenceTask extends BackgroundTask {

	final SystemExplorer owner;

	final ObjectType nodeType;

	final ObjectNode node;

	final String detail;

	final VDSystem system;

	final TableType tableType;

	ObjectResultList result;

	boolean succeeded;

	LoadObjectReferenceTask(SystemExplorer explorer, ObjectType type,
			ObjectNode objectNode, String objDetail, VDSystem system,
			TableType tableType) {
		this.owner = explorer;
		this.nodeType = type;
		this.node = objectNode;
		this.detail = objDetail;
		this.system = system;
		this.tableType = tableType;
	}

	@Override
	public Object doInBackground() {
		ObjectReferenceSearch reference;
		if (nodeType == ObjectType.OTHER_OBJECT) {
			ObjectReferenceNew orn = node.getReference();
			reference = new ObjectReferenceSearch(orn.getObjectName(), orn
					.getLibrary(), orn.getObjectType(), "*ALL");
			reference.setDetail(detail);
		} else {
			reference = (ObjectReferenceSearch) node.getReference();
		}
		succeeded = Main.checkLibraryAccess(owner.main.connectionManager,
				system, reference.getLibrary());
		if (succeeded)
			result = owner.main.connectionManager.searchObjectReferences(
					system, reference);
		return null;
	}

	@Override
	public void execute() {
		if (succeeded) {
			if (result.isFailed()) {
				MessageDialogs.showQueryResult(owner, result.getError());
			} else if (result != null) {
				owner.populateTable(owner, result, tableType.getCode());
				// Only the detailed list type supplies a total size; any other list leaves the
				// status text empty.
				if (result instanceof DetailedObjectResultList)
					owner.statusText = ((DetailedObjectResultList) result)
							.getTotalSize();
				else
					owner.statusText = "";
				owner.refreshSelection();
			}
			owner.loading = false;
		}
		Main.setBusy(owner, false);
	}

}
