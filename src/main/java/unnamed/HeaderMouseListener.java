/*
 * On a right-click on the table header, records the clicked column in headerColumn and shows the
 * table's Find context menu there.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class HeaderMouseListener extends MouseAdapter {
  final GridTable table;

  HeaderMouseListener(GridTable gt) {
    table = gt;
  }

  public void mouseReleased(MouseEvent evt) {
    if (SwingUtilities.isRightMouseButton(evt) && evt.getSource() instanceof JTableHeader) {
      // Stored before the menu appears, so FindAction, run from the menu, uses this column.
      table.headerColumn = table.getTableHeader().columnAtPoint(new Point(evt.getX(), evt.getY()));
      MenuFactory.showPopupWithinScreen(table, table.getContextMenu(),evt.getX(),-table.getBounds().y);
    }
  }

}
