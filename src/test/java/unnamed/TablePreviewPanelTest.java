/*
 * Drives the print preview panel without a printer: it draws pages into the graphics of an
 * off-screen image, using the panel's own page format. It then reads the page count, column widths
 * and body font that the panel keeps. One test checks page indexing on a short table, and the
 * other checks how far the compress-columns toggle shrinks the font.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Printing and its preview of a list, one page at a time. */
class TablePreviewPanelTest {

	@Test
	void aFewRowsMakeOnePageAndThePageAfterItIsNoSuchPage() {
		JTable table = new JTable(new Object[][] { { "ORDERS", "SALES" }, { "ITEMS", "SALES" }, { "PAYROLL", "HR" } },
				new Object[] { "File", "Library" });
		TablePreviewPanel preview = new TablePreviewPanel(table);
		// An off-screen image gives a Graphics2D that works without a screen.
		Graphics2D g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics();
		assertEquals(Printable.PAGE_EXISTS, preview.drawPage(g, preview.pageFormat, 0));
		assertEquals(1, preview.pageCount);
		// Three short rows fit on one page, so index 1 is past the end.
		assertEquals(Printable.NO_SUCH_PAGE, preview.drawPage(g, preview.pageFormat, 1));
	}

	@Test
	void compressingAListTooWideForThePageShrinksItsFontOnlyUntilItFits() {
		String wide = "CUSTOMER ORDER HISTORY ARCHIVE";
		JTable table = new JTable(new Object[][] { { wide, wide, wide }, { "A", "B", "C" } },
				new Object[] { "File", "Library", "Text" });
		TablePreviewPanel preview = new TablePreviewPanel(table) {
			// The panel is never shown and so has no graphics of its own, so this override
			// supplies one from an off-screen image for the toggle to use.
			@Override
			public Graphics getGraphics() {
				return new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
			}
		};
		int fullSize = preview.bodyFont.getSize();
		preview.toggleCompressColumns();
		// Both bounds matter: the columns must end narrower than the imageable width, and the font
		// must be smaller than it started but still above size 5, so shrinking stops once the
		// table fits rather than going as small as it can.
		assertTrue(Arrays.stream(preview.columnWidths).sum() < preview.pageFormat.getImageableWidth());
		assertTrue(preview.bodyFont.getSize() > 5 && preview.bodyFont.getSize() < fullSize);
	}
}
