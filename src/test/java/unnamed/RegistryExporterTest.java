/*
 * Checks the .reg script that exportRegistry writes for a file association by reading back the
 * files it leaves in the system temp folder. The helper gives Main.installDir a new name on each
 * call, keeps only the files that mention it, replaces the escaped folder with "DIR" so the
 * expected text is fixed, and deletes each file it read. The test is skipped on Windows, where the
 * script would be handed to regedit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.evtenia.surveyor.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The .reg file that -addregfa and -removeregfa hand to regedit. */
class RegistryExporterTest {

	/** The .reg files written for this install folder while the export ran (regedit itself is absent here). */
	static List<String> export(boolean remove, String type) throws Exception {
		// The nanoTime suffix makes each call's folder distinct, so files left by an earlier call
		// or run never match.
		Main.installDir = "C:\\Apps\\Surv" + System.nanoTime();
		RegistryExporter.exportRegistry(remove, type);
		List<String> written = new ArrayList<>();
		for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("surveyor") && n.endsWith("reg"))) {
			String text = Files.readString(f.toPath());
			// A .reg file writes each backslash doubled, so the folder is searched for in that
			// form, e.g. C:\Apps\Surv1 as C:\\Apps\\Surv1.
			if (text.contains(Main.installDir.replace("\\", "\\\\"))) {
				written.add(text.replace(Main.installDir.replace("\\", "\\\\"), "DIR"));
				// Each matched file is deleted after reading, so scripts do not pile up in the
				// temp folder across runs.
				f.delete();
			}
		}
		return written;
	}

	@Test
	void removingAnAssociationWritesDeleteKeysAndAnUnknownTypeWritesNothing() throws Exception {
		assumeFalse(System.getProperty("os.name").startsWith("Windows"), "regedit would import the file");
		// Removal writes each key with a leading minus, which is regedit's syntax for deleting a
		// key.
		assertEquals(List.of("Windows Registry Editor Version 5.00\n\n"
				+ "[-HKEY_CLASSES_ROOT\\.sql]\n@=\"Surveyor/400 SQL script\"\n\n"
				+ "[-HKEY_CLASSES_ROOT\\Surveyor/400 SQL script]\n\n"
				+ "[-HKEY_CLASSES_ROOT\\Surveyor/400 SQL script\\DefaultIcon]\n @=\"DIR\\\\surveyor.ico,0\"\n\n"
				+ "[-HKEY_CLASSES_ROOT\\Surveyor/400 SQL script\\shell]\n\n"
				+ "[-HKEY_CLASSES_ROOT\\Surveyor/400 SQL script\\shell\\open]\n\n"
				+ "[-HKEY_CLASSES_ROOT\\Surveyor/400 SQL script\\shell\\open\\command]\n"
				+ " @=\"\\\"DIR\\\\surveyor.exe\\\" \\\" -sqleditorprompt  \\\" \\\"%1\\\"\"\n"), export(true, "SQL"));
		// The exporter writes no file for "txt", so nothing mentions this folder and the list is
		// empty.
		assertEquals(List.of(), export(false, "txt"));
	}
}
