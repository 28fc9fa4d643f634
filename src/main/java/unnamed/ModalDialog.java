package unnamed;

import java.awt.Component;
import java.awt.Frame;

/**
 * A PanelDialog shown modal: either around a DialogContent, or empty with a title for a subclass
 * that lays out its own content.
 */
public class ModalDialog extends PanelDialog {

	public ModalDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public ModalDialog(Component parent, DialogContent content, boolean modal) {
		super(parent, content, modal);
	}
}
