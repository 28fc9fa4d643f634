package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends the clipboard keys of an explorer view to its FileActionHandler: Ctrl+C copies, Ctrl+X
 * cuts, Ctrl+V pastes and Delete deletes. When disabled no key is handled; without the second
 * permission (setHasSelection) only copy is.
 */
public class ClipboardKeyListener extends KeyAdapter {
	private final FileActionHandler actions;
	private boolean enabled = true;
	private boolean hasSelection = true;

	public ClipboardKeyListener(FileActionHandler actions) {
		this.actions = actions;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHasSelection(boolean hasSelection) {
		this.hasSelection = hasSelection;
	}

	public void keyPressed(KeyEvent e) {
		// Key strokes with Alt held, such as Ctrl+Alt+V for Print Preview, are left to others.
		if (!enabled || e.isAltDown())
			return;
		int code = e.getKeyCode();
		if (e.isControlDown() && code == KeyEvent.VK_C) {
			actions.copy();
			e.consume();
		} else if (!hasSelection) {
			return;
		} else if (e.isControlDown() && code == KeyEvent.VK_X) {
			actions.cut();
			e.consume();
		} else if (e.isControlDown() && code == KeyEvent.VK_V) {
			actions.paste();
			e.consume();
		} else if (code == KeyEvent.VK_DELETE) {
			actions.delete();
			e.consume();
		}
	}
}
