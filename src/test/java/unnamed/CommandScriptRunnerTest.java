/*
 * Checks that a command script read from disk is split at semicolons into commands. The -- comment
 * line is skipped, and a command spanning two lines stays one value with its newline kept.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandScriptRunnerTest {

	@TempDir
	Path dir;

	@Test
	void aScriptWithACommentAndACommandOverTwoLinesRunsEachCommand() throws Exception {
		Path script = dir.resolve("script.txt");
		Files.writeString(script, "-- nightly clean-up\nCHGJOB\nLOG(4 00 *SECLVL);\nDSPLIBL;\n");
		// as the -runcommand run reads and splits the script
		KeyValueList commands = SqlTypeUtil.parseScript(CommandScriptRunner.readFile(script.toString()).trim());
		assertEquals(2, commands.size());
		assertEquals("CHGJOB\nLOG(4 00 *SECLVL)", commands.getValue(0));
		assertEquals("DSPLIBL", commands.getValue(1));
	}
}
