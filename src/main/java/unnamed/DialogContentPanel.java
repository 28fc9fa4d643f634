package unnamed;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Content pane with a fixed padding of 10 pixels on every side.
 */
class DialogContentPanel extends JPanel {

	final MessageDialog dialog;

	/**
	 * Pads the dialog content 10 pixels from every edge, in addition to the layout gaps.
	 */
	DialogContentPanel(final MessageDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public Insets getInsets() {
		return new Insets(10,10,10,10);
	}
}
