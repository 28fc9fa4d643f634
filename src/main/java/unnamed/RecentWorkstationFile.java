/*
 * An entry of the recent files list for a workstation file, kept as its absolute path; toFile
 * turns it back into a File with that path.
 */
package unnamed;

import java.io.File;

/**
 * A recent file of the workstation: its path.
 */
public class RecentWorkstationFile extends RecentFile {
	private static final long serialVersionUID = 1L;

	private final String path;

	public RecentWorkstationFile(String path) {
		this.path = path;
	}

	public static RecentWorkstationFile fromFile(File file) {
		return new RecentWorkstationFile(file.getAbsolutePath());
	}

	public static File toFile(RecentWorkstationFile recent) {
		return new File(recent.path);
	}

	public String toString() {
		return path;
	}
}
