/*
 * Exercises how the updater treats .jar.new files left in the lib folder of a temporary install
 * directory. For the launcher jar, moveUpdatedJarFiles extracts the launcher into the install root
 * as surveyor.exe.new and registers a shutdown hook for the rename. Main's install directory and
 * separator are static and are reset after each test. The hook is removed as well, so one test's
 * registration cannot change another test's result.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdaterTest {

	/**
	 * Captured when the instance is built, which JUnit does once per test method by default, so
	 * restore puts back the values that each test found.
	 */
	private final String savedInstallDir = Main.installDir;
	private final String savedSeparator = Main.fileSeparator;

	@AfterEach
	void restore() {
		Main.installDir = savedInstallDir;
		Main.fileSeparator = savedSeparator;
		// removeShutdownHook returns false when the hook is not registered, so this call does
		// nothing after a test that registered none.
		Runtime.getRuntime().removeShutdownHook(Updater.EXE_RENAME_HOOK);
	}

	/**
	 * Writes a zip archive with one entry, which serves as a jar file.
	 */
	private static void jar(File file, String entryName, byte[] content) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry(entryName));
			out.write(content);
		}
	}

	@Test
	void anUpdatedLauncherJarLeavesTheNewLauncherForTheRenameAtExit(@TempDir Path dir) throws Exception {
		Main.installDir = dir.toString();
		Main.fileSeparator = File.separator;
		File lib = dir.resolve("lib").toFile();
		lib.mkdirs();
		Files.write(new File(lib, "surveyorexe.jar").toPath(), new byte[] { 1 });
		// The only entry in the launcher jar holds the bytes expected to reappear as
		// surveyor.exe.new in the install root, not in lib.
		jar(new File(lib, "surveyorexe.jar.new"), "surveyor.exe", "MZ new".getBytes());

		Updater.moveUpdatedJarFiles();

		assertFalse(new File(lib, "surveyorexe.jar.new").exists());
		assertArrayEquals("MZ new".getBytes(), Files.readAllBytes(dir.resolve("surveyor.exe.new")));
		// Removing the hook returns true only if it was registered, so this line is both the check
		// and the cleanup.
		assertTrue(Runtime.getRuntime().removeShutdownHook(Updater.EXE_RENAME_HOOK));
	}

	@Test
	void aLauncherJarWithoutTheLauncherRegistersNoRename(@TempDir Path dir) throws Exception {
		Main.installDir = dir.toString();
		Main.fileSeparator = File.separator;
		File lib = dir.resolve("lib").toFile();
		lib.mkdirs();
		jar(new File(lib, "surveyorexe.jar.new"), "readme.txt", new byte[] { 1 });

		Updater.moveUpdatedJarFiles();

		// With no launcher entry inside, the .new jar still ends up as surveyorexe.jar, but
		// nothing is extracted and no hook is registered.
		assertTrue(new File(lib, "surveyorexe.jar").exists());
		assertFalse(dir.resolve("surveyor.exe.new").toFile().exists());
		assertFalse(Runtime.getRuntime().removeShutdownHook(Updater.EXE_RENAME_HOOK));
	}

	@Test
	void aDownloadBrokenPartwayLeavesTheWorkingJarInPlaceAtTheNextUpdate(@TempDir Path dir) throws Exception {
		Main.installDir = dir.toString();
		Main.fileSeparator = File.separator;
		File lib = dir.resolve("lib").toFile();
		lib.mkdirs();
		Files.write(new File(lib, "cli.jar").toPath(), "working".getBytes());
		// The progress dialog is a window, which cannot be built headless; only its labels are used.
		ProgressDialog dialog = (ProgressDialog) FakeHost.unsafe().allocateInstance(ProgressDialog.class);
		// allocateInstance runs no constructor, so every field stays null until it is set here by
		// hand.
		FakeHost.set(dialog, "messageLabel", new JLabel());
		FakeHost.set(dialog, "detailLabel", new JLabel());
		FakeHost.set(dialog, "progressBar", new JProgressBar());
		Updater updater = (Updater) FakeHost.unsafe().allocateInstance(Updater.class);
		FakeHost.set(updater, "dialog", dialog);
		// Yields ten bytes and then fails, like a connection dropped partway through a download.
		InputStream brokenAfterTenBytes = new InputStream() {
			int sent;

			@Override
			public int read() throws IOException {
				if (sent++ < 10)
					return 1;
				throw new IOException("Connection reset");
			}
		};

		// The broken download must throw, and the move that follows must not replace the working
		// cli.jar with the partial bytes.
		assertThrows(IOException.class, () -> updater.downloadFile(brokenAfterTenBytes, "cli"));
		Updater.moveUpdatedJarFiles();

		assertArrayEquals("working".getBytes(), Files.readAllBytes(new File(lib, "cli.jar").toPath()));
	}
}
