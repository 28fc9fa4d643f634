/*
 * Lets the user reorder layout rows by dragging or through a right-click menu. A press records
 * movingRow and selects that row. Each drag step onto another row either swaps the two
 * displayOrder entries or, for a jump of more than one row, calls moveColumn. movingRow then
 * follows the pointer. Only displayOrder changes, so the model shows the new order without moving
 * row data.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

 class RowDragListener implements MouseListener, MouseMotionListener {

 final ModifyLayoutPanel owner;

 RowDragListener(ModifyLayoutPanel owner) {

  this.owner = owner;
 }

 public void mouseDragged(MouseEvent event) {
   Point dragPoint = new Point(event.getX(), event.getY());

   int dragRow = owner.table.rowAtPoint(dragPoint);

   // Drags that stay on the same row, leave the rows (-1), or began outside any row are ignored.
   if (dragRow != owner.movingRow && dragRow > -1 && owner.movingRow > -1) {
     int temp = owner.displayOrder[dragRow];
     // move is positive when dragging up. From row 5 to row 2 it is 3 and goes to moveColumn. From
     // row 5 to row 4 it is 1, and the two entries are swapped directly.
     int move = owner.movingRow - dragRow;

     if (Math.abs(move) > 1) {
       owner.moveColumn(owner.movingRow, dragRow, move);
     }
     else {
       owner.displayOrder[dragRow] = owner.displayOrder[owner.movingRow];
       owner.displayOrder[owner.movingRow] = temp;
     }
     // Updating movingRow makes the next drag step measure from the row just reached.
     owner.movingRow = dragRow;
   }
 }

 public void mousePressed(MouseEvent event) {
   Point p = new Point(event.getX(), event.getY());
   owner.movingRow = owner.table.rowAtPoint(p);
   // A press outside the rows leaves movingRow at -1, which keeps mouseDragged from moving
   // anything.
   if (owner.movingRow == -1)
     return;
   owner.table.setRowSelectionInterval(owner.table.rowAtPoint(p),
                                      owner.table.rowAtPoint(p));

   if (SwingUtilities.isRightMouseButton(event))
     showMovePopup(event.getX(), event.getY());
 }

 private void showMovePopup(int x, int y) {
   // The move menu is built once and stored on the owner. Its two items send their commands to the
   // owner's action handler.
   if (owner.columnPopupMenu == null) {
     owner.columnPopupMenu = new JPopupMenu();
     JMenuItem item;

     item = new JMenuItem("Move to top");
     item.setActionCommand("Move to top");
     item.setHorizontalTextPosition(item.RIGHT);
     item.addActionListener(owner);
     owner.columnPopupMenu.add(item);


     item = new JMenuItem("Move to bottom");
     item.setActionCommand("Move to bottom");
     item.setHorizontalTextPosition(item.RIGHT);
     item.addActionListener(owner);
     owner.columnPopupMenu.add(item);
   }

   MenuFactory.showPopupWithinScreen(owner.table, owner.columnPopupMenu, x, y);
 }

 public void mouseReleased(MouseEvent e) {
 }

 public void mouseMoved(MouseEvent e) {
 }

 public void mouseEntered(MouseEvent e) {
 }

 public void mouseExited(MouseEvent e) {
 }

 public void mouseClicked(MouseEvent e) {
 }

}
