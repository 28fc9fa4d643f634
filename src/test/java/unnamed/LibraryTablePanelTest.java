/*
 * Builds a LibraryTablePanel with three libraries and sorts it descending by library. It then
 * removes one library and reads the remaining names back in view order, so the removal has to find
 * its row in the sorted view rather than at the position where the row was added.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Library List Setup: removing a library from the user's list. */
class LibraryTablePanelTest {

	/**
	 * Each row holds the library's ObjectNode (type LIBRARY, with QSYS as its second value), then
	 * USR, then a text derived from the name; for example, ALIB gives "ALIB text".
	 */
	private static Vector<Object> row(String library) {
		return new Vector<>(List.of(new ObjectNode(ObjectType.LIBRARY, library, "QSYS", "", ""), "USR", library + " text"));
	}

	@Test
	void removingALibraryFromASortedListRemovesThatLibrary() throws Exception {
		Main.prefs = new VDPrefs();
		// The owner panel is allocated through FakeHost.unsafe() without running any of its
		// constructors, so the table panel gets an owner object without that owner being built.
		LibraryListSetupPanel owner = (LibraryListSetupPanel) FakeHost.unsafe().allocateInstance(LibraryListSetupPanel.class);
		LibraryTablePanel list = new LibraryTablePanel(owner, false, false, false);
		for (String library : List.of("ALIB", "BLIB", "CLIB")) {
			list.addLibraries(row(library));
		}
		// The user sorts the list by library, descending: CLIB, BLIB, ALIB.
		list.table.sortModel.sortByColumn(list.getLibraryColumn(), false);

		// After the descending sort, ALIB is the last row in view but was the first added; the
		// expected result of CLIB then BLIB shows that exactly that library went.
		assertTrue(list.removeLibrary(row("ALIB")));

		List<String> left = new ArrayList<>();
		for (int i = 0; i < list.table.getRowCount(); i++) {
			left.add(list.getLibraryNameAt(i));
		}
		assertEquals(List.of("CLIB", "BLIB"), left);
	}
}
