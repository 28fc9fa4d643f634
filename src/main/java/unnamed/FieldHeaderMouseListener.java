/*
 * On a right-button release over the field selector's table header, records the column under the
 * pointer and shows the header popup menu at the pointer's x.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

 class FieldHeaderMouseListener extends MouseAdapter {

 final FieldSelectorDialog owner;

 FieldHeaderMouseListener(FieldSelectorDialog owner) {

  this.owner = owner;
 }

 public void mouseReleased(MouseEvent event) {
   if (SwingUtilities.isRightMouseButton(event) &&
       (event.getSource() instanceof JTableHeader)) {

     // clickedColumn has to be set before getHeaderMenu runs, because that method reads it to
     // enable or disable the sort menu.
     owner.clickedColumn = owner.table.getTableHeader().columnAtPoint(new Point(event.getX(),
         event.getY()));
     MenuFactory.showPopupWithinScreen(owner, owner.getHeaderMenu(), event.getX(),
                                 -owner.getBounds().y);
   }
 }
}
