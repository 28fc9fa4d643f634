/*
 * Checks that clicking the progress panel's Cancel button sets the flag that isAborted returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class TransferProgressPanelTest {

	/**
	 * Searches the component tree depth first for the first button with exactly this text and
	 * returns null if there is none, so a missing button fails the test with a
	 * NullPointerException at doClick.
	 */
	private static JButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = findButton((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	void cancelButtonStopsTheTransferLoops() {
		TransferProgressPanel panel = new TransferProgressPanel(TransferMode.NUMBER_OF_FILES_FOLDER);
		assertFalse(panel.isAborted());
		findButton(panel, "Cancel").doClick();
		assertTrue(panel.isAborted());
	}
}
