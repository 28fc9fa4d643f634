/*
 * Forwards all three AncestorListener callbacks with the event untouched, so Main.onAncestorEvent
 * must tell added, removed and moved apart by itself.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Hands every ancestor change of the main window to Main.onAncestorEvent.
 */
public class MainAncestorListener implements AncestorListener {
	/**
	 * Set once by the constructor; a null Main makes each callback throw NullPointerException.
	 */
	final Main main;

	public MainAncestorListener(Main main){
		this.main = main;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		main.onAncestorEvent(event);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		main.onAncestorEvent(event);
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		main.onAncestorEvent(event);
	}
}
