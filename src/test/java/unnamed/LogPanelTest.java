/*
 * Appends one entry to a LogPanel that logs to a file in a temporary folder. It then walks the
 * pane's view tree down to the leaf under a given character offset and reads the foreground colour
 * that the entry's style gives the statement and the message.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogPanelTest {

	@TempDir
	File dir;

	@Test
	void aRefusedRunsEntryShowsInItsStyleClass() throws Exception {
		LogPanel log = new LogPanel(new File(dir, "sqlLog.html").getPath());
		// The entry is logged with status 2, so its message is expected in colour c00000 and its
		// statement in 000080.
		log.appendEntry("DROP TABLE MYLIB.T", "Not authorized", 2);
		String text = log.logPane.getDocument().getText(0, log.logPane.getDocument().getLength());
		assertTrue(text.contains("DROP TABLE MYLIB.T") && text.contains("Not authorized"), text);
		assertEquals(new Color(0xc00000), colourAt(log, text.indexOf("Not authorized")));
		assertEquals(new Color(0x000080), colourAt(log, text.indexOf("DROP")));
	}

	private static Color colourAt(LogPanel log, int offset) {
		View v = log.logPane.getUI().getRootView(log.logPane);
		// The root view is sized first so that layout creates child views; the loop then descends
		// by offset until it reaches a view with no children, whose attributes carry that run's
		// colour.
		v.setSize(600, 400);
		while (v.getViewCount() > 0)
			v = v.getView(v.getViewIndex(offset, Position.Bias.Forward));
		return StyleConstants.getForeground(v.getAttributes());
	}
}
