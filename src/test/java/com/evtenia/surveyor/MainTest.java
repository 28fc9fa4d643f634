/*
 * Checks how Main saves and loads VDPrefs in a temporary prefs folder. Values survive a save and a
 * load, a file written at an older version is upgraded with the new defaults, and an unreadable
 * file is kept as a backup while defaults replace it. Main's static prefsDir, fileSeparator and
 * prefs are swapped in before each test and restored after it.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@TempDir
	Path dir;

	private String savedDir, savedSep;
	private VDPrefs savedPrefs;

	@BeforeEach
	void usePrefsFolder() {
		savedDir = Main.prefsDir; savedSep = Main.fileSeparator; savedPrefs = Main.prefs;
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
	}

	@AfterEach
	void restore() {
		Main.prefsDir = savedDir; Main.fileSeparator = savedSep; Main.prefs = savedPrefs;
	}

	@Test
	void savedPreferencesAreReadBackAtTheNextStart() {
		VDPrefs p = new VDPrefs();
		p.setPreviewCount("250");
		p.setProxyHost("proxy.local");
		p.addSystem(new VDSystem("PROD", "prod.local", "ME"));
		Main.prefs = p;
		Main.savePrefs();
		// Clearing prefs forces loadPrefs to build a new object from the file, which assertNotSame
		// then confirms.
		Main.prefs = null;

		Main.loadPrefs();
		assertNotSame(p, Main.prefs);
		assertEquals("250", Main.prefs.getPreviewCount());
		assertEquals("proxy.local", Main.prefs.getProxyHost());
		assertEquals("PROD", ((VDSystem) Main.prefs.getSystems().get(0)).getSystem());
	}

	@Test
	void preferencesFromAnOlderVersionGetTheNewDefaultsOnReading() throws Exception {
		VDPrefs old = new VDPrefs();
		old.setVERSION(7);
		old.setEditorPromptDeleteTempFile(false);
		// Writes the old object as a gzip compressed Java serialization stream in a file named
		// prefs, the form loadPrefs is shown to read.
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(
				new FileOutputStream(dir.resolve("prefs").toFile())))) {
			out.writeObject(old);
		}
		Main.loadPrefs();
		// After loading, VERSION is raised to the current one, and the setting the old object
		// turned off reads true again.
		assertEquals(new VDPrefs().getVERSION(), Main.prefs.getVERSION());
		assertTrue(Main.prefs.isEditorPromptDeleteTempFile());
		// The SQL editor log folder defaults to the prefs folder, which is the temp dir here.
		assertEquals(dir.toString(), Main.prefs.getSQLEditorDefaultLogDirectory());
	}

	@Test
	void anUnreadablePrefsFileIsBackedUpAndReplacedByDefaults() throws Exception {
		// Plain text is not a gzip stream, so the read fails and the failure path runs.
		Files.write(dir.resolve("prefs"), "not a prefs file".getBytes());
		Main.loadPrefs();
		assertEquals(String.valueOf(unnamed.TableRef.PREVIEW_ROWS), Main.prefs.getPreviewCount());
		assertEquals(2, dir.toFile().list().length, "backup kept beside the new file");
		Main.prefs = null;
		Main.loadPrefs(); // the defaults were saved, so this read succeeds
		assertTrue(unnamed.MaskUtil.isFlagSet(Main.prefs.getMask(), 32768));
		// Still two files: a successful read makes no further backup.
		assertEquals(2, dir.toFile().list().length);
	}
}
