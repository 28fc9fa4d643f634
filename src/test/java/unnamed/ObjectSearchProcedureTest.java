/*
 * Runs ObjectSearchProcedure.fetchObjectList on a FakeHost connection. It checks the CALL text and
 * the values bound from an ObjectReferenceSearch, and how each returned row becomes an
 * ObjectSearchEntry tagged with the request's system. It also checks that a search the host cannot
 * run comes back as an error.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The object search call and the objects read back from it. */
class ObjectSearchProcedureTest {

	@Test
	void theCriteriaGoToTheCallAndEachRowBecomesAnObject() throws Exception {
		FakeHost host = new FakeHost();
		ObjectReferenceSearch search = new ObjectReferenceSearch("INV*", "SALES", "*ALL", "*ALL");
		search.setUser("BOB");
		search.setDateType("*CRT");
		search.setMatchCase("Y");
		ObjectSearchHolder request = new ObjectSearchHolder(search);
		request.setSystem("PROD");
		host.rows = List.of(new String[] { "SALES", "INVOICES", "*FILE", "Invoices   ", "PF" },
				new String[] { "SALES", "INVPOST", "*PGM", "Post invoices", "RPGLE" });
		SimpleObjectResultList list = (SimpleObjectResultList) new ObjectSearchProcedure(request).fetchObjectList(host.connection());

		// Exactly one call is prepared, to VDRP211B in Main.surveyorLibrary, with fifteen
		// parameter markers.
		assertEquals(List.of("CALL " + Main.surveyorLibrary + ".VDRP211B ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"), host.sent);
		// The recorded values are the four constructor values first, then the date type, the user,
		// an empty value, the match-case setting and L.
		assertEquals(List.of("INV*", "SALES", "*ALL", "*ALL", "*CRT", "BOB", "", "Y", "L"), host.values);
		List<String> read = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			ObjectSearchEntry e = (ObjectSearchEntry) list.getRow(i);
			read.add(e.getLibrary() + "/" + e.getObjectName() + " " + e.getObjectType() + " " + e.getAttribute() + " '"
					+ e.getDescription() + "' " + list.getEntry(i).getType() + " " + list.getEntry(i).getSystemName());
		}
		// Trailing spaces are dropped from descriptions ("Invoices   " becomes "Invoices"). A
		// *FILE with attribute PF maps to PF_FILE and the *PGM maps to OTHER_OBJECT, and both
		// entries carry PROD from the request.
		assertEquals(List.of("SALES/INVOICES *FILE PF 'Invoices' PF_FILE PROD", "SALES/INVPOST *PGM RPGLE 'Post invoices' OTHER_OBJECT PROD"), read);
	}

	@Test
	void aSearchTheHostCannotRunIsAnErrorNotAnEmptyList() throws Exception {
		FakeHost host = new FakeHost();
		// With missing set to 1, the list must come back marked as an error with no rows, rather
		// than as an empty success.
		host.missing = 1;
		ObjectSearchHolder request = new ObjectSearchHolder(new ObjectReferenceSearch("INV*", "SALES", "*ALL", "*ALL"));
		request.setSystem("PROD");
		SimpleObjectResultList list = (SimpleObjectResultList) new ObjectSearchProcedure(request).fetchObjectList(host.connection());

		assertTrue(list.isError());
		assertEquals(0, list.getCount());
	}
}
