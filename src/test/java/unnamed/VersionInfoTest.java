/*
 * Checks the version class's conversions: stored eight-digit strings shown in dotted form, dotted
 * strings packed into an int, and part-by-part comparison that also covers nulls and non-numeric
 * text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

	@Test
	void showsTheStoredVersionDotted() {
		assertEquals("7.1.3", new VersionInfo("07000103").getVersionForDisplay());
		assertEquals("4.4.0", new VersionInfo("04000400").getVersionForDisplay());
	}

	@Test
	void keepsZerosForAVersionThatIsNotANumber() {
		// A non-numeric input is stored as eight zeros instead of being rejected.
		assertEquals("00000000", new VersionInfo("7.1.3").getVersion());
	}

	@Test
	void padsEachPartOfADottedVersion() {
		assertEquals(7000103, VersionInfo.parseVersionInt("7.1.3"));
		// The major part is multiplied by 1,000,000, the middle part by 100 and the last part
		// added, so 7.1.3 gives 7000103, which is the stored form 07000103 without its leading
		// zero.
		assertEquals(10001011, VersionInfo.parseVersionInt("10.10.11"));
	}

	@Test
	void comparesVersionSegmentsAsNumbers() {
		assertTrue(VersionInfo.compareVersions("1.2", "1.10") < 0);
		assertTrue(VersionInfo.compareVersions("1.0", "1") > 0);
		// Parts compare as numbers, yet 1.0 ranks above 1, 01 below 1, a null below any version,
		// and beta above 9.
		assertTrue(VersionInfo.compareVersions("01", "1") < 0);
		assertEquals(0, VersionInfo.compareVersions("2.3.4", "2.3.4"));
		assertEquals(0, VersionInfo.compareVersions(null, null));
		assertTrue(VersionInfo.compareVersions(null, "1") < 0);
		assertTrue(VersionInfo.compareVersions("beta", "9") > 0);
	}
}
