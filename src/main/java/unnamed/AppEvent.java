/*
 * Event that carries only the object it came from, with no other state.
 */
package unnamed;

import java.util.EventObject;

/**
 * Evento di applicazione
 *
 */

public class AppEvent extends EventObject {

	public AppEvent(Object source) {
		super(source);
	}
}
