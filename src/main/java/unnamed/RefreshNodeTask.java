/*
 * Runs the object action again for the node with the current naming setting and adds the returned
 * entries under the given tree node and path. Any pending selection is then applied once and
 * cleared. Busy is cleared only when the loading flag is false and hasPendingLoads returns true.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class RefreshNodeTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	final ObjectNode node;

	final DefaultMutableTreeNode treeNode;

	final TreePath treePath;

	FileInfoResult result;

	RefreshNodeTask(SystemExplorer explorer, IBMiSessionManager loader,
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
		result = loader.runObjectAction(system, node, NamingTerminology
				.fromNamingSetting());
		return null;
	}

	@Override
	public void execute() {
		owner.addEntries(result, treeNode, treePath);
		if (owner.pendingSelection != null) {
			owner.selectChildNode();
			owner.pendingSelection = null;
		}
		if (!owner.loading && owner.hasPendingLoads())
			Main.setBusy(owner, false);
	}

}
