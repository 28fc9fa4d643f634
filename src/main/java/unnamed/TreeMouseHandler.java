/*
 * Adds rows to the tree's selection while the left button drags. A press stores the row under the
 * pointer as the anchor, each drag step adds the rows between the anchor and the pointer, and a
 * release ends the drag. The handler must listen for both mouse and motion events, because
 * dragging reads the anchor that pressing sets.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class TreeMouseHandler
        implements MouseListener, MouseMotionListener {

    int pressedRow;
    int anchorRow;
    final UserSelectionPanel panel;

    TreeMouseHandler(UserSelectionPanel panel) {
        this.panel = panel;
        pressedRow = -1;
        // -2 means no drag is under way, while -1 is what getRowForLocation returns off any row,
        // so the two values stay distinct.
        anchorRow = -2;
    }

    private void setAnchor(int anchor) {
        anchorRow = anchor;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        pressedRow = panel.tree.getRowForLocation(e.getX(), e.getY());
        setAnchor(pressedRow);
    }

    public void mouseReleased(MouseEvent e) {
        setAnchor(-2);
    }

    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        int row = panel.tree.getRowForLocation(e.getX(), e.getY());
        // A pointer between rows gives -1 and is skipped, and the old anchor is kept.
        if (row != anchorRow && row > -1 && anchorRow > -2) {
            int expand_down = row - anchorRow;
            // Rows are only added, never removed. Example: dragging from anchor 2 to 6 adds rows 2
            // to 6, and dragging from 6 up to 3 runs the second loop and adds rows 3 to 6.
            if (Math.abs(expand_down) > 1) {
                if (expand_down > 0) {
                    for (int i = 0; i <= Math.abs(expand_down); i++) {
                        if (!panel.tree.isRowSelected(anchorRow + i)) {
                            panel.tree.addSelectionRow(anchorRow + i);
                        }
                    }
                }
                else {
                    for (int i = 0; i <= Math.abs(expand_down); i++) {
                        if (!panel.tree.isRowSelected((row + i))) {
                            panel.tree.addSelectionRow((row + i));
                        }
                    }
                }
            }
            else if (!panel.tree.isRowSelected(row)) {
                panel.tree.addSelectionRow(row);
            }
            setAnchor(row);
        }
        else if (anchorRow == -2) {
            setAnchor(row);
        }
    }

    public void mouseMoved(MouseEvent mouseevent) {
    }
}
