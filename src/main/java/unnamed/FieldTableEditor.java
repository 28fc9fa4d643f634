/*
 * Search table for the layout fields that lets editingStopped be called without an event, first
 * stopping any active cell editor so the pending edit ends before the base handling runs.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

 class FieldTableEditor extends SearchableTable {
 final ModifyLayoutPanel owner;

 FieldTableEditor(ModifyLayoutPanel owner, FieldTableModel model) {
  super(model);

  this.owner = owner;
 }

 public void editingStopped(ChangeEvent e) {
   // without an event, stop the active editor first
   if (e == null) {
     // stopCellEditing ends the edit through the editor itself, so a null-event call still
     // finishes the value being typed.
     TableCellEditor editor = getCellEditor();
     if (editor != null) {
       editor.stopCellEditing();
     }
   }

   super.editingStopped(e);
 }
}
