/*
 * Lets the user reorder table rows by dragging. mousePressed records the row under the pointer and
 * decides whether a drag may move it. When drag is armed, only a press in column 0 allows this,
 * and it temporarily forces single selection. Each drag step into another row moves the pressed
 * row there and then follows it. The move goes through a Swappable model, or else shifts entries
 * of the table's rows array. mouseReleased restores the saved selection mode, and rowMoved records
 * that a move happened.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ListSelectionModel;

class RowDragHandler implements MouseListener, MouseMotionListener {

    int pressedRow;
    boolean dragArmed;
    boolean dragAllowed;
    boolean selectionSaved;
    int savedSelectionMode;
    boolean rowMoved;

    final SortableTable table;

    RowDragHandler(SortableTable table) {
        super();
        this.table = table;
        dragArmed = false;
        dragAllowed = true;
        selectionSaved = false;
        rowMoved = false;
    }

    public void mouseDragged(MouseEvent e) {

        int rowAtPoint = table.rowAtPoint(new Point(e.getX(), e.getY()));
        
        if ((isDragAllowed() && rowAtPoint != pressedRow) 
            && (rowAtPoint > -1) && (pressedRow > -1)) {
            // A positive diff means the pointer moved toward row 0; one drag event can skip
            // several rows.
            int diff = pressedRow - rowAtPoint;
            if(table.model instanceof Swappable){
                ((Swappable)table.model).swapRows(pressedRow, rowAtPoint);
            }else{            

	            Object moved = table.rows[table.toModelRow(rowAtPoint)];
	            // Adjacent rows are simply swapped; larger jumps shift the rows in between so
	            // their order is kept.
	            if (Math.abs(diff) > 1) {
                        moveRow(table.toModelRow(pressedRow), table.toModelRow(rowAtPoint), diff);
	            } else {
	                table.rows[table.toModelRow(rowAtPoint)] = table.rows[table.toModelRow(pressedRow)];
	                table.rows[table.toModelRow(pressedRow)] = moved;
	            }
            }
            setRowMoved(true);
            // The dragged row now sits at rowAtPoint, so the next step continues from there.
            pressedRow = rowAtPoint;
        }
    }

    public void setDragArmed(boolean b) {
        dragArmed = b;
    }

    private boolean isDragAllowed() {
        return dragAllowed;
    }

    private void setDragAllowed(boolean b) {
        dragAllowed = b;
    }

    private void onColumnPressed(int col) {
        if (dragArmed) {
            if (col == 0) {
                suspendSelection();
                setDragAllowed(true);
            } else {
                setDragAllowed(false);
            }
        } else {
            setDragAllowed(true);
        }
    }

    private void suspendSelection() {
        // The mode is saved only when it is not already single selection, so restoreSelection then
        // does nothing.
        if (table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
            savedSelectionMode = table.getSelectionModel().getSelectionMode();
            selectionSaved = true;
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    private void restoreSelection() {
        if (selectionSaved) {
            selectionSaved = false;
            table.setSelectionMode(savedSelectionMode);
        }

    }

    /**
     * With from 5, to 2 and diff 3, rows 2 to 4 shift to 3 to 5 and the old row 5 lands at 2. A
     * negative diff shifts the rows the other way.
     */
    public void moveRow(int from, int to, int diff) {
        Object moved = table.rows[from];
        if (diff > 0) {
            for (int i = from; i > to; i--) {
                table.rows[i] = table.rows[i - 1];
            }
            table.rows[to] = moved;
        } else {
            for (int i = from; i < to; i++) {
                table.rows[i] = table.rows[i + 1];
            }
            table.rows[to] = moved;
        }
    }

    public void mousePressed(MouseEvent e) {
        pressedRow = table.rowAtPoint(new Point(e.getX(), e.getY()));
        onColumnPressed(table.columnAtPoint(new Point(e.getX(), e.getY())));
    }

    public void mouseReleased(MouseEvent e) {
        restoreSelection();
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public boolean isRowMoved() {
        return rowMoved;
    }

    public void setRowMoved(boolean rowMoved) {
        this.rowMoved = rowMoved;
    }
}
