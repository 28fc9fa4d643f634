package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleListener
implements ItemListener
{
	final FieldEditDialog dialog;
	
	ToggleListener(FieldEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only a checked box turns the replacer on.
		dialog.fieldReplacer.setActive(e.getStateChange() == ItemEvent.SELECTED);
	}
}  // ToggleListener
