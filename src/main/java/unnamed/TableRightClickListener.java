/*
 * On right-button release over the owner's table, records the clicked column in owner.sortColumn
 * and shows the owner's popupMenu.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TableRightClickListener extends MouseAdapter {

	final FileObjectTablePanel owner;
	
	TableRightClickListener(FileObjectTablePanel owner) {
		this.owner = owner;
	}
	
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			Point p = new Point(e.getX(), e.getY());
			owner.sortColumn = owner.table.columnAtPoint(p);
			// The y position is the negated table y rather than the click y. Inside a scroll
			// viewport, where the table's y is minus the scroll offset, this places the popup at
			// the top of the visible part of the table.
			MenuFactory.showPopupWithinScreen(owner.table, owner.popupMenu, e.getX(), -owner.table.getBounds().y);						
		}
	}	
}
