/*
 * Opens the viewer's text context menu at the pointer when the right mouse button is released over
 * the text area.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMenuMouseAdapter extends MouseAdapter {
  private final SpooledFileViewer spooledViewer;

	PopupMenuMouseAdapter(SpooledFileViewer spooledFileViewer) {
		super();
		spooledViewer = spooledFileViewer;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		 if (SwingUtilities.isRightMouseButton(e)) {
			 spooledViewer.contextMenu.show(spooledViewer.textArea, e.getX(), e.getY());
		 }
	}
}
