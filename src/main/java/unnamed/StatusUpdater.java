/*
 * Shows one status text on the Swing event thread and moves the upgrade panel's shared step
 * counter and bar forward one step.
 */
package unnamed;

class StatusUpdater implements Runnable {
	final String text;
	final IbmiUpgradePanel panel;

	StatusUpdater(IbmiUpgradePanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	public void run() {
		panel.statusLabel.setText(text);
		panel.progressBar.setValue(++panel.stepsDone);
	}
}
