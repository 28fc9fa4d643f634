/*
 * Holds one flattened tree entry for the combo box: the node, its depth, whether it has children,
 * and its user object.
 */
package unnamed;

public class TreeItem {
	Object node;
	int depth;
	boolean hasChildren;
	Object userObject;

	public TreeItem(Object node, int depth, boolean hasChildren, Object userObject) {
		this.node = node;
		this.depth = depth;
		this.hasChildren = hasChildren;
		this.userObject = userObject;
	}

	public Object getNode() {
		return this.node;
	}

	public int getDepth() {
		return this.depth;
	}

	public boolean hasChildren() {
		return this.hasChildren;
	}

	/**
	 * Returns the user object only when it is an ObjectNode, otherwise null.
	 */
	public ObjectNode getTypedUserObject() {
		if (this.userObject instanceof ObjectNode)
			return (ObjectNode) this.userObject;
		return null;
	}
}
