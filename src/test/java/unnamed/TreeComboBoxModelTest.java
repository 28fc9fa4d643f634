/*
 * Builds a small tree model and wraps it in a tree combo box, whose model flattens the tree into a
 * list in depth-first pre-order. Each item in the list carries its depth and whether it has
 * children. The test then shows that the model follows the tree: inserting a node grows the list
 * and moves the selection back to the root item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class TreeComboBoxModelTest {

	private static DefaultMutableTreeNode node(ObjectType type, String name) {
		// Only the type and the name vary; the other constructor arguments are the same for every
		// node in the test.
		return new DefaultMutableTreeNode(new ObjectNode(type, name, "PROD", "", ""));
	}

	@Test
	void theSystemComboListsTheTreeInOrderWithDepthsAndFollowsInsertions() {
		DefaultMutableTreeNode root = node(ObjectType.ROOT, "IBM i Network");
		DefaultMutableTreeNode prod = node(ObjectType.AS400, "PROD");
		DefaultMutableTreeNode test = node(ObjectType.AS400, "TEST");
		root.add(prod);
		root.add(test);
		prod.add(node(ObjectType.DB2, "Database"));
		DefaultTreeModel tree = new DefaultTreeModel(root);
		TreeComboBox combo = new TreeComboBox(tree);
		combo.setRenderer(new javax.swing.DefaultListCellRenderer()); // the icons are not on the test path
		TreeComboBoxModel model = (TreeComboBoxModel) combo.getModel();

		assertEquals(4, model.getSize());
		// Pre-order puts Database, the child of PROD, before its sibling TEST, and depths count
		// from 0 at the root.
		String[] names = { "IBM i Network", "PROD", "Database", "TEST" };
		int[] depths = { 0, 1, 2, 1 };
		for (int i = 0; i < names.length; i++) {
			TreeItem item = (TreeItem) model.getElementAt(i);
			assertEquals(names[i], item.getTypedUserObject().getName());
			assertEquals(depths[i], item.getDepth());
		}
		assertTrue(((TreeItem) model.getElementAt(1)).hasChildren());
		assertFalse(((TreeItem) model.getElementAt(3)).hasChildren());

		// a choice survives until the tree changes; a rebuild goes back to the root
		model.setSelectedItem(model.getElementAt(3));
		assertEquals(4, model.getSize());
		assertSame(model.getElementAt(3), model.getSelectedItem());
		// The new node is child 0 of TEST, the last top-level node, so it lands at list index 4,
		// right after TEST; the rebuild drops the earlier choice of index 3 and selects index 0.
		tree.insertNodeInto(node(ObjectType.IFS_ROOT, "IFS"), test, 0);
		assertEquals(5, model.getSize());
		assertEquals("IFS", ((TreeItem) model.getElementAt(4)).getTypedUserObject().getName());
		assertSame(model.getElementAt(0), model.getSelectedItem());
	}
}
