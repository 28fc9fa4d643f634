/*
 * Drives the field-info window and column menu of the record table header. Entering the header
 * starts a one-second one-shot timer whose HeaderTooltipTimerListener shows the detail window, and
 * mouseMoved then keeps the window on the column under the pointer. Presses record the drag start
 * column in the owner's columnListener, and releases either open the column menu or undo a drag
 * that landed on the RRN column.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;

class RecordHeaderMouseListener implements MouseListener, MouseMotionListener {
	final FileEditorPanel owner;
    /**
     * Header column the detail window last described, or -1 while the pointer is over no column.
     */
    int lastColumn;
    int rrnColumn;
    RecordHeaderMouseListener(FileEditorPanel owner) {
    	this.owner = owner;
    }
    
    @Override
    public void mouseDragged(MouseEvent event) {
    
    }
    
    @Override
    public void mouseMoved(MouseEvent event) {
        Point point = new Point(event.getX(), event.getY());
        int column = owner.table.getTableHeader().columnAtPoint(point);
        if (column == -1) {
            lastColumn = column;
			owner.hideDetailWindow();
            return;
        }
        else if (column != this.lastColumn) {
            owner.showFieldInfo(column);
            SwingUtilities.convertPointToScreen(point,(JTableHeader)event.getSource());
			owner.detailWindow.setLocation(point.x+10,point.y+10);
            // The window is only made visible again after the pointer comes back from outside
            // every column; otherwise the visible window is just refilled and moved.
            if (this.lastColumn == -1 && !owner.detailWindow.isShowing())
                owner.detailWindow.setVisible(true);
            lastColumn = column;
        }   
    }
    
    @Override
    public void mouseClicked(MouseEvent event) {
    }
    
    @Override
    public void mouseEntered(MouseEvent event) {
        owner.hideDetailWindow();
		owner.refreshTimer = new Timer(1000,new HeaderTooltipTimerListener(this,event));
		owner.refreshTimer.setRepeats(false);
		owner.refreshTimer.start();
    }
    
    @Override
    public void mouseExited(MouseEvent event) {
        owner.hideDetailWindow();
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        // Looked up on each press so mouseReleased compares against the RRN position in the
        // current column order.
        rrnColumn = owner.findColumnIndex("RRN");
        if (SwingUtilities.isLeftMouseButton(e))
            owner.columnListener.setFromIndex(owner.table.getTableHeader().columnAtPoint(new Point(e.getX(),e.getY())));
        if (owner.table.isEditing()) {
            owner.table.commitEdit();
            owner.table.getCellEditor().stopCellEditing();
        }
        owner.hideDetailWindow();
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            owner.popupColumn = owner.table.columnAtPoint(new Point(e.getX(),e.getY()));
            // The menu is built for the model index, so a reordered column still gets its own
            // field's menu; the negated table y puts the popup at the visible top of a scrolled
            // table.
            PopupUtilities.showPopupWithinScreen(owner.table,owner.buildColumnMenu(owner.table.convertColumnIndexToModel(owner.popupColumn)),
                 e.getX(),-owner.table.getBounds().y);
        } else if (owner.columnListener.getFromIndex() != owner.columnListener.getToIndex()) {
            // Keep the RRN column from being moved: put it back next to where it was.
            if (owner.columnListener.getToIndex() == rrnColumn) {
                // Moves the dragged column, now at the RRN index, one step back toward where it
                // came from; e.g. RRN at 0, dragged from 3 onto 0 gives g = 1, and moveColumn(0,1)
                // puts RRN back at 0.
                int g = rrnColumn;
                if (owner.columnListener.getFromIndex() > rrnColumn)
                    g++;
                else
                    g--;
                owner.table.moveColumn(owner.columnListener.getToIndex(),g);
            }
        }
    }
}
