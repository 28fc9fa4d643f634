/*
 * Pins the running version in Main before each test and restores it afterwards, so the static
 * field carries nothing into other tests. isNewer is then given eight-digit, blank-padded,
 * six-digit and malformed strings. jarNames is checked for which base names it includes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateCheckerTest {

	private VersionInfo saved;

	@BeforeEach
	void runningVersion440() {
		saved = Main.surveyorVersion;
		Main.surveyorVersion = new VersionInfo("04000400");
	}

	@AfterEach
	void restore() {
		Main.surveyorVersion = saved;
	}

	@Test
	void offersAnUpdateOnlyForAHigherPublishedVersion() {
		assertTrue(UpdateChecker.isNewer("04000500"));
		// Blanks around the value don't stop it from being read as 4.10.0 and so counting as
		// newer.
		assertTrue(UpdateChecker.isNewer(" 04010000 "));
		assertFalse(UpdateChecker.isNewer("04000400"));
		assertFalse(UpdateChecker.isNewer("03090900"));
	}

	@Test
	void aSixDigitVersionIsWidenedAsTheServerLibrarysIs() {
		// "400050" -> "04000500" (4.5.0); "400030" -> "04000300" (4.3.0)
		assertTrue(UpdateChecker.isNewer("400050"));
		assertFalse(UpdateChecker.isNewer("400030"));
	}

	@Test
	void aMissingOrUnreadableVersionIsNeverNewer() {
		assertFalse(UpdateChecker.isNewer(null));
		// A dotted string is not in the stored digit form, so it never counts as newer.
		assertFalse(UpdateChecker.isNewer("4.5.0"));
		assertFalse(UpdateChecker.isNewer(""));
	}

	@Test
	void downloadsOnlyTheJarsByBaseName() {
		java.util.Vector names = UpdateChecker.jarNames();
		assertTrue(names.contains("surveyor") && names.contains("poi-ooxml-lite"));
		// The names are bare base names without a .jar suffix, and changes and update are left
		// out.
		assertFalse(names.contains("changes") || names.contains("update"));
	}
}
