/*
 * Checks how LibraryListType turns a typed code into a list. Case and surrounding spaces are
 * ignored, and any other value, including a library name or null, falls back to USRLIBL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LibraryListTypeTest {

	@Test
	void typedCodePicksTheListAndUnknownFallsBackToTheUserList() {
		assertEquals(LibraryListType.LIBL, LibraryListType.parse(" *libl "));
		assertEquals(LibraryListType.ALLUSR, LibraryListType.parse("*ALLUSR"));
		assertTrue(LibraryListType.parse("*ALL").isAllLibraries());
		// A plain library name is not a known code, so isKnownCode reports false for it just as it
		// does for null.
		assertEquals(LibraryListType.USRLIBL, LibraryListType.parse("MYLIB"));
		assertFalse(LibraryListType.isKnownCode("MYLIB"));
		assertEquals(LibraryListType.USRLIBL, LibraryListType.parse(null));
		assertFalse(LibraryListType.isKnownCode(null));
	}
}
