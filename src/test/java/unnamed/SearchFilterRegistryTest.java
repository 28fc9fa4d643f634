/*
 * Checks which SQL search filters the registry offers for a library on a system. The built-in
 * filters are offered for every library, each bound to the library asked for, while a filter saved
 * with a system and library appears only for that pair. offered writes each filter as name@library
 * so the lists compare as strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SQL search filters offered for a library of a system. */
class SearchFilterRegistryTest {

	@TempDir
	Path prefs;

	static List<String> offered(SearchFilterRegistry registry, String library, String system) {
		List<String> out = new ArrayList<>();
		for (Object o : registry.getSqlFilters(library, system)) {
			SQLSearchFilter f = (SQLSearchFilter) o;
			// The library is read from each filter's search reference, which shows that built-in
			// filters are handed out set to the library asked for.
			out.add(f.getFilterName() + "@" + f.getSqlSearchReference().getLibrary());
		}
		return out;
	}

	@Test
	void aFilterOfOneSystemAndLibraryIsOfferedThereOnlyAndTheBuiltInOnesEverywhere() {
		// Both fields are set before defaultFilterFile() is called, so the registry is built while
		// they point at a fresh temporary folder.
		Main.prefsDir = prefs.toString();
		Main.fileSeparator = "/";
		SearchFilterRegistry registry = new SearchFilterRegistry(SearchFilterRegistry.defaultFilterFile());
		SQLSearchReferenceDBFiles search = new SQLSearchReferenceDBFiles();
		search.setLibrary("SALES");
		SQLSearchFilter orders = new SQLSearchFilter("Orders", false, false, false, search);
		orders.setSystem("PROD");
		registry.addFilter(orders);

		List<String> hr = offered(registry, "HR", "PROD");
		// HR has no saved filter, so only the 13 built-in ones are offered, each naming HR, e.g.
		// Tables@HR.
		assertEquals(13, hr.size());
		assertTrue(hr.contains("Tables@HR"), hr.toString());
		List<String> sales = offered(registry, "SALES", "PROD");
		assertTrue(sales.remove("Orders@SALES"), sales.toString());
		// With Orders removed, SALES on PROD gets the same filters in the same order as HR, with
		// only the library changed.
		assertEquals(hr.toString().replace("@HR", "@SALES"), sales.toString());
		// Orders was saved for PROD, so on TEST the same library shows only the built-in filters.
		assertEquals(sales, offered(registry, "SALES", "TEST"));
	}
}
