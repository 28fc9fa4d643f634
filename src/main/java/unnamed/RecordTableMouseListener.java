/*
 * Mouse handling for the file editor's record table. A right-button release commits any cell edit,
 * focuses the table, selects the cell under the pointer and shows the cell popup. A press anywhere
 * on a cell saves pending changes when it lands on a different record. A double press with
 * rowOffset 0 opens the cell's value in a field editor dialog.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

 class RecordTableMouseListener extends MouseAdapter {

 final FileEditorPanel owner;

 RecordTableMouseListener(FileEditorPanel owner) {

  this.owner = owner;
 }

 public void mouseReleased(MouseEvent event) {
   if (SwingUtilities.isRightMouseButton(event)) {
     // The editor value is applied and editing is stopped first, so the popup acts on the
     // committed value.
     if (owner.table.isEditing()) {
       owner.table.applyEditorValue();
       owner.table.getCellEditor().stopCellEditing();
     }
     if (!owner.table.hasFocus())
       owner.table.requestFocus();
     Point p = new Point(event.getX(), event.getY());
     owner.selectedRow = owner.table.rowAtPoint(p);
     owner.selectedColumn = owner.table.columnAtPoint(p);
     // Outside any cell there is no selection change and no popup, yet selectedRow and
     // selectedColumn still keep the -1 just stored.
     if (owner.selectedRow == -1 || owner.selectedColumn == -1)
       return;
     owner.table.setRowSelectionInterval(owner.selectedRow, owner.selectedRow);
     owner.table.setColumnSelectionInterval(owner.selectedColumn, owner.selectedColumn);
     MenuFactory.showPopupWithinScreen(owner.table, owner.cellPopupMenu, event.getX(), event.getY());
   }
 }

 public void mousePressed(MouseEvent event) {
   // Checking for no row & column selected
   Point p = new Point(event.getX(), event.getY());
   int row = owner.table.rowAtPoint(p);

   int col = owner.table.columnAtPoint(p);
   if (row == -1 || col == -1)
     return;

   if ( (owner.rowOffset == 0) && (event.getClickCount() == 2)) {
     // The view column is converted to the model index because columns can be reordered in the
     // view. A null value opens no dialog.
     Object obj = owner.tableModel.getValueAt(row, owner.table.convertColumnIndexToModel(col));
     if (obj != null) {
       FieldEditorDialog editor = new FieldEditorDialog(obj.toString(), owner.describeCell(row, col),
           owner.getEditorMode());
       new PanelDialog(owner, editor, false);
     }
   }

   // Model column 0 holds the record number as an Integer. A press on a row with a different
   // number than currentRow saves pending changes.
   if (owner.currentRow != ((Integer) owner.tableModel.getValueAt(row, 0)).intValue())
     owner.saveChanges(true);
 }
}
