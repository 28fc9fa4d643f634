/*
 * An entry of the recent files list for an IFS file, holding only the system name and the absolute
 * path. toIfsFile rebuilds an IFSFile on whatever AS400 connection the caller passes, without
 * checking systemName.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

/**
 * A recent IFS file: system and path.
 */
public class RecentIfsFile extends RecentFile {
	private static final long serialVersionUID = 1L;

	private final String systemName;
	private final String path;

	public RecentIfsFile(String systemName, String path) {
		this.systemName = systemName;
		this.path = path;
	}

	public static RecentIfsFile fromIfsFile(IFSFile file, String systemName) {
		return new RecentIfsFile(systemName, file.getAbsolutePath());
	}

	public static IFSFile toIfsFile(RecentIfsFile recent, AS400 system) {
		return new IFSFile(system, recent.path);
	}

	public String getSystemName() {
		return systemName;
	}

	/**
	 * Shown as system, colon, path, for example SYS1:/home/a.txt.
	 */
	public String toString() {
		return systemName + ":" + path;
	}
}
