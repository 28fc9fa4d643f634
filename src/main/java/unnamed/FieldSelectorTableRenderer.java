package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the field list of a FieldSelectorDialog: the field column shows the field name with the
 * key icon for key fields and the field icon for the rest.
 */
class FieldSelectorTableRenderer extends ColoredCellRenderer {
	final FieldSelectorDialog owner;

	public FieldSelectorTableRenderer(FieldSelectorDialog owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setIcon(null);
		if (value instanceof FileInformation.FieldInformation) {
			FileInformation.FieldInformation field = (FileInformation.FieldInformation) value;
			setIcon(field.keyPosition != 0 ? Main.resources.keyIcon : Main.resources.fieldIcon);
			setToolTipText(field.getFieldDescription());
			value = field.name;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
