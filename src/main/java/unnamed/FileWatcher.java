package unnamed;

import java.util.Hashtable;
import java.util.Timer;

/**
 * This class monitors all the watched files and <br>
 * notifies listener classes if a change is detected.
 */
public class FileWatcher {

	/**
	 * One shared watcher. Its daemon timer does not keep the JVM running.
	 */
	private final static FileWatcher instance = new FileWatcher();
	private Timer timer = new Timer(true);
	private Hashtable watchTasks = new Hashtable();

	public static FileWatcher getInstance() {
		return instance;
	}

	protected FileWatcher() {
	}

	/**
	 * Begin watching a file. The listener will be notified <br>
	 * when the file's "last modified date" property changes.
	 * <br><br>
	 * 
	 * @param listener
	 * @param filename
	 * @param milliseconds
	 */
	public void watch(FileChangeListener listener, String filename, long milliseconds) {

		stopWatching(listener, filename); // avoid duplication

		FileWatchTask task = new FileWatchTask(this, listener, filename);
		// Keyed by filename plus listener hash code. Two listeners with equal hash codes on one
		// file share a key, and the later one replaces the earlier.
		watchTasks.put(filename + listener.hashCode(), task);

		// First check after one period, then every period. Timer rejects a non-positive period.
		timer.schedule(task, milliseconds, milliseconds);

	}

	/**
	 * Stop the listener from being notified<br>
	 * for the given file.
	 * 
	 * @param listener
	 * @param filename
	 */
	public void stopWatching(FileChangeListener listener, String filename) {
		FileWatchTask task = (FileWatchTask) watchTasks.remove(filename + listener.hashCode());

		if (task != null)
			task.cancel();

	}

	/**
	 * Notify the listener that the file has changed.
	 * This is called by the FileWatchTask instances. 
	 * @param listener
	 * @param filename
	 */
	protected void notifyChanged(FileChangeListener listener, String filename) {
		// Runs on the timer thread, not the Swing event thread.
		listener.fileChanged(filename);
	}

}
