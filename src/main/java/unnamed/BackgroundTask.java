package unnamed;

/**
 * doInBackground runs on a thread made in the constructor, which starts only on startThread. execute
 * then runs on the event thread.
 */
public abstract class BackgroundTask {

	private Object result;
	ThreadHolder threadHolder;

	protected synchronized Object getResult() { return result; }


	final synchronized void setResult(Object result) { this.result = result; }

	public abstract Object doInBackground();

	public void execute() {     /* default: do nothing */    }


	/**
	 * Interrupts and forgets the thread. If it was never started, startThread no longer has anything to
	 * start.
	 */
	public void cancelThread() { Thread thread = threadHolder.getThread();
							  if (thread!=null) {
							  	thread.interrupt();
							  }
							  threadHolder.clearThread();
						   }

	/**
	 * Blocks until the worker clears its thread, then returns the result. If the waiting thread is
	 * interrupted, the flag is restored and null is returned.
	 */
	public Object waitForResult() {
		while (true) {
			Thread thread = threadHolder.getThread();
			if (thread == null) {
				return getResult();
			} else {
				try { thread.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return null; }
			}
		}
	}

	public BackgroundTask() {
		Runnable worker = new TaskBody(this);
		Runnable finisher = new TaskFinisher(this, worker);
		Thread thread = new Thread(finisher);
		threadHolder = new ThreadHolder (thread);
	}

	/**
	 * Once the thread has finished or been cancelled, this does nothing.
	 */
	public void startThread() {
		Thread thread = threadHolder.getThread();
		if (thread != null) { thread.start(); }
	}

	public void startTask() { startThread(); }

	public void start() { startThread(); }
}
