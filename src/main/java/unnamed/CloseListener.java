/*
 * Turns any action event into a close of the given dialog, which disposes the dialog's window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

	final LibraryDialogBase dialog;

	CloseListener(LibraryDialogBase dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
	
}
