package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.table.TableCellRenderer;

/**
 * This class implements a table cell renderer to display a button in
 * the cell.
 */

public class ButtonCellRenderer extends JButton implements TableCellRenderer {

	public ButtonCellRenderer() {
		super();
	}

	/**
	 * The cell value is ignored. Every cell shows a blank button, and only its background follows
	 * the selection.
	 */
	public Component getTableCellRendererComponent(javax.swing.JTable table, Object obj, boolean selected, boolean hasFocus, int row, int col)
	{
		setText(" ");
		if (selected) {
			this.setBackground(table.getSelectionBackground());
		}
		else {
			this.setBackground(table.getBackground());
		}

		return(this);
	}
}
