package unnamed;

import javax.swing.JComboBox;

/**
 * Combo box of the input forms.
 */
public class FormComboBox extends JComboBox {

	public FormComboBox() {
		super();
	}
}
