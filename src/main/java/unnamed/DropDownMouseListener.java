/*
 * Mouse handling for DropDownButton: it writes the button's state and hovered fields and then
 * repaints. A press right of contentWidth opens the popup, and a release left of it, while the
 * pointer is still over an enabled button, fires the selected item's command. Leaving while
 * pressed keeps LEVEL_PRESSED so that coming back restores DOWN.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DropDownMouseListener extends MouseAdapter {
	final DropDownButton button;

	DropDownMouseListener(DropDownButton button) {
		this.button = button;
	}

	public void mousePressed(MouseEvent e) {
		button.state = ButtonState.DOWN;
		if (e.getX() > button.contentWidth) {
			// The popup opens just below the button, at y equal to its height.
			MenuFactory.showPopupWithinScreen(button, button.getPopupMenu(), 0, button.getHeight());
		}
		button.repaint();
	}	// public void mousePressed(MouseEvent e)

	public void mouseEntered(MouseEvent e) {
		button.hovered = true;
		button.state = button.state == ButtonState.LEVEL_PRESSED ? ButtonState.DOWN : ButtonState.UP;
		button.repaint();
	}	// public void mouseEntered(MouseEvent e)

	public void mouseExited(MouseEvent e) {
		button.hovered = false;
		// Leaving while pressed is remembered as LEVEL_PRESSED so mouseEntered can restore DOWN.
		button.state = button.state == ButtonState.DOWN ? ButtonState.LEVEL_PRESSED : ButtonState.LEVEL;
		button.repaint();
	}	// public void mouseExited(MouseEvent e)

	public void mouseReleased(MouseEvent e) {
		// Fires only when released over the enabled icon area, so a drag off the button or a
		// release on the arrow does not fire.
		if (button.hovered & button.isEnabled() && e.getX() < button.contentWidth) {
			button.fireActionEvent(new ActionEvent(button, ActionEvent.ACTION_FIRST, button.getSelectedActionCommand()));
		}
		if (button.state == ButtonState.LEVEL_PRESSED) {
			button.state = ButtonState.LEVEL;
		} else {
			button.state = ButtonState.UP;
		}
		button.repaint();
	}	// public void mouseReleased(MouseEvent e)
}
