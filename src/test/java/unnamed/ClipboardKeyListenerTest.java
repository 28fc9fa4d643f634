/*
 * Checks that ClipboardKeyListener calls the handler's paste and consumes the event for Ctrl+V,
 * but leaves Ctrl+Alt+V untouched so it can reach print preview.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ClipboardKeyListenerTest {

	@Test
	void ctrlVPastesButCtrlAltVIsLeftForPrintPreview() {
		// A one-element array, so the anonymous handler can count pastes.
		int[] pastes = {0};
		ClipboardKeyListener listener = new ClipboardKeyListener(new FileActionHandler(null, null) {
			@Override
			public void paste() {
				pastes[0]++;
			}
		});
		JPanel source = new JPanel();
		KeyEvent preview = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0,
				InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_V, 'v');
		listener.keyPressed(preview);
		// Left unconsumed, the event can still go on to other listeners.
		assertFalse(preview.isConsumed());
		assertEquals(0, pastes[0]);

		KeyEvent paste = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, 'v');
		listener.keyPressed(paste);
		assertTrue(paste.isConsumed());
		assertEquals(1, pastes[0]);
	}
}
