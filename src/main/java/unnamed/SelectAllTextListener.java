/*
 * Runs once per edit from the hex editor's focusTimer, selecting the whole of the cell editor's
 * text and making its caret visible, so typing replaces the existing byte.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllTextListener implements ActionListener {
	final InputTextField field;
	final HexEditorDialog dialog;
	
	SelectAllTextListener(HexEditorDialog dialog, InputTextField field) {
		super();
		this.dialog = dialog;
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// select the whole input and show the caret
		field.selectAll();
		field.getCaret().setVisible(true);
	}
}
