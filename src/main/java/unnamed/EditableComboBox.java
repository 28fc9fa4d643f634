/*
 * Provides a combo box that always installs an OwnedComboEditor, plus shortcuts that reach the
 * editor's InputTextField for its column count, length limit, case mode, input type, decimal
 * places, text and float value. Every helper casts the editor or its component, so replacing the
 * editor with another type makes them throw ClassCastException.
 */
package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class EditableComboBox extends JComboBox {

	private static final long serialVersionUID = 3282507047340954500L;

	/**
	 * Each constructor installs the same editor type after the superclass has set up the model.
	 */
	public EditableComboBox() {
		setEditor(new OwnedComboEditor(this));
	}

	public EditableComboBox(ComboBoxModel aModel) {
		super(aModel);
		setEditor(new OwnedComboEditor(this));
	}

	public EditableComboBox(Object[] items) {
		super(items);
		setEditor(new OwnedComboEditor(this));
	}

	public EditableComboBox(Vector items) {
		super(items);
		setEditor(new OwnedComboEditor(this));
	}

	public void setEditorColumns(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setColumns(anInt);
	}

	public void setEditorMaxLength(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setMaxLength(anInt);
	}

	/**
	 * Passes the value to the field's case mode, not to a length limit.
	 */
	public void setEditorLimit(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setCaseMode(anInt);
	}

	/**
	 * Passes the value to the field's input type.
	 */
	public void setEditorAlignment(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setInputType(anInt);
	}

	/**
	 * Same call as setEditorMaxLength.
	 */
	public void setEditorMaxChars(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setMaxLength(anInt);
	}

	/**
	 * Passes the value to the field's decimal places.
	 */
	public void setEditorMode(int anInt) {
		((InputTextField) getEditor().getEditorComponent()).setDecimalPlaces(anInt);
	}

	public String getEditorText() {
		return ((JTextField) getEditor().getEditorComponent()).getText();
	}

	public void setEditorText(String anEditorString) {
		((JTextField) getEditor().getEditorComponent()).setText(anEditorString);
	}

	/**
	 * Requires the editor installed by the constructors.
	 */
	public void setEditing(boolean isEditing) {
		((OwnedComboEditor) getEditor()).setEditing(isEditing);
	}

	public float getEditorScale() {
		return ((InputTextField) getEditor().getEditorComponent())
				.getFloatValue();
	}

	public JTextField getEditorField() {
		return ((JTextField) getEditor().getEditorComponent());
	}

	/**
	 * Copies the model's items into a new array in list order; an empty list gives a zero-length
	 * array.
	 */
	public Object[] getAllItems() {
		Object retVal[] = new Object[getItemCount()];
		for (int i = 0; i < getItemCount(); i++) {
			retVal[i] = getItemAt(i);
		}
		return retVal;
	}

	public Object[] getList() {
		return getAllItems();
	}

	public String getText() {
		return getEditorText();
	}

	public void setTextCase(int caseMode) {
		setEditorLimit(caseMode);
	}

	public void selectMember(String memberName) {
		setSelectedItem(memberName);
	}
}
