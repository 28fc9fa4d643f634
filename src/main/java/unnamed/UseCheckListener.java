/*
 * Keeps the rights beneath Use in step with the Use box. Checking it enables every box; unchecking
 * it clears those rights and leaves only View and Use enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UseCheckListener implements ItemListener
{
	final LibraryListGroupAuthorityPanel panel;

	UseCheckListener(LibraryListGroupAuthorityPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
			panel.setModifyEnabled(true);
		else if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			panel.setLibraryRightsSelected(false);
			panel.setModifyEnabled(false);
		}
	}
}
