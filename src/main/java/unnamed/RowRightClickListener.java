/*
 * On right-button release over the owner's table, records the clicked column in owner.sortColumn,
 * selects the clicked row and shows the table popup. Clicks are ignored while the owner has no
 * tablePopupMenu.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RowRightClickListener extends MouseAdapter {

	final FileObjectTablePanel owner;
	
	RowRightClickListener(FileObjectTablePanel owner) {
		this.owner = owner;
	}

	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e) && owner.tablePopupMenu != null) {
			Point p = new Point(e.getX(), e.getY());
			owner.sortColumn = owner.table.columnAtPoint(p);
			int row = owner.table.rowAtPoint(p);
			// rowAtPoint gives -1 below the last row, and the selection is then left unchanged.
			if (row > -1)
				owner.table.setRowSelectionInterval(row, row);
			MenuFactory.showPopupWithinScreen(owner.table, owner.tablePopupMenu, e.getX(), e.getY());
		}
	}
}
