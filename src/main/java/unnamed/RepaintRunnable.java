/*
 * Runnable that repaints the file editor's record table when it runs.
 */
package unnamed;

 class RepaintRunnable implements Runnable {
 final FileEditorPanel owner;

 RepaintRunnable(FileEditorPanel owner) {

  this.owner = owner;
 }

 public void run() {
   owner.table.repaint();
 }
}
