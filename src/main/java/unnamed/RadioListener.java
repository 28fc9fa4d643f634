/*
 * Shared listener for the three order radio buttons: Custom enables the sort table, and either
 * other button disables it and blanks its rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RadioListener implements ActionListener {

	final SpecPanel owner;

	RadioListener(SpecPanel s) {
		owner = s;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == owner.customButton) {
			owner.getTable().setEnabled(true);
		} else {
			owner.getTable().setEnabled(false);
			owner.clearRows();
		}
	}
}
