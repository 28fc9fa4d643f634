/*
 * Checks round trips between library file objects and recent entries: an IFSFile becomes a
 * RecentIfsFile and converts back with the same path, and a local File does the same through
 * RecentWorkstationFile. It also shows that two IFS entries are equal only when both the system
 * name and the path match.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.io.File;

import org.junit.jupiter.api.Test;

class RecentIfsFileTest {

	@Test
	void recentEntriesReopenTheSameFile() {
		AS400 system = new AS400();
		RecentIfsFile recent = RecentIfsFile.fromIfsFile(new IFSFile(system, "/home/user/a.txt"), "SYS1");
		assertEquals("SYS1", recent.getSystemName());
		IFSFile reopened = RecentIfsFile.toIfsFile(recent, system);
		assertEquals("/home/user/a.txt", reopened.getAbsolutePath());
		assertEquals(recent, new RecentIfsFile("SYS1", "/home/user/a.txt"));
		// The path is the same but the system name differs, so the entries are not equal.
		assertNotEquals(recent, new RecentIfsFile("SYS2", "/home/user/a.txt"));

		File local = new File("spec.xml").getAbsoluteFile();
		assertEquals(local, RecentWorkstationFile.toFile(RecentWorkstationFile.fromFile(local)));
	}
}
