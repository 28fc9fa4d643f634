/*
 * Passes every AWT key press straight to the terminal's handleKey.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TerminalKeyForwarder extends KeyAdapter {
	final TerminalScreen terminal;

	TerminalKeyForwarder(TerminalScreen terminal) {
		this.terminal = terminal;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		this.terminal.handleKey(event);
	}
}
