/*
 * Builds a PreferencesPane over fresh VDPrefs inside a temporary folder. It checks that saving the
 * defaults succeeds, that picking Proxy shows its card, and that the SQL editor card is no taller
 * than the tallest other card. It also checks that unticking the SOCKS server removes the JVM
 * socks proxy properties. The Main statics changed here are saved before each test and put back
 * after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesPaneTest {

	@TempDir
	Path dir;
	/**
	 * These fields hold the Main statics as they were before each test, so restore can put them
	 * back for tests that run later in the same JVM.
	 */
	private String savedDir, savedSep, savedInstall;
	private VDPrefs savedPrefs;
	private IconRegistry savedResources;
	private CustomCommands savedCommands;

	@BeforeEach
	void usePrefsFolder() {
		savedDir = Main.prefsDir; savedSep = Main.fileSeparator; savedInstall = Main.installDir;
		savedPrefs = Main.prefs; savedResources = Main.resources; savedCommands = Main.customCommands;
		// The preferences and install folders both point at the temporary folder, so files written
		// relative to them go there and are removed with it.
		Main.prefsDir = Main.installDir = dir.toString();
		Main.fileSeparator = File.separator;
		Main.prefs = new VDPrefs();
		// An IconRegistry is created only when none exists, and restore puts back whatever was
		// there before, even null.
		if (Main.resources == null) Main.resources = new IconRegistry();
	}

	@AfterEach
	void restore() {
		Main.prefsDir = savedDir; Main.fileSeparator = savedSep; Main.installDir = savedInstall;
		Main.prefs = savedPrefs; Main.resources = savedResources; Main.customCommands = savedCommands;
	}

	@Test
	void defaultsAreSavedAndTheProxyPageIsShownWhileTheSqlPageIsNoTallerThanTheOthers() {
		Main.customCommands = new CustomCommands(""); // writes the default command file, as at the first start, and points Main.prefs at it
		VDPrefs prefs = Main.prefs;
		prefs.setSQLEditorDefaultScriptDirectory(dir.toString());
		prefs.setSQLEditorDefaultLogDirectory(dir.toString());
		PreferencesPane pane = new PreferencesPane(prefs);
		// The SQL tab size field starts at 0, saveAll succeeds with it, and prefs keeps 0, so a
		// zero tab size has to pass the save.
		assertEquals("0", pane.sqlEditorPanel.tabSizeField.getText());
		assertTrue(pane.saveAll());
		assertEquals(0, prefs.getSqlTabSize());

		// Selecting the Proxy entry must leave the proxy panel inside cardPanel and visible.
		pane.categoryList.setSelectedValue("Proxy", false);
		assertSame(pane.cardPanel, pane.proxyPanel.getParent());
		assertTrue(pane.proxyPanel.isVisible());

		// others ends as the tallest preferred height among the cards other than the SQL editor,
		// and the SQL editor may match that height but not exceed it.
		int others = 0;
		for (Component card : pane.cardPanel.getComponents())
			if (card != pane.sqlEditorPanel)
				others = Math.max(others, card.getPreferredSize().height);
		assertTrue(pane.sqlEditorPanel.getPreferredSize().height <= others);
	}

	@Test
	void turningTheSocksServerOffStopsConnectionsGoingThroughIt() {
		// The socks properties are global to the JVM, so their earlier values are kept here and
		// restored in finally whether or not the assertions pass.
		String host = System.getProperty("socksProxyHost"), port = System.getProperty("socksProxyPort"), set = System.getProperty("socksProxySet");
		try {
			Main.customCommands = new CustomCommands("");
			VDPrefs prefs = Main.prefs;
			prefs.setSQLEditorDefaultScriptDirectory(dir.toString());
			prefs.setSQLEditorDefaultLogDirectory(dir.toString());
			prefs.setSocksProxyHost("127.0.0.1");
			prefs.setSocksProxyPort("1");
			// Saving with bit 32 set must copy the host into socksProxyHost, and clearing the bit
			// and saving again must remove both host and port.
			prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 32, true)); // "Socks Server" ticked
			assertTrue(new PreferencesPane(prefs).saveAll());
			assertEquals("127.0.0.1", System.getProperty("socksProxyHost"));

			prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 32, false)); // ticked off again
			assertTrue(new PreferencesPane(prefs).saveAll());
			assertNull(System.getProperty("socksProxyHost"));
			assertNull(System.getProperty("socksProxyPort"));
		} finally {
			restoreProperty("socksProxyHost", host);
			restoreProperty("socksProxyPort", port);
			restoreProperty("socksProxySet", set);
		}
	}

	/**
	 * A null saved value means the property was absent, so it is cleared rather than set, because
	 * System.setProperty rejects a null value.
	 */
	private static void restoreProperty(String name, String value) {
		if (value == null) System.clearProperty(name); else System.setProperty(name, value);
	}
}
