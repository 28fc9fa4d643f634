/*
 * Mouse handling for the editor's row table. A press applies and ends any active cell edit. A
 * right-button release shows the row popup, first selecting the row under the pointer when that
 * row is not already among the selected rows. Right-clicking inside a multi-row selection
 * therefore keeps that selection.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

 class SelectionPopupListener extends MouseAdapter {
 final FileEditorPanel owner;

 SelectionPopupListener(FileEditorPanel owner) {

  this.owner = owner;
 }

 public void mousePressed(MouseEvent event) {
   if (owner.table.isEditing()) {
     owner.table.applyEditorValue();
     owner.table.endEditing();
   }
 }

 public void mouseReleased(MouseEvent event) {
   if (SwingUtilities.isRightMouseButton(event)) {
     Point p = new Point(event.getX(),event.getY());

     int selectedRow = owner.editorTable.rowAtPoint(p);
     int[] rows = owner.editorTable.getSelectedRows();
     boolean rowSelected = false;
     // Linear scan of the selected rows of editorTable for the row under the pointer.
     for(int x = 0; x < rows.length; x++) {
       if(selectedRow == rows[x]) {
         rowSelected = true;
         break;
       }
     }

     if(!rowSelected) {
       // The replacement selection is set on the owner's table selection model, not on
       // editorTable.
       owner.table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
     }

     MenuFactory.showPopupWithinScreen(owner.editorTable, owner.rowPopupMenu, event.getX(), event.getY());
   }
 }
}
