/*
 * Hides the window holding a QueryDialog when run; QueryDialog queues it with invokeLater.
 */
package unnamed;

import javax.swing.SwingUtilities;

class HideWindowTask implements Runnable {
	final QueryDialog dialog;

	HideWindowTask(QueryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		SwingUtilities.windowForComponent(dialog).setVisible(false);
	}

}
