/*
 * Shows the setup card of the library list type panel when the Individual button becomes selected.
 */
package unnamed;

import java.awt.event.ItemEvent;

class IndividualSelectListener implements java.awt.event.ItemListener {
	final LibraryListTypePanel owner;

	IndividualSelectListener(LibraryListTypePanel owner) {
		super();
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.showSetup();
		}
	}
}
