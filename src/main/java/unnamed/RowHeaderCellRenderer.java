package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * This class customizes the table header component so that the
 * header is displayed in selected or unselected mode.
 */

public class RowHeaderCellRenderer extends JLabel implements TableCellRenderer {
/* (non-Javadoc)
 * @see javax.swing.JLabel#JLabel()
 */
public RowHeaderCellRenderer() {
	super();
	setOpaque(true);
	setBorder(new BevelBorder(BevelBorder.RAISED));
	// The header label is shown disabled.
	setEnabled(false);
}
/* (non-Javadoc)
 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
 */
public java.awt.Component getTableCellRendererComponent(
	javax.swing.JTable table,
	Object value,
	boolean isSelected,
	boolean hasFocus,
	int row,
	int column) {
		// A selected header shows the selection colour with a lowered bevel. Otherwise it uses the
		// header colour with a raised bevel.
		setBackground(isSelected ? table.getSelectionBackground() : table.getTableHeader().getBackground());
		setBorder(isSelected ? new BevelBorder(BevelBorder.LOWERED) : new BevelBorder(BevelBorder.RAISED));
		return this;
	}
	
	public Dimension getPreferredSize() {
		// The fixed 10 by 10 size means the label text does not set the header height.
		return new Dimension(10,10);
	}
}
