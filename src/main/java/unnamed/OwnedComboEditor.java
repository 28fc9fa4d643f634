/*
 * A ComboEditor that keeps a reference to the EditableComboBox it was created for.
 */
package unnamed;

class OwnedComboEditor extends ComboEditor {

	final EditableComboBox owner;

	public OwnedComboEditor(EditableComboBox owner) {
		this.owner = owner;
	}

}
