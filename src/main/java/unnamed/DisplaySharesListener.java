/*
 * Shows a restart notice when the Display Shares checkbox changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class DisplaySharesListener implements ItemListener
{
	final IfsPrefsPanel owner;
		
	DisplaySharesListener(IfsPrefsPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt) 
	{
		// Example: if shares were loaded as shown, unchecking the box shows the notice, and
		// checking it again matches the initial value, so nothing is shown.
		if ((evt.getStateChange() == ItemEvent.SELECTED) != owner.displaySharesInitial) { 
			SwingUtilities.invokeLater(new RestartNoticeTask(this));
		}
	}
	
}
