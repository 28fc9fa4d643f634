package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnableToggleListener
implements ItemListener
{
	final FieldEditDialog dialog;
	
	EnableToggleListener(FieldEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Both buttons follow the box together: enabled only while its state change is SELECTED.
		dialog.leaveButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
		dialog.replaceLowButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}  // EnableToggleListener
