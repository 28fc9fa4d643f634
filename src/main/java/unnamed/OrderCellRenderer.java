/*
 * Renderer for the sort-order column. It greys the cells while the owning panel's table is
 * disabled, otherwise uses the look-and-feel table colours, and opens the editor for a cell as
 * soon as that cell is painted with focus.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class OrderCellRenderer extends DefaultTableCellRenderer {

	final SpecPanel owner;

	OrderCellRenderer(SpecPanel s) {
		super();
		owner = s;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (hasFocus) {
			table.editCellAt(row, column);
		}
		// When the table is disabled only the background is set, so the foreground stays as set on
		// an earlier pass.
		if (!owner.getTable().isEnabled())
			setBackground(Color.lightGray);
		else {
			setBackground(UIManager.getColor("Table.background"));
			setForeground(UIManager.getColor("Table.foreground"));
		}
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
