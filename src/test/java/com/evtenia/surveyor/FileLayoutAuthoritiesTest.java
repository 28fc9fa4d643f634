/*
 * Checks FileLayoutAuthorities in three ways: a version 1 object serialized to hex and read back
 * is raised to version 2 with its rights rewritten, setting exclude clears every numbered
 * authority at once, and the lainfo1 bit mask mirrors the layout rights.
 */
package com.evtenia.surveyor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import unnamed.SurveyorUtilities;

class FileLayoutAuthoritiesTest {

	@Test
	void olderSavedLayoutAuthoritiesAreUpgradedWhenRead() throws Exception {
		FileLayoutAuthorities old = new FileLayoutAuthorities();
		old.setVERSION(1);
		old.setModifyFieldLayout(false);
		old.setUpdateLayout(true);
		old.setDuplicateLayout(false);
		// The hex string goes through getAuthorities(String), and the upgrade to version 2 shows
		// in what that call returns.
		FileLayoutAuthorities read = FileLayoutAuthorities.getAuthorities(SurveyorUtilities.serializeToHex(old));
		assertEquals(2, read.getVERSION());
		// The old modifyFieldLayout false becomes false for each of the three modify field rights.
		assertFalse(read.getAuthority(FileLayoutAuthorities.MODIFY_VISIBLE_FIELDS));
		assertFalse(read.getAuthority(FileLayoutAuthorities.MODIFY_PROTECTED_FIELDS));
		assertFalse(read.getAuthority(FileLayoutAuthorities.MODIFY_FILTER_FIELDS));
		// Duplicate was false in the version 1 object, but it reads true after the upgrade.
		assertTrue(read.getAuthority(FileLayoutAuthorities.DUPLICATE_LAYOUT));

		FileLayoutAuthorities current = new FileLayoutAuthorities();
		current.setDuplicateLayout(false);
		assertFalse(FileLayoutAuthorities.getAuthorities(current).isDuplicateLayout(), "current version is left alone");
	}

	@Test
	void excludeTakesEveryRecordAndLayoutRightAway() {
		FileLayoutAuthorities auth = new FileLayoutAuthorities();
		assertTrue(auth.getAuthority(FileLayoutAuthorities.ALL_AUTHORITIES));
		auth.setExclude(true);
		assertTrue(auth.getAuthority(FileLayoutAuthorities.EXCLUDE));
		// The loop assumes the ids from MODIFY_FILTER to MODIFY_AUTHORITY run without gaps; an id
		// added outside that range is not checked.
		for (int id = FileLayoutAuthorities.MODIFY_FILTER; id <= FileLayoutAuthorities.MODIFY_AUTHORITY; id++)
			assertFalse(auth.getAuthority(id), "authority " + id);
		assertFalse(auth.getAuthority(FileLayoutAuthorities.ALL_AUTHORITIES));
		assertFalse(auth.getAuthority(99));
	}

	@Test
	void lainfo1CarriesTheLayoutRightsInTheirBits() {
		FileLayoutAuthorities auth = new FileLayoutAuthorities();
		auth.setDeleteLayout(false);
		// getLainfo1 is read 300 times, and every result must keep the delete bit clear and the
		// position modify and update bits set.
		for (int round = 0; round < 300; round++) {
			int v = auth.getLainfo1();
			assertEquals(0, v & FileLayoutAuthorities.LAINFO1_DELETE_LAYOUT, "value " + v);
			assertTrue((v & FileLayoutAuthorities.LAINFO1_POS_MODIFY_AUTH) != 0, "value " + v);
			assertTrue((v & FileLayoutAuthorities.LAINFO1_UPDATE_LAYOUT) != 0, "value " + v);
		}
	}
}
