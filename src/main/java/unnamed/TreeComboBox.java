/*
 * Shows a TreeModel as a flat combo box list through a TreeComboBoxModel and a
 * TreeComboBoxRenderer.
 */
package unnamed;

import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;

public class TreeComboBox extends JComboBox {
	static Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

	public TreeComboBox(TreeModel treeModel) {
		setModel(new TreeComboBoxModel(this, treeModel));
		setRenderer(new TreeComboBoxRenderer(this));
	}
}
