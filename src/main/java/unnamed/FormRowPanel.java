package unnamed;

import java.awt.Component;

/**
 * A FormPanel for one group of label and field pairs; the argument is the number of items.
 */
public class FormRowPanel extends FormPanel {

	public FormRowPanel(int items) {
		super(items);
	}

	public Component addComponent(Component c, boolean isContinuation, int fill) {
		return addComponentFilled(c, isContinuation, fill);
	}
}
