/*
 * Runs later on the event thread and copies the editor's selected authority name into column 1 of
 * the selected row, refreshing and repainting only when the name differs.
 */
package unnamed;

class RefreshRowRunnable implements Runnable {
    final AuthListButtonListener listener;
    RefreshRowRunnable(AuthListButtonListener owner) {
        this.listener = owner;
    }

    public void run() {
        String value = listener.dialog.getSelectedAuthority().getAuthorityName();
        if (!value.equals(listener.dialog.table.getValueAt(listener.dialog.table.getSelectedRow(), 1).toString())) {
            listener.dialog.table.setValueAt(value, listener.dialog.table.getSelectedRow(), 1);
            listener.dialog.table.refresh();
            listener.dialog.table.repaint();
        }

    }
}
