/*
 * While Main reports busy and logOpened is set, swallows every key event except Escape. Otherwise,
 * key presses go to the DialogContent that holds the focused component, followed by the default
 * handling.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

public final class MainFocusManager extends DefaultFocusManager {

	@Override
	public void processKeyEvent(Component focusedComponent, KeyEvent e) 
	{
		if (Main.checkBusy() && Main.logOpened && e.getKeyCode() != KeyEvent.VK_ESCAPE) {
			e.consume();
			return;
		}

		if (e.getID() == KeyEvent.KEY_PRESSED) 
		{
			DialogContent d = Main.getContainerFor(focusedComponent);
			if (d != null) {
				d.handleKey(e, focusedComponent);
			}
		}
		// Default processing runs after the container's handler, for presses and for every other
		// key event that was not swallowed above.
		super.processKeyEvent(focusedComponent, e);
	}
}
