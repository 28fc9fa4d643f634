/*
 * Runs once when the one-second timer started by TableMouseListener.mouseMoved fires and shows the
 * detail window for the field index held in point.y. The window goes 10 px right of and below the
 * listener's latest mousePoint, which is converted to screen coordinates in place.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class TooltipTimerListener implements ActionListener {
    final Point point;
    final MouseEvent event;
    final TableMouseListener parentListener;
    TooltipTimerListener(TableMouseListener parentListener, Point point, MouseEvent event) {
        this.parentListener = parentListener;
        this.point = point;
        this.event = event;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        parentListener.owner.showFieldInfo(point.y);
        SwingUtilities.convertPointToScreen(parentListener.mousePoint,(JTable)event.getSource());
        parentListener.owner.detailWindow.setLocation(parentListener.mousePoint.x+10,parentListener.mousePoint.y+10);
        parentListener.owner.detailWindow.setVisible(true);
    }
}
