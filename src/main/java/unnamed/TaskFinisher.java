/*
 * Runs on a task's worker thread. It stores the result of doInBackground, clears the held thread
 * so waitForResult returns, and then queues the execute step on the event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

// Helper class
//
class TaskFinisher implements Runnable {

	final Runnable task;
	final BackgroundTask owner;

	TaskFinisher(BackgroundTask owner, Runnable worker) { this.owner = owner; task = worker; }

	public void run() {
		try { owner.setResult(owner.doInBackground()); }
		finally {
			owner.threadHolder.clearThread();
		}
		// Not reached when doInBackground throws, though the thread is still cleared.
		SwingUtilities.invokeLater(task);
	}
}
