/*
 * Checks CustomCommands over gzip-compressed serialized files in a temporary folder. It covers an
 * added command being written back and read back in sorted order, and a failed reload leaving the
 * saved file unchanged. It also covers which file contents validate, and how command text is split
 * per parameter and joined again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.command.SurveyorCommand;

class CustomCommandsTest {

	@TempDir
	Path dir;

	private String write(String name, Object content) throws Exception {
		File file = dir.resolve(name).toFile();
		ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
		out.writeObject(content);
		out.close();
		return file.getPath();
	}

	@Test
	void commandsAddedAreSavedAndReadBack() throws Exception {
		TreeSet set = new TreeSet();
		set.add(SurveyorCommand.getCommonObjectCommand("Rename", "RNMOBJ OBJ(&L/&N)"));
		String file = write("commands", set);

		CustomCommands commands = new CustomCommands(file);
		commands.addCommand(SurveyorCommand.getCommonFileCommand("Clear", "CLRPFM FILE(&L/&N)", "PF"));

		CustomCommands reread = new CustomCommands(file);
		Iterator it = reread.commandIterator();
		// The set is sorted, so Clear comes before Rename even though it was added later.
		assertEquals("Clear", it.next().toString());
		assertEquals("Rename", it.next().toString());
		assertEquals(file, reread.getCustomCommandFile());
	}

	@Test
	void aFailedReloadWithNoDefaultFileLeavesTheFileReadBeforeAsItWas() throws Exception {
		TreeSet set = new TreeSet();
		set.add(SurveyorCommand.getCommonObjectCommand("Rename", "RNMOBJ OBJ(&L/&N)"));
		String file = write("commands", set);
		// Main.prefsDir and Main.fileSeparator are static, so they are saved here and restored in
		// finally for later tests.
		String prefsDir = Main.prefsDir, separator = Main.fileSeparator;
		// The default file lies in the preferences folder, where there is none yet.
		Main.prefsDir = dir.toString();
		Main.fileSeparator = File.separator;
		try {
			CustomCommands commands = new CustomCommands(file);
			// The reload names a file that does not exist, and with no default file to fall back
			// on, the file read before must stay as it was on disk.
			commands.reloadCommandFile(dir.resolve("missing").toString());

			Iterator it = new CustomCommands(file).commandIterator();
			assertEquals("Rename", it.next().toString());
			assertFalse(it.hasNext());
		} finally {
			Main.prefsDir = prefsDir;
			Main.fileSeparator = separator;
		}
	}

	@Test
	void onlyCommandSetsOfKnownClassesAreValidFiles() throws Exception {
		CustomCommands.validateCommandFile(write("good", new TreeSet()));
		Exception notASet = assertThrows(Exception.class,
				() -> CustomCommands.validateCommandFile(write("list", new ArrayList())));
		assertTrue(notASet.getMessage().startsWith("Not a valid Custom Command File"));
		TreeSet foreign = new TreeSet();
		// A set holding a File, which is not a command class, is refused as well.
		foreign.add(new File("x"));
		assertThrows(Exception.class, () -> CustomCommands.validateCommandFile(write("foreign", foreign)));
	}

	@Test
	void commandTextIsBrokenAfterEachParameterAndJoinedAgain() {
		String text = CustomCommands.formatCommandText("SAVOBJ OBJ(A B) LIB(X)");
		// Traced on this input: the space inside OBJ( ) gains a newline and a space, so once the
		// newlines are stripped, A and B sit two spaces apart. The break after OBJ(A B) rejoins as
		// the single space that was there.
		assertEquals("SAVOBJ OBJ(A \n B)\n LIB(X)\n", text);
		assertEquals("SAVOBJ OBJ(A  B) LIB(X)", CustomCommands.stripNewlines(text));
	}
}
