package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Shows a TreeItem of a TreeComboBox as its node's icon and label, indented by the item's depth in
 * the list and not indented in the closed combo box.
 */
class TreeComboBoxRenderer extends JLabel implements ListCellRenderer {

	static final int INDENT = 16;

	final TreeComboBox comboBox;

	TreeComboBoxRenderer(TreeComboBox comboBox) {
		this.comboBox = comboBox;
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		setText("");
		setIcon(null);
		setBorder(TreeComboBox.emptyBorder);
		if (value instanceof TreeItem) {
			TreeItem item = (TreeItem) value;
			ObjectNode node = item.getTypedUserObject();
			if (node != null) {
				setText(node.getLabel());
				setIcon(node.getIcon());
			}
			if (index != -1) {
				setBorder(new EmptyBorder(0, item.getDepth() * INDENT, 0, 0));
			}
		}
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		setFont(list.getFont());
		return this;
	}
}
