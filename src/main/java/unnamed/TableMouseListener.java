/*
 * Handles mouse input on the record table; in the field-per-row views each row's field is found
 * through the owner's getVisibleColumnAt and columnMap. Presses start cell editing, or open a
 * FieldEditorDialog on a double click when rowOffset is 0. Drags reorder fields by swapping
 * columnMap entries, moves over column 0 show the field's detail window after a one-second delay
 * via TooltipTimerListener, and right-button releases open the column or cell popup.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Event handler to detect various mouse events on the table.  A mouse pressed event
 * causes the clicked cell to go into edit mode, and a mouse dragged event swaps the
 * column mapping of the dragged row with the row under the mouse.
 * <p>
 * If the mouse moves onto a cell in column zero, the tooltip for the field is activated
 * by starting an instance of the Swing timer class.
 * <p> 
 * If a mouse exits or moves to a new cell, the property window is hidden.
 */

class TableMouseListener implements MouseListener, MouseMotionListener {
    final FileEditorPanel owner;
    /**
     * Last (table column, field index) pair seen by mouseMoved, compared to skip repeated moves
     * inside one cell.
     */
    Point lastPoint;
    /**
     * Latest pointer position in table coordinates; TooltipTimerListener reads it when the timer
     * fires, so the window appears at the pointer's final spot.
     */
    Point mousePoint;
    /**
     * Row the drag currently stands on, or -1 when the press did not land on a row, which turns
     * dragging off.
     */
    int dragRow;
    TableMouseListener(FileEditorPanel owner) {
        this.owner = owner;
        lastPoint = new Point();
    }
    @Override
    public void mouseDragged(MouseEvent event) {
        if (owner.table.isEditing()) return;
        final Point p = new Point(event.getX(),event.getY());
        final int row = owner.table.rowAtPoint(p);
        if (row == -1 || dragRow == -1) return;
        // Each step swaps the fields of the previous and current rows and advances dragRow, so the
        // dragged field travels row by row; e.g. dragging from row 2 to row 4 swaps rows 2 and 3,
        // then 3 and 4.
        if (row != dragRow) {
            int temp = owner.columnMap[owner.getVisibleColumnAt(row)];
            owner.columnMap[owner.getVisibleColumnAt(row)] = owner.columnMap[owner.getVisibleColumnAt(dragRow)];
            owner.columnMap[owner.getVisibleColumnAt(dragRow)] = temp;
            dragRow = row;
        }
    }
    @Override
    public void mouseMoved(MouseEvent event) {
        final Point p = new Point(event.getX(),event.getY());
        mousePoint = new Point(p);
        // x is the table column and y the field index of the row, so moving to another cell or
        // onto another field both count as a change.
        final Point point = new Point(owner.table.columnAtPoint(p),
            owner.getVisibleColumnAt(owner.table.rowAtPoint(p)));
        // Outside the table or past the column map the window is hidden and the point still
        // recorded, so the next valid cell counts as a change.
        if (point.x < 0 || point.y < 0 || point.y > owner.columnMap.length-1) {
            owner.hideDetailWindow();
            lastPoint = new Point(point);
            return;
        }
        if (!point.equals(lastPoint)) {
            // While the window is up and the pointer stays in column 0, the next field's info is
            // shown at once, without waiting for the timer.
            if (point.x == 0 && lastPoint.x == 0 && owner.detailWindow.isShowing()) {
                owner.hideDetailWindow();
                lastPoint = new Point(point);
                owner.showFieldInfo(point.y);
                SwingUtilities.convertPointToScreen(mousePoint,(JTable)event.getSource());
                owner.detailWindow.setLocation(mousePoint.x+10,mousePoint.y+10);
                owner.detailWindow.setVisible(true);
            }
            else {
                owner.hideDetailWindow();
                lastPoint = new Point(point);
                if (point.x == 0) {
                    // Reset the timer with the new table point and the current mouse point.
                    owner.refreshTimer = new Timer(1000,new TooltipTimerListener(this,point,event));
                    owner.refreshTimer.setRepeats(false);
                    owner.refreshTimer.start();
                }
            }
        }
    }
    @Override
    public void mouseClicked(MouseEvent event) {
    }
    @Override
    public void mouseEntered(MouseEvent event) {
    }
    @Override
    public void mouseExited(MouseEvent event) {
        owner.hideDetailWindow();
    }
    @Override
    public void mousePressed(MouseEvent event) {
        // Reset first so a press that does not start on a row leaves dragging off.
        dragRow = -1;
        if (SwingUtilities.isLeftMouseButton(event) || owner.rowOffset == 2) {
            final Point p = new Point(event.getX(),event.getY());
            dragRow = owner.table.rowAtPoint(p);
            if (dragRow == -1 || owner.table.columnAtPoint(p) == -1) return;
            owner.hideDetailWindow();
            // With rowOffset 0 the model makes no cell editable, so a double click opens the value
            // in a separate FieldEditorDialog instead.
            if (owner.rowOffset == 0 && event.getClickCount() == 2) {
                Object value = owner.tableModel.getValueAt(dragRow,owner.table.columnAtPoint(p));
                if (value != null)
                    new PanelDialog(
                        owner,
                        new FieldEditorDialog(value.toString(),owner.describeCell(dragRow,owner.table.columnAtPoint(p)),
                        owner.getTitle()),false);
            }
            // A click on a non-editable cell ends any running edit and just selects the row;
            // otherwise editing starts at the clicked cell, which JTable refuses for cells that
            // cannot be edited.
            if (!owner.table.isCellEditable(dragRow,owner.table.columnAtPoint(p)) && owner.table.isEditing()) {
                owner.table.commitEdit();
                owner.table.getCellEditor().stopCellEditing();
                owner.table.setRowSelectionInterval(dragRow,dragRow);
            }
            else
                owner.table.editCellAt(dragRow,owner.table.columnAtPoint(p));
        }
    }
    @Override
    public void mouseReleased(MouseEvent event) {
        final Point p = new Point(event.getX(),event.getY());
        if (owner.table.rowAtPoint(p) == -1) return;
        owner.table.setRowSelectionInterval(owner.table.rowAtPoint(p),owner.table.rowAtPoint(p));
        if (SwingUtilities.isRightMouseButton(event)) {
            if (owner.table.columnAtPoint(p) == 0) {
                owner.popupRow = owner.table.rowAtPoint(p);
                // The column menu gets the field mapped to the clicked row, so it follows any drag
                // reordering.
                owner.popupColumn = owner.columnMap[owner.getVisibleColumnAt(owner.popupRow)];
                PopupUtilities.showPopupWithinScreen(owner.table,owner.buildColumnMenu(owner.popupColumn),event.getX(),event.getY());
            }
            else if (owner.table.columnAtPoint(p) == 1 && owner.rowOffset != 2) {
                // Any open edit is committed, and the clicked value cell is selected and stored in
                // selectedRow and selectedColumn before the cell popup is shown.
                if (owner.table.isEditing()) {
                    owner.table.commitEdit();
                    owner.table.getCellEditor().stopCellEditing();
                }
                if (!owner.table.hasFocus()) owner.table.requestFocus();
                Point point = new Point(event.getX(),event.getY());
                owner.selectedRow = owner.table.rowAtPoint(point);
                owner.selectedColumn = owner.table.columnAtPoint(point);
                owner.table.setRowSelectionInterval(owner.selectedRow,owner.selectedRow);
                owner.table.setColumnSelectionInterval(owner.selectedColumn,owner.selectedColumn);                  
                PopupUtilities.showPopupWithinScreen(owner.table,owner.cellPopupMenu,event.getX(),event.getY());
            }                   
        }
    }
}
