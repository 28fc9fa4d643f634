/*
 * Checks that an ExportSpoolSpecification written with SpecificationXml.writeFile and read back
 * with readFile keeps its destination, spooled file filter, create date range and text options. It
 * also checks that isEqual holds between the original and the copy. The file goes into a JUnit
 * temporary folder, so nothing is left behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.SpooledFileFilter;
import com.evtenia.surveyor.spool.specification.ExportSpoolSpecification;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A spooled file export specification saved to a file and opened again. */
class SpecificationXmlTest {

	@TempDir
	Path dir;

	@Test
	void spoolExportSpecificationWrittenAsXmlReadsBackEqual() throws Exception {
		ExportSpoolSpecification spec = new ExportSpoolSpecification();
		spec.setDestinationName("/home/bob/spool");
		spec.setTextToAppend("_x");
		SpooledFileFilter filter = new SpooledFileFilter();
		filter.setUser("BOB");
		filter.setOutq("PRT01");
		// A negative number checks that the sign survives the XML round trip unchanged.
		filter.setSpooledFileNumber(-2);
		com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter created = new com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter();
		created.setBeginDate(java.sql.Date.valueOf("2026-01-02"));
		created.setEndDate(java.sql.Date.valueOf("2026-03-04"));
		filter.setExportSpoolCreateDateFilter(created);
		spec.setSpooledFileFilter(filter);
		// The first argument gives the 3 replacement line feeds, the second turns on filtered
		// overprinting and the last sets the REPLACE line feed filter; the assertions below read
		// back these three.
		spec.setOptions(new TextOptions(3, true, null, false, null, FilterLineFeedType.REPLACE));
		File file = dir.resolve("spool.xml").toFile();
		SpecificationXml.writeFile(spec, file);

		ExportSpoolSpecification back = SpecificationXml.readFile(file);
		assertEquals("/home/bob/spool", back.getDestinationName());
		assertEquals("PRT01", back.getSpooledFileFilter().getOutq());
		assertEquals(-2, back.getSpooledFileFilter().getSpooledFileNumber());
		// getOptions returns the general options type, and the cast checks that the reader
		// rebuilds it as TextOptions.
		TextOptions options = (TextOptions) back.getOptions();
		assertEquals(3, options.getNumberOfReplacementLineFeeds());
		assertEquals(FilterLineFeedType.REPLACE, options.getFilterLineFeedType());
		assertTrue(options.useFilteredOverprinting());
		assertEquals(java.sql.Date.valueOf("2026-03-04"), back.getSpooledFileFilter().getExportSpoolCreateDateFilter().getEndDate());
		// isEqual is checked on top of the single fields, so any field it compares but no
		// assertion names must also survive the round trip.
		assertTrue(spec.isEqual(back));
	}
}
