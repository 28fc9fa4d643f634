/*
 * Refreshes the panel's status line with the selected-row count each time a mouse button is
 * released over the table.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExplorerMouseAdapter extends MouseAdapter {
	final IfsExplorerPanel panel;
	
	ExplorerMouseAdapter(IfsExplorerPanel panel) {
		this.panel = panel;
	}
	
    @Override
    public void mouseReleased(MouseEvent e) {
    	this.panel.setStatus(this.panel.selectionSummary());
    }
}
