/*
 * Walks a vector of tree nodes and asks the owning explorer to expand each one that is not of ROOT
 * type, then calls setNodeExpanded on the root node with false.
 */
package unnamed;

import java.util.Vector;

class ExpandPathsTask implements Runnable {

	final SystemExplorer owner;

	final Vector nodes;

	final ObjectNode root;

	ExpandPathsTask(SystemExplorer instance, Vector pathVector,
			ObjectNode treeRoot) {
		this.owner = instance;
		this.nodes = pathVector;
		this.root = treeRoot;
	}

	@Override
	public void run() {
		for (int i = 0; i < nodes.size(); i++) {
			ObjectNode node = (ObjectNode) nodes.elementAt(i);
			if (node.getType() != ObjectType.ROOT)
				owner.setNodeExpanded(owner, node, true);
		}
		owner.setNodeExpanded(owner, root, false);
	}

}
