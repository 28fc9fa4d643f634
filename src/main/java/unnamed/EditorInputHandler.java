/*
 * Reacts to input on a TextCellEditor's component and carries out the editor's value and
 * permission decisions. Each typed key, and a lost focus, make the owner notify its listeners that
 * editing stopped. Values pass through the ParenthesisIndicator: text in through updateFromText,
 * text out through getParenthesisText.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

class EditorInputHandler implements FocusListener, KeyListener {

	final TextCellEditor owner;

	EditorInputHandler(TextCellEditor owner) {
		this.owner = owner;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		owner.fireEditingStopped();
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.fireEditingStopped();
	}

	public Object getValue() {
		return ((ParenthesisIndicator) owner.editorComponent).getParenthesisText();
	}

	/**
	 * Only a null event, meaning editing began without a mouse or key event, moves focus into the
	 * editor. The result is always true.
	 */
	public boolean focusEditorIfNoEvent(EventObject anEvent) {
		if (anEvent == null) {
			owner.editorComponent.requestFocus();
		}
		return true;
	}

	public boolean canStopEditing() {
		return true;
	}

	public void setValue(Object value) {
		// Null becomes an empty string, so the component never receives null.
		if (value != null)
			((ParenthesisIndicator) owner.editorComponent).updateFromText(value.toString());
		else 
			((ParenthesisIndicator) owner.editorComponent).updateFromText("");
	}

	public boolean canEdit(EventObject anEvent) {
		return true;
	}

	public void cancel() {
	}
}
