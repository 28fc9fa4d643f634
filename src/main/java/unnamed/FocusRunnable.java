package unnamed;

 /**
  * Runnable that requests keyboard focus for the file editor's table when it runs.
  */
 class FocusRunnable implements Runnable {
 final FileEditorPanel owner;

 FocusRunnable(FileEditorPanel owner) {

  this.owner = owner;
 }

 public void run() {
   owner.table.requestFocus();
 }
}
