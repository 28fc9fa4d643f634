/*
 * Listener interface whose single method receives a StatusEvent.
 */
package unnamed;

import java.util.EventListener;

public interface StatusListener
    extends EventListener {
    public void statusChanged(StatusEvent evt);
}
