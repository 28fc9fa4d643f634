/*
 * Tests LibraryListGroupAuthorities in three ways: a hex round trip through
 * SurveyorUtilities.serializeToHex and getAuthorities, how switching view or use off clears the
 * finer authorities while switching use on restores only view, and where each authority lands as a
 * bit in getLuinfo1. Each test starts from a fresh instance, which grants every authority, as the
 * all-bits-set checks on "all" show.
 */
package com.evtenia.surveyor.librarylist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import unnamed.SurveyorUtilities;

class LibraryListGroupAuthoritiesTest {

	/**
	 * The order matches mixedExpected: delete, modify authority, modify description, remove, add,
	 * reorder, use.
	 */
	private static final int[] BITS = {LibraryListGroupAuthorities.LAINFO1_DELETE_GROUP, LibraryListGroupAuthorities.LAINFO1_MODIFY_AUTH,
			LibraryListGroupAuthorities.LAINFO1_MODIFY_DESC_REN, LibraryListGroupAuthorities.LAINFO1_REMOVE_LIB,
			LibraryListGroupAuthorities.LAINFO1_ADD_LIB, LibraryListGroupAuthorities.LAINFO1_REORDER_LIB,
			LibraryListGroupAuthorities.LAINFO1_USE_GROUP};

	@Test
	void savedAuthoritiesComeBackFromTheirHexForm() throws Exception {
		LibraryListGroupAuthorities auth = new LibraryListGroupAuthorities();
		auth.setAddLibrary(false);
		// The version is set to 0 before saving, yet the read copy must equal a fresh instance's
		// version. So reading does not keep the saved 0.
		auth.setVERSION(0);
		LibraryListGroupAuthorities read = LibraryListGroupAuthorities.getAuthorities(SurveyorUtilities.serializeToHex(auth));
		assertFalse(read.getAuthority(LibraryListGroupAuthorities.ADD_LIB));
		assertTrue(read.getAuthority(LibraryListGroupAuthorities.REORDER));
		assertEquals(new LibraryListGroupAuthorities().getVERSION(), read.getVERSION());
		// 99 is no authority code; getAuthority answers false for it instead of throwing.
		assertFalse(read.getAuthority(99));
	}

	@Test
	void viewAndUseCascade() {
		LibraryListGroupAuthorities auth = new LibraryListGroupAuthorities();
		auth.setViewLibraryListGroup(false);
		// Checks every int from USE to REORDER inclusive, so each code in that span must report
		// false once view is off.
		for (int code = LibraryListGroupAuthorities.USE; code <= LibraryListGroupAuthorities.REORDER; code++)
			assertFalse(auth.getAuthority(code), "code " + code);
		// Switching use back on brings view with it but leaves add off, so enabling does not
		// restore the finer authorities.
		auth.setUseLibraryListGroup(true);
		assertTrue(auth.isViewLibraryListGroup());
		assertFalse(auth.isAddLibrary());

		LibraryListGroupAuthorities viewOnly = new LibraryListGroupAuthorities();
		// Switching only use off keeps view but clears delete, remove and reorder.
		viewOnly.setUseLibraryListGroup(false);
		assertTrue(viewOnly.isViewLibraryListGroup());
		assertFalse(viewOnly.isDeleteLibraryListGroup() || viewOnly.isRemoveLibrary() || viewOnly.isReOrderLibrary());
	}

	@Test
	void lauinfo1CarriesEachAuthorityInItsBitWhateverTheRandomPart() {
		LibraryListGroupAuthorities all = new LibraryListGroupAuthorities();
		LibraryListGroupAuthorities mixed = new LibraryListGroupAuthorities();
		mixed.setDeleteLibraryListGroup(false);
		mixed.setAddLibrary(false);
		boolean[] mixedExpected = {false, true, true, true, false, true, true};
		LibraryListGroupAuthorities none = new LibraryListGroupAuthorities();
		none.setViewLibraryListGroup(false);
		// getLuinfo1 is read afresh in each of 300 rounds, because bits outside BITS may differ
		// between calls; only the bits in BITS are checked.
		for (int round = 0; round < 300; round++) {
			int a = all.getLuinfo1(), m = mixed.getLuinfo1(), n = none.getLuinfo1();
			for (int b = 0; b < BITS.length; b++) {
				assertTrue((a & BITS[b]) != 0, "all " + a);
				assertEquals(mixedExpected[b], (m & BITS[b]) != 0, "mixed " + m + " bit " + BITS[b]);
				// With view off, every authority bit must be clear.
				assertEquals(0, n & BITS[b], "none " + n);
			}
		}
	}
}
