/*
 * Checks that the recent files list keeps entries newest first, and that adding an equal entry
 * again moves it to the top instead of adding a second copy. It also checks that the list keeps at
 * most ten entries and that a saved list comes back through a fresh manager. Each test first
 * points the static Main.prefsDir and Main.fileSeparator at a JUnit temporary folder, so every
 * manager it builds uses that folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The recent files list, saved to the preferences folder and read back. */
class RecentFilesManagerTest {

	/**
	 * JUnit creates a new instance for each test, so these hold the values from before that test
	 * changed them, and restore puts them back for the tests that follow.
	 */
	String oldPrefs = Main.prefsDir, oldSep = Main.fileSeparator;

	@AfterEach
	void restore() {
		Main.prefsDir = oldPrefs;
		Main.fileSeparator = oldSep;
	}

	@Test
	void savedListIsReadBackNewestFirstWithoutDuplicates(@TempDir Path dir) {
		// The second manager gets the saved entries without any load call, so the constructor
		// reads from this folder; it must be set before either manager is built.
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
		RecentFilesManager manager = new RecentFilesManager();
		RecentDbFile a = new RecentDbFile("SYS1", "LIB", "CUST", "CUST");
		RecentIfsFile b = new RecentIfsFile("SYS1", "/home/a.txt");
		manager.addFile(a);
		manager.addFile(b);
		// This is an equal but separate object, and the expected [a, b] shows it takes a's place
		// at the top rather than appearing twice.
		manager.addFile(new RecentDbFile("SYS1", "LIB", "CUST", "CUST"));
		manager.save();

		RecentFilesManager other = new RecentFilesManager();
		assertEquals(List.of(a, b), other.getFiles());
	}

	@Test
	void onlyTheNewestTenAreKept(@TempDir Path dir) {
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
		RecentFilesManager manager = new RecentFilesManager();
		// Twelve adds, f0 to f11, with a cap of ten drop f0 and f1, leaving f11 at index 0 and f2
		// at index 9.
		for (int i = 0; i < 12; i++) {
			manager.addFile(new RecentWorkstationFile("/tmp/f" + i));
		}
		assertEquals(10, manager.getFiles().size());
		assertEquals(new RecentWorkstationFile("/tmp/f11"), manager.getFiles().get(0));
		assertEquals(new RecentWorkstationFile("/tmp/f2"), manager.getFiles().get(9));
	}
}
