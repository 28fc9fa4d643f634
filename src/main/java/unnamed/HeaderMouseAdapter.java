/*
 * Opens the field map panel's Exclude All / Include All popup when the Exclude column header is
 * right-clicked once, showing it at the click point through MenuFactory.showPopupWithinScreen.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class HeaderMouseAdapter extends MouseAdapter {
	final FieldMapPanel mapPanel;

	HeaderMouseAdapter(final FieldMapPanel mapPanel) {
		super();
		this.mapPanel = mapPanel;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getClickCount() == 1 && SwingUtilities.isRightMouseButton(e)) {
			int column = mapPanel.table.getTableHeader().columnAtPoint(
					new Point(e.getX(),e.getY()));
			// Index 2 is the Exclude column; this stays fixed because FieldMapPanel turns off
			// header reordering.
			if (column == 2) {

				JPopupMenu popupMenu = mapPanel.getHeaderPopupMenu();
				int y = e.getY();
				MenuFactory.showPopupWithinScreen(mapPanel.table
				    .getTableHeader(),popupMenu,e.getX(),y);
			}
		}
	}

}
