/*
 * Refreshes the preview's status line: doInBackground only sleeps 100 ms, and execute writes text
 * such as "Page: 1 of 3  Zoom: 120%" from the shared static page and zoom.
 */
package unnamed;

class StatusUpdateTask extends BackgroundTask{
	final PrintPreviewDialog dialog;

	StatusUpdateTask(PrintPreviewDialog printpreviewdialog) {
		dialog = printpreviewdialog;
	}

	@Override
	public Object doInBackground() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException ie) {
		}
		return null;
	}

	@Override
	public void execute() {
		dialog.statusLabel.setText("Page: " + (PrintPreviewDialog.currentPage + 1) + " of " + dialog.previewPanel.pageCount + "  Zoom: " + 
						dialog.percentFormat.format(PrintPreviewDialog.zoomFactor) + "  ");
	}
}
