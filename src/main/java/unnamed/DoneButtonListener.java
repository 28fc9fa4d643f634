/*
 * Closes the window that holds the upgrade panel when its Done button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;

class DoneButtonListener implements java.awt.event.ActionListener {
	final IbmiUpgradePanel panel;

	DoneButtonListener(IbmiUpgradePanel panel) {
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		SurveyorUtilities.disposeWindow(panel);
	}
}
