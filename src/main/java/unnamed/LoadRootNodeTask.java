/*
 * Builds the entries shown under a system node. After a successful connect it adds one to three
 * rows of three values each: the node, an empty string and the subtitle. The database and IFS rows
 * each depend on an authority checked against the system found from the node's library, and a row
 * for the explorer's layout root is always added. If the connect fails, an empty list is used and
 * the failed flag is set.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class LoadRootNodeTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	ResultList result = null;

	/**
	 * Set only when the connect fails; execute uses it to drop the busy state.
	 */
	boolean failed = false;

	final ObjectNode node;

	final DefaultMutableTreeNode treeNode;

	final TreePath treePath;

	LoadRootNodeTask(SystemExplorer explorer, IBMiSessionManager loader,
			VDSystem system, ObjectNode objectNode,
			DefaultMutableTreeNode treeNode, TreePath treePath) {
		this.owner = explorer;
		this.loader = loader;
		this.system = system;
		this.node = objectNode;
		this.treeNode = treeNode;
		this.treePath = treePath;
	}

	@Override
	public Object doInBackground() {
		if (loader.connect(system)) {
			result = new ResultList(3);
			// The database row is added only with object access on the system looked up by the
			// node's library.
			if (owner.main.connectionManager
					.hasAuthority(owner.systemList.getSystem(node.getLibrary()),
							SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS)) {
				ObjectNode dbNode = new ObjectNode(ObjectType.DB2, "Database",
						system.getSystem(), "", "");
				dbNode.setSubtitle("QSYS File System");
				result.addValue(dbNode);
				result.addValue("");
				result.addValue("QSYS File System");
				result.endRow();
			}
			// The IFS row needs IFS read access; the IFS flags are set from the same check, and
			// shared only if IFS is available.
			if (owner.main.connectionManager
					.hasAuthority(owner.systemList.getSystem(node.getLibrary()),
							SurveyorAuthoritiesNew.ALLOWED_IFS)) {
				owner.ifsSettings.setIfsAvailable(owner.main.connectionManager
						.hasAuthority(owner.systemList.getSystem(node
								.getLibrary()), SurveyorAuthoritiesNew.ALLOWED_IFS));
				if (owner.ifsSettings.isIfsAvailable())
					owner.ifsSettings
							.setIfsShared(owner.main.connectionManager
									.hasAuthority(owner.systemList
											.getSystem(node.getLibrary()), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
				ObjectNode ifsNode = new ObjectNode(ObjectType.IFS_ROOT, "IFS",
						system.getSystem(), "/", "");
				ifsNode.setSubtitle("Integrated File System");
				result.addValue(ifsNode);
				result.addValue("");
				result.addValue("Integrated File System");
				result.endRow();
			}
			// The layout-root row is added whenever the connect succeeded, with no authority
			// check, so a connected system always shows at least this row.
			ObjectNode rootNode = owner.layoutRootFor(system);
			result.addValue(rootNode);
			result.addValue("");
			result.addValue(rootNode.getSubtitle());
			result.endRow();
		} else {
			result = new ResultList(0);
			failed = true;
		}
		return null;
	}

	@Override
	public void execute() {
		owner.addEntries(result, treeNode, treePath);
		if (owner.pendingSelection != null) {
			owner.selectChildNode();
			owner.pendingSelection = null;
		}
		// Busy is cleared when hasPendingLoads returns true or when the connect failed. Without
		// failed, a failed connect with that check false would leave busy set.
		if (owner.hasPendingLoads() || failed)
			Main.setBusy(owner, false);
	}

}
