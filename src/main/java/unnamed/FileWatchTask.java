package unnamed;

import java.io.File;
import java.util.TimerTask;

/**
 * This class gets instantiated by the FileWatcher <br>
 * class and spawned by the Timer object when a specific <br>
 * amount of time passes. Each time it's run it checks to <br>
 * see if the file has changed. If so, the file watcher is <br>
 * notified.
 */
class FileWatchTask extends TimerTask {

	FileChangeListener listener;
	String path;
	File file;
	long lastModifiedTime;
	final FileWatcher owner;

	public FileWatchTask(FileWatcher owner, FileChangeListener listener, String path) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.path = path;
		lastModifiedTime = 0;

		file = new File(path);

		if (!file.exists()) {
			// no file exists. This could be an alias to something that doesn't
			// possibly exist yet
		}

		// lastModified is 0 for a missing file. A file created after watching starts therefore
		// counts as a change, and so does a deletion.
		lastModifiedTime = file.lastModified();

	}

	@Override
	public void run() {
		long newTime = file.lastModified();

		// Any difference, even an older time, is reported once and then becomes the new baseline.
		if (newTime != lastModifiedTime) {
			lastModifiedTime = newTime;
			owner.notifyChanged(listener, path);
		}

	}
}
