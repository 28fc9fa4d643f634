package unnamed;

import javax.swing.JComboBox;

/**
 * Table cell editor that picks the value from a loaded combo box.
 */
public class ComboCellEditor extends ComboBoxCellEditor {

	public ComboCellEditor(JComboBox comboBox) {
		super(comboBox);
	}
}
