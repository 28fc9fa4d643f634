/*
 * Makes View the top gate. Checking it enables Use; unchecking it clears every right below View
 * and disables every box except View.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ViewCheckListener implements ItemListener
{
	final LibraryListGroupAuthorityPanel panel;

	ViewCheckListener(LibraryListGroupAuthorityPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
			panel.setUseEnabled(true);
		else if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			panel.setRightsSelected(false);
			panel.setUseEnabled(false);
		}
	}
}
