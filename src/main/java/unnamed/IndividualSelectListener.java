package unnamed;

import java.awt.event.ItemEvent;

class IndividualSelectListener implements java.awt.event.ItemListener {
	final LibraryListPanel2 owner;

	IndividualSelectListener(LibraryListPanel2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Deselection is ignored; selecting Individual shows the setup card.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.showSetup();
		}
	}
}
