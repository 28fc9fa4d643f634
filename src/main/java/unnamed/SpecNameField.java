package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * A read-only, borderless text line that shows a status or specification name like a label,
 * while its text can still be selected and copied.
 */
public class SpecNameField extends JTextField {

	public SpecNameField(String text) {
		super(text);
		setEditable(false);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
	}
}
