package unnamed;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The recent files list that all windows share (Main.dataGroups), newest first, kept in the
 * preferences folder. The list is read from disk on first use after clear or refresh, so a window
 * sees what another one saved.
 */
public class RecentFilesManager {
	static final int MAX_FILES = 10;

	private List<RecentFile> files = null;

	public static String getFilePath() {
		return Main.prefsDir + Main.fileSeparator + "recentFiles";
	}

	public synchronized List<RecentFile> getFiles() {
		if (files == null)
			files = load();
		return files;
	}

	/** Puts the file first, dropping an older entry for it and any beyond the limit. */
	public synchronized void addFile(RecentFile file) {
		List<RecentFile> list = getFiles();
		list.remove(file);
		list.add(0, file);
		while (list.size() > MAX_FILES)
			list.remove(list.size() - 1);
	}

	public synchronized void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFilePath()))) {
			out.writeObject(new ArrayList<RecentFile>(getFiles()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the list again from disk. */
	public synchronized void refresh() {
		files = load();
	}

	/** Forgets the list held in memory; the next use reads it from disk. */
	public synchronized void clear() {
		files = null;
	}

	private List<RecentFile> load() {
		List<RecentFile> list = new ArrayList<RecentFile>();
		File f = new File(getFilePath());
		if (!f.exists())
			return list;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			for (Object o : (List<?>) in.readObject())
				if (o instanceof RecentFile)
					list.add((RecentFile) o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
