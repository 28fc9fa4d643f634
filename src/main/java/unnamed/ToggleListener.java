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
		// State change 1 is ItemEvent.SELECTED, so only a checked box turns the replacer on.
		dialog.fieldReplacer.setActive(e.getStateChange() == 1);
	}
}  // ToggleListener
