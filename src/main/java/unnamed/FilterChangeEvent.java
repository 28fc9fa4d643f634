/*
 * Event carrying only its source, sent when the filter set changes.
 */
package unnamed;

import java.util.EventObject;

public class FilterChangeEvent extends EventObject
{
	public FilterChangeEvent(Object source)
	{
		super(source);
	}
}
