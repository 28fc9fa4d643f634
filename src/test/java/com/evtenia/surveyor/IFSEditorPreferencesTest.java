/*
 * Checks IFSEditorPreferences against a temporary prefs folder: a full set of settings is saved
 * and read back, a missing file yields defaults and is written, and the buffer and tab size
 * setters check their ranges. Each test points Main's static prefsDir and fileSeparator at the
 * JUnit temp dir and restores them afterwards, so no settings file lands in the real folder.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IFSEditorPreferencesTest {

	@TempDir
	Path dir;
	private String savedDir, savedSep;
	private VDPrefs savedPrefs;

	/**
	 * Main's static fields are shared by every test, so the old values are saved before they are
	 * replaced.
	 */
	@BeforeEach
	void usePrefsFolder() {
		savedDir = Main.prefsDir; savedSep = Main.fileSeparator; savedPrefs = Main.prefs;
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
		if (Main.prefs == null) Main.prefs = new VDPrefs(); // the default font is read from it
	}

	@AfterEach
	void restore() {
		Main.prefsDir = savedDir; Main.fileSeparator = savedSep; Main.prefs = savedPrefs;
	}

	@Test
	void editorSettingsAreSavedAndReadBack() throws Exception {
		// Arguments are background, foreground, font, editor buffer and tab size, matched one by
		// one by the getters checked below.
		IFSEditorPreferences prefs = new IFSEditorPreferences(Color.BLUE, Color.YELLOW,
				IFSEditorPreferences.DEFAULT_FONT, 4096, 3);
		IFSEditorPreferences.savePreferences(prefs);
		IFSEditorPreferences read = IFSEditorPreferences.getPrferences();
		assertEquals(Color.BLUE, read.getBackground());
		assertEquals(Color.YELLOW, read.getForeground());
		assertEquals(4096, read.getEditorBuffer());
		assertEquals(3, read.getTabSize());
		assertEquals(IFSEditorPreferences.DEFAULT_FONT.getName(), read.getFont().getName());
	}

	@Test
	void missingFileGivesDefaultsAndWritesThem() {
		// The fresh temp dir holds no settings file, so this read takes the default path.
		IFSEditorPreferences read = IFSEditorPreferences.getPrferences();
		assertEquals(IFSEditorPreferences.DEFAULT_EDITOR_BUFFER, read.getEditorBuffer());
		assertEquals(8, read.getTabSize());
		// The defaults must also be written to disk, at the path getIFSPREFS gives.
		assertTrue(new File(IFSEditorPreferences.getIFSPREFS()).isFile());
	}

	@Test
	void bufferAndTabSizeLimits() {
		IFSEditorPreferences prefs = new IFSEditorPreferences();
		prefs.setEditorBuffer(IFSEditorPreferences.MAX_EDITOR_BUFFER);
		// MAX_EDITOR_BUFFER itself is accepted but one more is rejected, and 0 is rejected for
		// both buffer and tab size. The last assert shows that a rejected call leaves the earlier
		// value in place.
		assertThrows(IllegalArgumentException.class, () -> prefs.setEditorBuffer(IFSEditorPreferences.MAX_EDITOR_BUFFER + 1));
		assertThrows(IllegalArgumentException.class, () -> prefs.setEditorBuffer(0));
		assertThrows(IllegalArgumentException.class, () -> prefs.setTabSize(0));
		assertEquals(IFSEditorPreferences.MAX_EDITOR_BUFFER, prefs.getEditorBuffer());
	}
}
