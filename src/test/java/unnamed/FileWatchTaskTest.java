/*
 * Checks that the watch task compares the file's modification time on each run and calls the
 * listener with the path only when it differs from the last one seen; a file that did not exist
 * when watching began counts as changed once it is created.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileWatchTaskTest {

	@Test
	void reportsEachChangeOfTheWatchedFileOnce(@TempDir Path dir) throws Exception {
		File f = dir.resolve("surveyor.properties").toFile();
		Files.writeString(f.toPath(), "wdscSvrPlugin.Feature=SQLEditor");
		// The time is set before the task is built, so the first run sees no change.
		assertTrue(f.setLastModified(1_000_000L));
		List<String> changes = new ArrayList<>();
		FileWatchTask task = new FileWatchTask(FileWatcher.getInstance(), changes::add, f.getPath());

		task.run();
		assertTrue(changes.isEmpty());

		assertTrue(f.setLastModified(2_000_000L));
		task.run();
		// A repeat run with the same time reports nothing more, so each change is passed on once.
		task.run();
		assertEquals(List.of(f.getPath()), changes);
	}

	@Test
	void countsAFileCreatedAfterWatchingStartsAsAChange(@TempDir Path dir) throws Exception {
		File f = dir.resolve("surveyor.properties").toFile();
		List<String> changes = new ArrayList<>();
		FileWatchTask task = new FileWatchTask(FileWatcher.getInstance(), changes::add, f.getPath());

		Files.writeString(f.toPath(), "wdscSvrPlugin.Feature=TN5250");
		task.run();
		assertEquals(List.of(f.getPath()), changes);
	}
}
