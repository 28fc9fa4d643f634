package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Printing and its preview of a list, one page at a time. */
class TablePreviewPanelTest {

	@Test
	void aFewRowsMakeOnePageAndThePageAfterItIsNoSuchPage() {
		JTable table = new JTable(new Object[][] { { "ORDERS", "SALES" }, { "ITEMS", "SALES" }, { "PAYROLL", "HR" } },
				new Object[] { "File", "Library" });
		TablePreviewPanel preview = new TablePreviewPanel(table);
		Graphics2D g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics();
		assertEquals(Printable.PAGE_EXISTS, preview.drawPage(g, preview.pageFormat, 0));
		assertEquals(1, preview.pageCount);
		assertEquals(Printable.NO_SUCH_PAGE, preview.drawPage(g, preview.pageFormat, 1));
	}
}
