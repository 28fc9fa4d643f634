/*
 * Shows the select, deselect and toggle popup when the Visible header of the column visibility
 * table is right-clicked. Other mouse buttons and other header columns are ignored.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

class HeaderPopupListener extends MouseAdapter{

    final ColumnVisibilityPanel panel;

    HeaderPopupListener(ColumnVisibilityPanel panel) {
        super();
        this.panel=panel;
    }

    public void mouseReleased(MouseEvent e)
    {
        if(!SwingUtilities.isRightMouseButton(e))
            return;
        if(e.getSource() instanceof JTableHeader)
        {
            int column = panel.columnTable.getTableHeader().columnAtPoint(new Point(e.getX(), e.getY()));
            // Relative to the table, minus the header height is the header's top edge, so the
            // popup opens there.
            int popupY = - panel.columnTable.getTableHeader().getBounds().height;
            if(column == 1)
                MenuFactory.showPopupWithinScreen(panel.columnTable,  panel.getPopupMenu(panel.getPopupActionListener()), e.getX(), popupY);
        }

    }

}
