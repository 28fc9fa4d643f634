/*
 * Loads the library list for a system and adds it under the given tree node and path. After the
 * entries are added, any pending selection is applied once and cleared. The busy state is dropped
 * when the explorer's hasPendingLoads returns true.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class LoadFolderTask extends BackgroundTask {

	final SystemExplorer owner;

	final IBMiSessionManager loader;

	final VDSystem system;

	LibraryListSource result;

	final DefaultMutableTreeNode treeNode;

	final TreePath treePath;

	LoadFolderTask(SystemExplorer explorer, IBMiSessionManager loader,
			VDSystem system, DefaultMutableTreeNode treeNode, TreePath treePath) {
		this.owner = explorer;
		this.loader = loader;
		this.system = system;
		this.treeNode = treeNode;
		this.treePath = treePath;
	}

	@Override
	public Object doInBackground() {
		// If connect fails, result stays null and is passed to addEntries as it is.
		if (loader.connect(system))
			result = loader.getLibraries(system, true);
		return null;
	}

	@Override
	public void execute() {
		owner.addEntries(result, treeNode, treePath);
		// Clearing pendingSelection stops a later task from applying it again.
		if (owner.pendingSelection != null) {
			owner.selectChildNode();
			owner.pendingSelection = null;
		}
		if (owner.hasPendingLoads())
			Main.setBusy(owner, false);
	}

}
