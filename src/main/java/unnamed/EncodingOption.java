/*
 * Holds one option row for ColumnEditor: its label, its input widget and the key that names it,
 * and reads or writes the row's value as text whatever the widget is. ColumnEditor inserts and
 * removes the label and widget in its grids; this type only wraps them.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

class EncodingOption {

	final ColumnEditor dialog;

	JLabel label = null;
	JComponent component = null;
	String encodingKey = null;

	public EncodingOption(ColumnEditor columnEditor, JLabel label,
			JComponent component, String encodingKey) {
		dialog = columnEditor;

		this.label = label;
		this.component = component;
		this.encodingKey = encodingKey;
	}

	public JComponent getComponent() {
		return component;
	}

	public JLabel getLabel() {
		return label;
	}

	public String getKey() {
		return encodingKey;
	}

	//
	// widget-independent data access
	//

	public String getValueText() {
		// Text fields give their text, the encoding list its clause code, a check box "true" or
		// "false", the generation list its code; any other widget gives an empty string.
		if (component instanceof InputTextField)
			return ((InputTextField) component).getText();

		if (component instanceof EncodingComboBox)
			return ((EncodingComboBox) component).getEncodingCode();
		
		if (component instanceof JCheckBox)
			return Boolean.toString(((JCheckBox) component).isSelected());
		
		if (component instanceof GenerationCombo)
			return ((GenerationCombo) component).getGenerationCode();
		
		return "";
	}

	public int getCcsid() {
		// Only the EncodeCCSID text field yields a number; every other row returns 0.
		if (component instanceof InputTextField
				&& "EncodeCCSID"
						.equals(getKey())) {
			return ((InputTextField) component).getIntValue();
		}

		return 0;
	}

	public void setValueText(String value) {
		if (component instanceof InputTextField)
			((InputTextField) component).setText(value);

		if (component instanceof EncodingComboBox)
			((EncodingComboBox) component).setEncodingCode(value);
		
		if (component instanceof JCheckBox)
			((JCheckBox) component).setSelected(Boolean.valueOf(value).booleanValue());
		
		if (component instanceof GenerationCombo)
			((GenerationCombo) component).setGenerationCode(value);
	}

	public void setComponent(JComponent component) {
		this.component = component;
	}
}
