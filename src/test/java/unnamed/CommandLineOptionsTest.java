/*
 * Checks how CommandLineOptions parses an argument array into a task, its file, system and log
 * arguments, and the static Main flags it sets as a side effect. Each task switch takes positional
 * arguments after it, and a second form reads dashed options by name. Malformed or empty command
 * lines leave an interactive start rather than a command-line run. Because parsing writes
 * Main.needsConnection, Main.wdscPlugin2Mode and Main.showFirstRunPanel, each test restores them
 * afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandLineOptionsTest {

	/**
	 * Without this reset, a flag set by one test would leak into the next. For example,
	 * needsConnection left true by the export test would break the assertFalse checks in the
	 * layout and bad-command-line tests.
	 */
	@AfterEach
	void resetStaticFlags() {
		Main.needsConnection = false;
		Main.wdscPlugin2Mode = false;
		Main.showFirstRunPanel = true;
	}

	@Test
	void anExportRunTakesItsSpecLogAndAppendSwitchAndNeedsAConnection() {
		// In the positional form, the spec file and then the log file follow the switch, and
		// +appendlog asks for the log to be appended.
		CommandLineOptions o = new CommandLineOptions(new String[] { "-exportdb", "MySpec", "run.log", "+appendlog" });
		assertTrue(o.isExportDb());
		assertTrue(o.isCommandLineRun());
		assertEquals("MySpec", o.getSpecFile());
		assertEquals("run.log", o.getLogFile());
		assertTrue(o.isAppendLog());
		assertTrue(Main.needsConnection);
	}

	@Test
	void theSecondFormReadsDashedLogAndOverrideOptions() {
		CommandLineOptions o = new CommandLineOptions(new String[] { "-importdb2", "Spec",
			"--overridesource", "in.csv", "--logfile", "imp.log", "--errorMessageFile", "err.txt" });
		assertTrue(o.isImportDb2());
		assertTrue(o.isImport());
		assertEquals("Spec", o.getSpecFile());
		assertEquals("in.csv", o.getOverrideSource());
		assertNull(o.getOverrideDest());
		assertEquals("imp.log", o.getLogFile());
		assertEquals("err.txt", o.getErrorMessageFile());
		assertFalse(o.isAppendLog());
	}

	@Test
	void aLayoutRunTakesSystemAndNameButNeedsNoConnectionHere() {
		// System, layout name and library come in that order. No layout file is given, so that
		// value stays null.
		CommandLineOptions o = new CommandLineOptions(new String[] { "-openlayout", "PROD", "ORDERS", "APPLIB" });
		assertTrue(o.isOpenLayout());
		assertTrue(o.isPromptOrSql());
		assertEquals("PROD", o.getSystem());
		assertEquals("ORDERS", o.getLayoutName());
		assertEquals("APPLIB", o.getLayoutLibrary());
		assertNull(o.getLayoutFile());
		assertFalse(Main.needsConnection);
	}

	@Test
	void aBadCommandLineLeavesAnInteractiveStart() {
		// -openlayout needs a layout name; two task options at once are also refused
		assertFalse(new CommandLineOptions(new String[] { "-openlayout", "PROD" }).isCommandLineRun());
		assertFalse(new CommandLineOptions(new String[] { "-exportdb", "A", "-importdb", "B" }).isCommandLineRun());
		assertFalse(new CommandLineOptions(new String[] { "-nosuchswitch" }).isCommandLineRun());
		assertFalse(new CommandLineOptions(new String[0]).isCommandLineRun());
		assertFalse(Main.needsConnection);
	}

	@Test
	void noWebUpdateOnlyTurnsOffTheFirstRunPanel() {
		CommandLineOptions o = new CommandLineOptions(new String[] { "-nowebupdate" });
		assertFalse(o.isCommandLineRun());
		assertFalse(Main.showFirstRunPanel);
	}

	@Test
	void thePluginSwitchSetsPluginModeOnly() {
		CommandLineOptions o = new CommandLineOptions(new String[] { "-WDSCPlugin2" });
		assertTrue(o.isWdscPlugin2());
		assertTrue(o.isCommandLineRun());
		assertTrue(Main.wdscPlugin2Mode);
		assertFalse(o.isDataTransfer());
	}

	@Test
	void quotesAValueWithASpace() {
		assertEquals("\"My Spec\"", CommandLineOptions.quoteIfSpaced("My Spec"));
		assertEquals("Spec", CommandLineOptions.quoteIfSpaced("Spec"));
	}
}
