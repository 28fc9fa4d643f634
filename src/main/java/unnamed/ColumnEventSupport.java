package unnamed;

import javax.swing.event.EventListenerList;

public class ColumnEventSupport {

	private EventListenerList listeners = null;
	
	public ColumnEventSupport() {
		listeners = new EventListenerList();
	}
	
	public void addListener( ColumnListener listener ) 
	{
		listeners.add( ColumnListener.class, listener );
	}
		
	/**
	 * Fires an event for any {@link ColumnListener}s that are currently listening.
	 * @param event The event to fire.
	 */
	public void fireEvent(ColumnEvent event)
	{
		Object[] list = listeners.getListenerList();
	    // EventListenerList stores class and listener pairs. Walking backwards notifies the
	    // last-added listener first.
	    for ( int i = list.length - 2; i >= 0; i -= 2 )
		{
	      if ( list[i] == ColumnListener.class)
		  {
	        ((ColumnListener)list[i + 1]).onColumnEvent(event);
	      }
	    }
	}

}
