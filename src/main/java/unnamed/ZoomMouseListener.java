/*
 * Zooms the preview on any mouse press in the scroll pane: the right button steps out by 0.2,
 * other buttons step in, and applyZoom clamps the result.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ZoomMouseListener extends MouseAdapter {
	final PrintPreviewDialog dialog;

	ZoomMouseListener(PrintPreviewDialog printpreviewdialog) {
		dialog = printpreviewdialog;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			dialog.applyZoom(PrintPreviewDialog.zoomFactor - 0.2D);
		} else {
			dialog.applyZoom(PrintPreviewDialog.zoomFactor + 0.2D);
		}
	}
}
