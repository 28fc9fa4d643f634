/*
 * Edits the text of a combo box through an InputTextField that has no border, and forwards action
 * listeners to that field. An editing flag chooses how incoming items are written: setTextDirect
 * while editing, setText otherwise.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

public class ComboEditor implements ComboBoxEditor {

	protected InputTextField textField;
	private boolean editing = false;

	public ComboEditor() {
		textField = new InputTextField();
		textField.setBorder(null);
	}

	@Override
	public Component getEditorComponent() {
		return textField;
	}

	@Override
	public void setItem(Object anObject) {
		if (anObject != null) {
			if (isEditing()) {
				textField.setTextDirect(anObject.toString());
			} else {
				textField.setText(anObject.toString());
			}
		} else {
			textField.setText("");
		}
	}

	@Override
	public Object getItem() {
		return textField.getText();
	}

	@Override
	public void selectAll() {
		textField.selectAll();
		textField.requestFocus();
	}

	@Override
	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}

	@Override
	public void removeActionListener(ActionListener l) {
		textField.removeActionListener(l);
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}
}
