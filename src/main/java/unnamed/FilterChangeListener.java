/*
 * Callback interface told through filtersChanged when filters change.
 */
package unnamed;

import java.util.EventListener;

public interface FilterChangeListener extends EventListener
{
	void filtersChanged(FilterChangeEvent e);
}
