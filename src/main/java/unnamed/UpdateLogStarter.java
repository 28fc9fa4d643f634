/*
 * Reports the update action to Updater from its own thread.
 */
package unnamed;

class UpdateLogStarter implements Runnable {
	final JarDownloadTask task;

	UpdateLogStarter(JarDownloadTask task) {
		this.task = task;
	}

	public void run() {
		Updater.reportUpdateAction("U");
	}
}
