package unnamed;

import java.util.EventListener;

/**
 * Receiver of a {@link ColumnEvent}.
 *
 */
public interface ColumnListener extends EventListener
{
	/**
	 * Called by ColumnEventSupport.fireEvent, once per fired event, newest listener first.
	 */
	public void onColumnEvent(ColumnEvent event);
}
