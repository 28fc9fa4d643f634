/*
 * On right-button release, asks the table's row click listener to show its popup. The viewport's
 * vertical scroll offset is added to the mouse y. Nothing happens when there is no listener.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TablePopupListener extends MouseAdapter{

    final SortableTable table;
    TablePopupListener(SortableTable table) {
        this.table=table;
    }

    public void mouseReleased(MouseEvent e)
    {
        if(SwingUtilities.isRightMouseButton(e))
        {
            if(table.getRowClickListener()!=null){
                int y=(int)table.scrollPane.getViewport().getViewPosition().getY()+e.getY();
                table.getRowClickListener().showPopup(table, e.getX(), y);
            }

        }
    }

}
