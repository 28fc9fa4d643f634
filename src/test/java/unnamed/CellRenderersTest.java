/*
 * Checks three table cell renderers on empty cells. A null object cell is painted into an
 * off-screen image, an empty FTP log line is rendered, and a null record field is rendered right
 * after a cell holding text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

/** Table cells that are empty: the renderers must still paint them. */
class CellRenderersTest {

	@Test
	void anEmptyObjectCellPaintsBlank() {
		ObjectCellRenderer renderer = new ObjectCellRenderer(null);
		Component c = renderer.getTableCellRendererComponent(null, null, false, false, 0, 1);
		c.setSize(80, 16);
		BufferedImage image = new BufferedImage(80, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
	}

	@Test
	void anEmptyFtpLogLineIsShownEmpty() {
		// Set only when unset, so preferences that an earlier test put there are kept.
		if (Main.prefs == null)
			Main.prefs = new VDPrefs();
		LogStatusCellRenderer renderer = new LogStatusCellRenderer();
		Component c = renderer.getTableCellRendererComponent(null, "", false, false, 0, 0);
		assertEquals("", ((JLabel) c).getText());
	}

	@Test
	void anEmptyFieldOfARecordIsShownBlankNotWithTheFieldAboveIt() {
		if (Main.prefs == null)
			Main.prefs = new VDPrefs();
		TableLabelRenderer renderer = new TableLabelRenderer(null);
		// The first call fills the renderer's label with SMITH. The second call, for a null cell
		// in the next row, must clear it.
		renderer.getTableCellRendererComponent(null, "SMITH", false, false, 0, 1);
		Component c = renderer.getTableCellRendererComponent(null, null, false, false, 1, 1);
		assertEquals("", ((JLabel) c).getText());
	}
}
