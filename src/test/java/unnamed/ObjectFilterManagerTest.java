/*
 * Saves one object filter to the default filter file in a temporary preferences folder and reads
 * the file back with a new ObjectFilterManager. It then checks which filters getFilters offers for
 * a given library and system. offered renders each filter as name@library, so the offered lists
 * compare as strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Object filters saved in the preferences folder, and those offered for a library of a system. */
class ObjectFilterManagerTest {

	@TempDir
	Path prefs;

	static List<String> offered(ObjectFilterManager manager, String library, String system) {
		List<String> out = new ArrayList<>();
		for (Object o : manager.getFilters(library, system)) {
			ObjectSearchFilter f = (ObjectSearchFilter) o;
			out.add(f.getFilterName() + "@" + f.getObjectReferenceSearch().getLibrary());
		}
		return out;
	}

	@Test
	void anAddedFilterIsReadBackAndOfferedOnlyForItsSystemAndLibrary() {
		Main.prefsDir = prefs.toString();
		Main.fileSeparator = "/";
		ObjectReferenceSearch search = new ObjectReferenceSearch("INV*", "SALES", "*FILE", "*ALL");
		search.setSystem("PROD");
		new ObjectFilterManager(ObjectFilterManager.getDefaultFilePath())
				.addFilter(new ObjectSearchFilter("Invoices", false, false, false, search));

		ObjectFilterManager read = new ObjectFilterManager(ObjectFilterManager.getDefaultFilePath());
		// The nine built-in filters come back for any library, each set to the library asked for;
		// for example, asking for HR gives All Objects@HR.
		List<String> builtIn = List.of("All Objects@HR", "Commands@HR", "Data Areas@HR", "Files@HR", "Output Queues@HR",
				"Programs@HR", "Save Files@HR", "Service Programs@HR", "Source Files@HR");
		assertEquals(builtIn, offered(read, "HR", "PROD"));
		// For SALES the saved Invoices filter also appears, at index 4 between Files and Output
		// Queues, which follows alphabetical order by name; removing it leaves the built-ins for
		// SALES. System TEST gets the same list as PROD here.
		List<String> sales = new ArrayList<>(offered(read, "SALES", "PROD"));
		assertEquals("Invoices@SALES", sales.remove(4));
		assertEquals(builtIn.toString().replace("@HR", "@SALES"), sales.toString());
		assertEquals(sales, offered(read, "SALES", "TEST"));
	}
}
