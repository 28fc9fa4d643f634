/*
 * When the editor is at end of file, scrolls the table to its bottom and repaints it. Otherwise it
 * does nothing.
 */
package unnamed;

 class ScrollToEndRunnable implements Runnable {

 final FileEditorPanel owner;

 ScrollToEndRunnable(FileEditorPanel owner) {

  this.owner = owner;
 }

 public void run() {
   if (owner.atEndOfFile) {
     // Row getRowCount() is one past the last row, so the rectangle lies at the table's bottom
     // edge and the last row comes fully into view.
     owner.table.scrollRectToVisible(
         owner.table.getCellRect(owner.table.getRowCount(), 0, true));
     owner.table.repaint();
   }
 }
}
