package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of one recent files menu item: hands its file to the listener.
 */
public class RecentFileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final RecentFile file;
	private final RecentFileListener listener;

	public RecentFileAction(RecentFile file, RecentFileListener listener) {
		super(file.toString());
		this.file = file;
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		listener.onFileSelected(file);
	}
}
