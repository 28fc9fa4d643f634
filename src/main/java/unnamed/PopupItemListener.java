/*
 * When an item in the system combo box becomes selected, hides the popup and selects that item's
 * ObjectNode in the surveyor panel. Deselection events, and any selection while
 * systemSelectionEnabled is false, are ignored.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PopupItemListener implements ItemListener {
	final Main main;
	
	public PopupItemListener(Main main){
		this.main = main;
	}		
	@Override
	public void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED && main.systemSelectionEnabled){
			// Every combo item has to be a TreeItem, whose typed user object is the node that gets
			// selected.
			ObjectNode or = ((TreeItem)ev.getItem()).getTypedUserObject();
			main.systemCombo.hidePopup();			
			main.surveyorPanel.selectNode(or);
		}
	}
}
