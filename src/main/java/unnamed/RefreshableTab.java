/*
 * Contract for a tab that can reload its content and report its title and the component it shows.
 */
package unnamed;

import java.awt.Component;

public interface RefreshableTab {
	public void refresh();

	public String getTitle();

	public abstract Component getComponent();	
}
