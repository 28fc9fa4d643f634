/*
 * Flattens a TreeModel into a depth-first list of TreeItems for a combo box. Tree events only mark
 * the list dirty. The next getSize rebuilds it, resets the selection to the first item and fires a
 * change. getElementAt reads the current list without rebuilding, so it depends on getSize having
 * run since the last tree change.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

class TreeComboBoxModel extends AbstractListModel implements ComboBoxModel,
		TreeModelListener {
	TreeModel treeModel;
	/**
	 * Starts true so the first getSize builds the list.
	 */
	boolean dirty = true;
	Object selectedItem;
	ArrayList items = new ArrayList();
	final TreeComboBox comboBox;

	public TreeComboBoxModel(TreeComboBox comboBox, TreeModel treeModel) {
		super();
		this.comboBox = comboBox;
		this.treeModel = treeModel;
		// Registers so that later tree edits mark the list dirty.
		treeModel.addTreeModelListener(this);
		comboBox.setRenderer(new TreeComboBoxRenderer(comboBox));
	}

	public void setSelectedItem(Object anObject) {
		selectedItem = anObject;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public int getSize() {
		rebuildItems();
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	public void treeNodesChanged(TreeModelEvent event) {
		dirty = true;
	}

	public void treeNodesInserted(TreeModelEvent event) {
		dirty = true;
	}

	public void treeNodesRemoved(TreeModelEvent event) {
		dirty = true;
	}

	public void treeStructureChanged(TreeModelEvent event) {
		dirty = true;
	}

	void rebuildItems() {
		if (this.dirty) {
			// A fresh list replaces the old one, and the root becomes the first item at depth 0.
			this.items = new ArrayList();
			collectNodes(this.treeModel.getRoot(), 0);
			if (this.items.size() > 0)
				this.selectedItem = this.items.get(0);
			this.dirty = false;
			fireContentsChanged(this, 0, 0);
		}
	}

	void collectNodes(Object node, int depth) {
		// Each node's user object is read through a cast, so every node must be a
		// DefaultMutableTreeNode. A parent is added before its children, which get depth plus one.
		// For example, a root with two leaves gives depths 0, 1, 1.
		if (this.treeModel.isLeaf(node))
			addItem(node, depth, false,
					((DefaultMutableTreeNode) node).getUserObject());
		else {
			int j = this.treeModel.getChildCount(node);
			addItem(node, depth, true,
					((DefaultMutableTreeNode) node).getUserObject());
			depth++;
			for (int i = 0; i < j; i++)
				collectNodes(this.treeModel.getChild(node, i), depth);
			depth--;
		}
	}

	void addItem(Object node, int depth, boolean hasChildren, Object userObject) {
		this.items.add(new TreeItem(node, depth, hasChildren, userObject));
	}
}
