/*
 * Prints the preview panel in the background: if the user confirms the print dialog, it prints
 * with the panel's page format; a cancelled dialog prints nothing, and print failures are logged.
 */
package unnamed;

class PrintJobTask extends BackgroundTask{
	final TablePreviewPanel preview;
    
	PrintJobTask(TablePreviewPanel tablepreviewpanel) {
		preview = tablepreviewpanel;
	}

	@Override
	public Object doInBackground() {
		if (preview.printerJob.printDialog()) {
		preview.printerJob.setPrintable(preview, preview.pageFormat);
		preview.printerJob.setJobName("Surveyor/400");
		try {
			preview.printerJob.print();
		} catch (Exception ie) {
			System.err.println("Error Occured While Printing ");
			ie.printStackTrace();
		}
		}
		return null;
	}
	
}
