package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * This class provides a cell editor for a table that uses a standard combobox.
 */

public class ComboBoxCellEditor extends DefaultCellEditor
{
	protected JComboBox comboBox = null;

/**
 * This method creates a combo box for the specified values.
 * @param values The list of values to be displayed in the combo box.
 */

	public ComboBoxCellEditor(Vector values)
	{
		this(values, false);
	}
	
	public ComboBoxCellEditor(Vector values, boolean hasBlankRow)
	{
		this(new EditableComboBox(values), hasBlankRow);
	}	

/**
 * This method creates a combo box for the specified values.
 * @param comboBox An existing JComboBox component with values already loaded.
 */

	public ComboBoxCellEditor(JComboBox comboBox) {
		this(comboBox, false);
	}
	/**
	 * hasBlankRow is accepted here but only the combo box is stored.
	 */
	public ComboBoxCellEditor(JComboBox comboBox, boolean hasBlankRow) {
		super(comboBox);
		this.comboBox = comboBox;
		
		// Editing starts on the first click in the cell.
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
    	// The current cell value is preselected, so the editor opens on it.
    	comboBox.setSelectedItem(value);
		return comboBox;
	}
}
