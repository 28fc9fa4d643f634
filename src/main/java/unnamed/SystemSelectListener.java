/*
 * When a system is chosen, resets the type panel to individual. Only for a real system that
 * connects does it then refresh the state and load the library groups.
 */
package unnamed;

import com.evtenia.surveyor.VDSystem;

import java.awt.event.ItemEvent;

class SystemSelectListener implements java.awt.event.ItemListener {
	final LibraryListTypePanel owner;

	SystemSelectListener(LibraryListTypePanel owner) {
		super();
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.resetToIndividual();
			VDSystem system = owner.getSelectedSystem();
			if (system != null && owner.main.connectionManager.connect(system)) {
				owner.updateState();
				owner.loadLibraries(owner.main, system, true);
			}
		}
	}
}
