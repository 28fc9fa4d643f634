package unnamed;

import javax.swing.JTable;

/**
 * Prints a table with a heading, going straight to the print dialog.
 */
public final class TablePrinter {

	public static void print(JTable table, String heading) {
		TablePreviewPanel.showPreview(table, heading);
	}
}
