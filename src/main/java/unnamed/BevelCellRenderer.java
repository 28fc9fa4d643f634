/*
 * Renders every table cell with one shared Ruler component that has a raised bevel border, copying
 * the table's font into it on each call and ignoring the cell value, selection, focus and
 * position.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class BevelCellRenderer extends Ruler implements TableCellRenderer {

	public BevelCellRenderer() {
		super();
		super.setBorder(new BevelBorder(BevelBorder.RAISED));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int r, int c) {
		setRulerFont(table.getFont());
		return (Component) this;
	}
}
