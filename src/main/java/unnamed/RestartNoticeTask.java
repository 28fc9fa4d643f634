/*
 * Runnable, queued by DisplaySharesListener on the Swing event thread, that shows a restart notice
 * parented to that listener's IFS preferences panel.
 */
package unnamed;

class RestartNoticeTask implements Runnable {
	final DisplaySharesListener owner;
	
	RestartNoticeTask(DisplaySharesListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		MessageDialogs.showInformation(owner.owner, "If you have been working with IFS folders,\nyou will have to restart Surveyor/400 before changes take effect.");
	}
}
