/*
 * Holds a recent database file member. Its text, for example "SYS1:MYLIB/MYFILE(MBR1)", is what
 * RecentFile uses to compare two entries and hash them.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

/**
 * A recent database file member: system, library, file and member.
 */
public class RecentDbFile extends RecentFile {
	private static final long serialVersionUID = 1L;

	private final String systemName;
	private final String library;
	private final String file;
	private final String member;

	public RecentDbFile(String systemName, String library, String file, String member) {
		this.systemName = systemName;
		this.library = library;
		this.file = file;
		this.member = member;
	}

	public static RecentDbFile fromFileObjectReference(FileObjectReference ref, String systemName) {
		return new RecentDbFile(systemName, ref.getLibrary(), ref.getObjectName(), ref.getMember());
	}

	public static FileObjectReference toFileObjectReference(RecentDbFile recent) {
		// The system name is dropped here, so the caller has to keep it on its own.
		return new FileObjectReference(recent.library, recent.file, recent.member);
	}

	public String getSystemName() {
		return systemName;
	}

	public String toString() {
		// Two entries with the same system, library, file and member produce the same text, and so
		// they count as the same recent file.
		return systemName + ":" + library + "/" + file + "(" + member + ")";
	}
}
