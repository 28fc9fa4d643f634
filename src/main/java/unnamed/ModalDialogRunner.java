package unnamed;

import java.awt.Frame;

/**
 * Shows a DialogContent in a modal PanelDialog; the constructor returns once the dialog is closed.
 */
public class ModalDialogRunner extends PanelDialog {

	public ModalDialogRunner(Frame owner, DialogContent content) {
		super(owner, content, true);
	}
}
