/*
 * Handles mouse input on the layout table's header. A double press on any column after column 0
 * records that column in toggleColumn and calls toggleSelected. A right-button release records the
 * column and shows the panel's popup menu for column 0, or the row popup for columns before Custom
 * Column Heading.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class LayoutHeaderMouseListener extends MouseAdapter {

  final ModifyLayoutPanel owner;

   LayoutHeaderMouseListener(ModifyLayoutPanel owner) {
    super();
    this.owner = owner;
  }

  public void mousePressed(MouseEvent event) {
    if (event.getClickCount() == 2) {
      owner.toggleColumn = owner.table.getTableHeader().columnAtPoint(new Point(event.getX(), event.getY()));
      // Column 0, and presses outside any column (-1), do not toggle anything.
      if (owner.toggleColumn > 0) {
        owner.toggleSelected();
      }
    }
  }

  public void mouseReleased(MouseEvent event) {
    if ( (SwingUtilities.isRightMouseButton(event)) &&
        (event.getSource() instanceof JTableHeader)) {
      owner.toggleColumn = owner.table.getTableHeader().columnAtPoint(new Point(event.getX(), event.getY()));
      if (owner.toggleColumn == 0) {
        MenuFactory.showPopupWithinScreen(
            owner.table, owner.getPopupMenu(), event.getX(), -owner.table.getTableHeader().getBounds().height);
      }
      else if ( (owner.toggleColumn > 0) &&
               (owner.toggleColumn <
                owner.tableModel.indexOfColumn("Custom Column Heading"))
               ) {
        MenuFactory.showPopupWithinScreen(
            owner.table, owner.getRowPopupMenu(), event.getX(), -owner.table.getTableHeader().getBounds().height);
      }
    }
  }
}
