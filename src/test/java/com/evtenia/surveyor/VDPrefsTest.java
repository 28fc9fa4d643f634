/*
 * Checks VDPrefs rules: when the update check falls due for a chosen interval, the range check on
 * the preview count, and that the default export folder must exist.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VDPrefsTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	void updateCheckIsDueOnceTheChosenIntervalHasPassed() {
		VDPrefs p = new VDPrefs();
		p.setUpdateCheckFrequency(VDPrefs.UPDATE_CHECK_VALUES[1]); // every week
		assertTrue(p.shouldCheckForUpdates(), "never checked yet");
		// Six days since the last check is inside the week and eight days is past it, so the
		// result flips between the two.
		p.setLastUpdateCheck(System.currentTimeMillis() - 6 * DAY);
		assertFalse(p.shouldCheckForUpdates());
		p.setLastUpdateCheck(System.currentTimeMillis() - 8 * DAY);
		assertTrue(p.shouldCheckForUpdates());
	}

	@Test
	void neverMeansNeverEvenAfterYears() {
		VDPrefs p = new VDPrefs();
		// Index 3 is the never choice here; even ten years since the last check gives false.
		p.setUpdateCheckFrequency(VDPrefs.UPDATE_CHECK_VALUES[3]);
		p.setLastUpdateCheck(System.currentTimeMillis() - 3650 * DAY);
		assertFalse(p.shouldCheckForUpdates());
	}

	@Test
	void pageSizeMustBeANumberFrom1To9999() {
		VDPrefs p = new VDPrefs();
		for (String bad : new String[] { "0", "10000", "abc", " ", null })
			assertThrows(IllegalArgumentException.class, () -> p.setPreviewCount(bad), String.valueOf(bad));
		// Each rejected value leaves the default 100 in place, and 9999 is the top of the allowed
		// range.
		assertEquals("100", p.getPreviewCount(), "unchanged default");
		p.setPreviewCount("9999");
		assertEquals("9999", p.getPreviewCount());
	}

	@Test
	void exportFolderMustExist() {
		VDPrefs p = new VDPrefs();
		assertThrows(IllegalArgumentException.class, () -> p.setDefaultExportDirectory("/no/such/folder/here"));
	}
}
