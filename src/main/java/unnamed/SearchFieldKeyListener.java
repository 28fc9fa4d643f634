/*
 * After each key release in the search field, looks up the typed text through the model's
 * indexOfName. When a row is found, it selects that row and scrolls it into view. A result of -1
 * leaves the selection unchanged.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

 class SearchFieldKeyListener extends KeyAdapter {
 final InputTextField searchField;
 final FieldSelectorDialog owner;

 SearchFieldKeyListener(FieldSelectorDialog owner_, InputTextField searchField_) {
  super();
  owner = owner_;
  searchField = searchField_;
 }

 public void keyReleased(KeyEvent event) {
   int idx = ((FieldInfoTableModel) owner.table.getModel()).indexOfName(searchField.getText());

   if (idx > -1) {
     owner.table.setRowSelectionInterval(idx, idx);
     owner.table.scrollRectToVisible(
         owner.table.getCellRect(idx, 0, true));
   }

 }
 }
