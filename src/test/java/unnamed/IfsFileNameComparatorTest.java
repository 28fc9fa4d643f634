/*
 * Checks how IfsFileNameComparator orders IFS entries. Directories come ahead of files, and names
 * compare without regard to case. A comparator built with -1 turns the whole order round. A null
 * entry, or one whose kind cannot be read, sorts low. Entry supplies the name and kind directly,
 * so every case runs without a host.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.as400.access.IFSFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class IfsFileNameComparatorTest {

	/** An IFS entry whose kind is known without a host. */
	static class Entry extends IFSFile {
		final String name;
		/**
		 * A Boolean rather than a boolean, so null can stand for an entry whose kind is unknown.
		 */
		final Boolean directory;

		Entry(String name, Boolean directory) {
			this.name = name;
			this.directory = directory;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isDirectory() throws IOException {
			// A null flag makes isDirectory fail the way an unconnected entry would; this is the
			// case the last two tests give the comparator.
			if (directory == null)
				throw new IOException("not connected");
			return directory;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	@Test
	void foldersFirstThenNamesIgnoringCaseAndReversed() {
		List<IFSFile> files = new ArrayList<>(Arrays.asList(
				new Entry("b.txt", false), new Entry("Zeta", true), new Entry("A.txt", false), new Entry("alpha", true)));
		files.sort(new IfsFileNameComparator());
		assertEquals("[alpha, Zeta, A.txt, b.txt]", files.toString());
		files.sort(new IfsFileNameComparator(-1));
		assertEquals("[b.txt, A.txt, Zeta, alpha]", files.toString());
	}

	@Test
	void unreadableOrMissingEntryComparesLow() {
		IfsFileNameComparator c = new IfsFileNameComparator();
		// An unreadable first argument gives -1, and a null second argument gives 1, so in both
		// cases the bad entry is the lower one.
		assertEquals(-1, c.compare(new Entry("x", null), new Entry("a", false)));
		assertEquals(1, c.compare(new Entry("a", false), null));
	}

	@Test
	void unreadableEntryComparesLowAsSecondArgumentToo() {
		// The same rule holds when the unreadable entry is the second argument: the readable one
		// compares higher.
		assertEquals(1, new IfsFileNameComparator().compare(new Entry("a", false), new Entry("x", null)));
	}
}
