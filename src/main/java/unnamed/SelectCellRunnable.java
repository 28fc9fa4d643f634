/*
 * Selects the first row and the given view column of the editor's table, then scrolls the view
 * back to the left edge.
 */
package unnamed;

class SelectCellRunnable implements Runnable {
    final FileEditorPanel editor;
    final int column;
    
    SelectCellRunnable(final FileEditorPanel inner, int cx) {
        editor = inner;
        column = cx;
    }

    @Override
    public void run() {
        editor.table.setRowSelectionInterval(0, 0);
        editor.table.setColumnSelectionInterval(column, column);
        editor.scrollToLeft();
    }
}
