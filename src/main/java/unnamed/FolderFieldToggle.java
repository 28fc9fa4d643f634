/*
 * Enables the owning IFS panel's folder field while the Folder radio is selected and disables it
 * when the radio is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FolderFieldToggle implements ItemListener {
	final IfsPrefsPanel owner;
	
	FolderFieldToggle(IfsPrefsPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
        	owner.folderField.setEnabled(true);
        } else {
        	owner.folderField.setEnabled(false);
        }
	}

}
