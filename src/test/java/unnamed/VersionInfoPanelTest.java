/*
 * Builds jars with chosen manifests in the lib folder of a temporary install, then reads the About
 * panel's label pairs to see which version it shows for each library. versionsLoaded is cleared
 * before each panel is built, so that the panel starts from this test's jars.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library versions that About lists, read from the jars in the install's lib folder. */
class VersionInfoPanelTest {

	@TempDir
	Path install;

	/**
	 * Labels come in name and value pairs, so the label after the matching name holds that name's
	 * value. The loop stops one short so that c[i + 1] exists, and a missing name throws, which
	 * fails the test. Every component is cast to JLabel.
	 */
	static String shownAfter(VersionInfoPanel panel, String label) {
		Component[] c = panel.getComponents();
		for (int i = 0; i < c.length - 1; i++) {
			if (label.equals(((JLabel) c[i]).getText())) {
				return ((JLabel) c[i + 1]).getText();
			}
		}
		throw new IllegalArgumentException(label);
	}

	@Test
	void theVersionComesFromTheJarsManifestAndAMissingJarShowsNone() throws Exception {
		Main.installDir = install.toString();
		// Java file paths accept a forward slash on Windows too.
		Main.fileSeparator = "/";
		Files.createDirectories(install.resolve("lib"));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.15.1");
		// The jar has a manifest and no entries; closing the stream at once writes a complete jar
		// whose Implementation-Version can be read.
		new JarOutputStream(Files.newOutputStream(install.resolve("lib/commons-io.jar")), manifest).close();
		VersionInfoPanel.versionsLoaded = false;
		VersionInfoPanel panel = new VersionInfoPanel();
		assertEquals("2.15.1", shownAfter(panel, "Commons IO Version:"));
		// No commons-lang jar exists in lib, so the value label is present but empty.
		assertEquals("", shownAfter(panel, "Commons Lang Version:"));
	}

	@Test
	void aLicensedProgramJarWithoutAVersionShowsNone() throws Exception {
		Main.installDir = install.toString();
		Main.fileSeparator = "/";
		Files.createDirectories(install.resolve("lib"));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		new JarOutputStream(Files.newOutputStream(install.resolve("lib/licpgm.jar")), manifest).close();
		VersionInfoPanel.versionsLoaded = false;
		// A manifest without an Implementation-Version also gives an empty value.
		assertEquals("", shownAfter(new VersionInfoPanel(), "Licpgm Version:"));
	}
}
