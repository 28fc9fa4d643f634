/*
 * Runnable that runs its owning task's execute step; TaskFinisher queues it on the event thread.
 */
package unnamed;

// Helper class
class TaskBody implements Runnable {

	final BackgroundTask owner;

	TaskBody(BackgroundTask bt) { owner = bt; }

	public void run() { owner.execute(); }
}
