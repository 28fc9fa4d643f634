/*
 * Lists IFS files under the node's member and shows them in the IFS table. It also records in the
 * explorer's IFS settings whether the system found from the node's library grants IFS access and
 * IFS write access. Busy and refreshing flags are raised before the listing and lowered after the
 * table is filled.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

class LoadIfsTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	QueryResult result = null;

	final ObjectNode node;

	LoadIfsTask(SystemExplorer explorer, IBMiSessionManager loader,
			VDSystem system, ObjectNode objectNode) {
		this.owner = explorer;
		this.loader = loader;
		this.system = system;
		this.node = objectNode;
	}

	@Override
	public Object doInBackground() {
		Main.setBusy(owner, true);
		Main.setRefreshing(true);
		result = loader.listIfsFiles(system, node.getMember());
		owner.ifsSettings.setIfsAvailable(owner.main.connectionManager
				.hasAuthority(owner.systemList.getSystem(node.getLibrary()),
						SurveyorAuthoritiesNew.ALLOWED_IFS));
		// When IFS access is denied, the shared flag keeps whatever value it had before.
		if (owner.ifsSettings.isIfsAvailable())
			owner.ifsSettings.setIfsShared(owner.main.connectionManager
					.hasAuthority(owner.systemList.getSystem(node.getLibrary()),
							SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		return null;
	}

	@Override
	public void execute() {
		owner.populateTable(owner, result, TableType.IFS_TABLE.getCode());
		owner.refreshSelection();
		owner.loading = false;
		Main.setRefreshing(false);
		Main.setBusy(owner, false);
		owner.applyUserName(owner.getCurrentPath());
	}
}
