/*
 * Loads one folder node's member listing for a system in the background and then applies it to the
 * explorer tree. doInBackground must run before execute, because execute reads the loadedSystem it
 * stores and restores the node only when that result is not null.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class KeyStoreLoadTask extends BackgroundTask {
	FileListing loadedSystem = null;
	final ObjectNode folderNode;
	final VDSystem system;
	final DefaultMutableTreeNode node;
	final TreePath path;
    final SystemExplorer owner;
    	
	KeyStoreLoadTask(final SystemExplorer owner, final ObjectNode folderNode,
	        final VDSystem system, final DefaultMutableTreeNode node, 
	        final TreePath path) {
		super();
		this.owner = owner;
		this.folderNode = folderNode;
		this.system = system;
		this.node = node;
		this.path = path;		
	}
	
	@Override
	public Object doInBackground() {
		// The spec asks for the folder member's "PF" objects, named according to the current
		// naming setting.
		final LibraryObjectSpec spec = LibraryObjectSpec.create(
				folderNode.getMember(), "PF", NamingTerminology.fromNamingSetting(), 
						true);		
		loadedSystem = owner.mainApp.connectionManager.getObjectSpecResult(system, spec);
		return null;
	}
	
	@Override
	public void execute() {
		// A null result, for example when nothing was loaded, leaves the tree node as it was.
		if (loadedSystem != null) {
			owner.restoreSystemNode(loadedSystem, node, path);
		}		
		// Cleared after use, so selectChildNode runs only once per pending selection.
		if (owner.pendingSelection != null) {
			owner.selectChildNode();
			owner.pendingSelection = null;
		}
		if (owner.hasPendingLoads()) {
			Main.setBusy(owner, false);
		}
	}		
}
