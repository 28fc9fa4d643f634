/*
 * Synchronized holder of a task's thread, null once finished or cancelled.
 */
package unnamed;

// Helper class
class ThreadHolder {

	private Thread thread;

	ThreadHolder(Thread thread) { this.thread = thread; }
	synchronized Thread getThread() { return thread; }
	synchronized void clearThread() { thread = null; }
}
