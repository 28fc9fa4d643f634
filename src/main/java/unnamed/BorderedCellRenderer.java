/*
 * Renders each cell with a black line border and the value's string form as text, returning this
 * same renderer component for every cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BorderedCellRenderer extends DefaultTableCellRenderer 
{
	final ColumnPickerPanel owner;

	public BorderedCellRenderer(ColumnPickerPanel owner)
	{
		this.owner = owner;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
													    boolean hasFocus, int row, int column)
	{
		setBorder(BorderFactory.createLineBorder(Color.black));
		// The value must be non-null, because its toString is called directly.
		this.setText(value.toString());
		return this;
	}
}
