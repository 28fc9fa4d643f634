/*
 * Runs once when the one-second timer started in RecordHeaderMouseListener.mouseEntered fires. It
 * shows the owner's detail window for the header column under the pointer position recorded at
 * entry, and stores that column as the listener's lastColumn so later moves over the same column
 * do not redisplay it.
 */
package unnamed;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class HeaderTooltipTimerListener implements ActionListener {
    final MouseEvent event;
    final RecordHeaderMouseListener headerListener;
    HeaderTooltipTimerListener(RecordHeaderMouseListener headerListener, MouseEvent event) {
        this.headerListener = headerListener;
        this.event = event;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        Point p = new Point(event.getX(), event.getY());
        int column = headerListener.owner.table.getTableHeader().columnAtPoint(p);
        if (column == -1)
            return;
        headerListener.lastColumn = column;
        headerListener.owner.showFieldInfo(column);
        SwingUtilities.convertPointToScreen(p,(JTableHeader)event.getSource());
		// Right edge the window would reach if placed 10 px right of the pointer; e.g. screen
		// width 1920, pointer x 1800 and window width 300 give 2110, so the window is put at x
		// 1500, left of the pointer.
		int left = p.x + 10 + headerListener.owner.detailWindow.getSize().width;
		final int xOffset = Toolkit.getDefaultToolkit().getScreenSize().width;
        if (left > xOffset)
            headerListener.owner.detailWindow.setLocation(p.x-headerListener.owner.detailWindow.getSize().width,p.y + 10);
        else                
            headerListener.owner.detailWindow.setLocation(p.x+10,p.y+10);
        headerListener.owner.detailWindow.setVisible(true);
	}
}
