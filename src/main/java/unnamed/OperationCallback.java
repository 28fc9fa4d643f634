package unnamed;

/**
 * A callback interface through which an operation notifies the caller of an
 * event (eg. start, complete, etc.).
 */

public interface OperationCallback {
	/**
	 * Notifies the caller that the operation is starting.
	 */
	public void start();
	
	/**
	 * Notifies the caller that the operation has completed successfully.
	 */
	public void complete();
	
	/**
	 * Notifies the caller that the operation was cancelled.
	 */
	public void cancel();
	
	/**
	 * Resets the state so the operation can be run again.
	 */
	public void reset();

}
