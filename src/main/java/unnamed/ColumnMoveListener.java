/*
 * Tracks where a dragged table column ends up: only columnMoved does work, storing the event's
 * destination index, and all other column-model events are ignored. fromIndex changes only through
 * setFromIndex, so the caller must set the origin itself.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMoveListener implements TableColumnModelListener {
    int fromIndex;
    int toIndex;
    final FileEditorPanel editor;
    
    ColumnMoveListener(final FileEditorPanel inner) {
        editor = inner;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Swing fires this repeatedly during a drag, so toIndex holds the latest position.
        setToIndex(e.getToIndex());
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {

    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int i) {
        fromIndex = i;
    }

    public int getToIndex() {
        return toIndex;
    }

    public void setToIndex(int i) {
        toIndex = i;
    }
}
