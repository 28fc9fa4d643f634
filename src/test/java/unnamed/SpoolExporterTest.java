/*
 * Checks SpoolExporter's text output: how pages are joined by form feeds or line feeds, the line
 * feed filter, and overprint merging of lines joined by a carriage return. It also checks the
 * 25-page limit and that exporting a SpooledFile by pages closes its page stream. export passes
 * string pages through SpoolPages to writeOutput and decodes the bytes as ISO-8859-1. The first
 * TextOptions argument is the number of line feeds written after each page, with -1 writing a form
 * feed instead.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.spool.FilterLineFeedType;
import com.evtenia.surveyor.spool.specification.ExportMethod;
import com.evtenia.surveyor.spool.specification.FileFormat;
import com.evtenia.surveyor.spool.specification.TextOptions;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.PrintObjectPageInputStream;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SpooledFile;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SpoolExporterTest {

	private static String export(boolean limited, TextOptions options, String... pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// No spooled file or format is given, since writeOutput takes its pages straight from
		// SpoolPages.
		SpoolExporter exporter = new SpoolExporter(limited, null, 1, null, out, options);
		exporter.writeOutput(new SpoolPages(exporter, pages), out);
		// ISO-8859-1 maps each byte to the character with the same value, so "\f" and "\r" compare
		// exactly.
		return out.toString("ISO-8859-1");
	}

	/** Form feeds written as the ASCII form feed, no other filter. */
	private static TextOptions ascii() {
		return new TextOptions(-1, false, null, false, null, FilterLineFeedType.NONE);
	}

	@Test
	void aSpooledFileExportedByPagesClosesItsPageStream() throws Exception {
		// A page stream of one page, "A" between the first and last byte, that records its close.
		byte[] page = { 0, 'A', 0 };
		boolean[] closed = { false };
		// allocateInstance creates the stream without running its constructor. Its impl_ field is
		// then set to a proxy of the library's implementation interface, so every read is answered
		// from memory.
		PrintObjectPageInputStream stream = (PrintObjectPageInputStream) FakeHost.unsafe().allocateInstance(PrintObjectPageInputStream.class);
		Class<?> impl = Class.forName("com.ibm.as400.access.PrintObjectPageInputStreamImpl");
		FakeHost.field(PrintObjectPageInputStream.class, "impl_").set(stream, Proxy.newProxyInstance(impl.getClassLoader(), new Class<?>[] { impl }, (p, m, a) -> switch (m.getName()) {
			case "getNumberOfPages" -> 1;
			case "available" -> page.length;
			case "read" -> {
				// Copies the three-byte page into the caller's buffer at the given offset and
				// reports all three bytes as read in one call.
				System.arraycopy(page, 0, a[0], (Integer) a[1], page.length);
				yield page.length;
			}
			case "close" -> closed[0] = true;
			default -> FakeHost.none(m);
		}));
		SpooledFile spooledFile = new SpooledFile(new AS400(), "QSYSPRT", 1, "QPADEV0001", "USER", "123456") {
			@Override
			public PrintObjectPageInputStream getPageInputStream(PrintParameterList parms) {
				return stream;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TextOptions options = new TextOptions(-1, false, ExportMethod.PAGES, false, null, FilterLineFeedType.NONE);
		new SpoolExporter(false, spooledFile, 0, FileFormat.TEXT, out, options).export();
		// The zero bytes at both ends of the page do not appear; only "A" and the page's form feed
		// are written.
		assertEquals("A\f", out.toString("ISO-8859-1"));
		// export got the stream from getPageInputStream, and the test requires it to close that
		// stream too.
		assertTrue(closed[0]);
	}

	@Test
	void loadedPageTextsExportAsTextWithOverprintAndLineFeedsFiltered() throws Exception {
		TextOptions options = new TextOptions(-1, true, null, false, null, FilterLineFeedType.REPLACE);
		// Overprint merges "AB  \r  CD" into "ABCD", REPLACE turns each bare \n into \r\n, and
		// every page ends with \f, giving "ABCD\r\nx\r\ny\f" and then "P2\f".
		assertEquals("ABCD\r\nx\r\ny\fP2\f", export(false, options, "AB  \r  CD\nx\ny", "P2"));
	}

	@Test
	void pagesPassUnchangedWithoutFiltersAndFormFeedsCanBecomeLineFeeds() throws Exception {
		// With -1, every page, the last included, is followed by a form feed and its text is left
		// unchanged.
		assertEquals("a\nb\fc\f", export(false, ascii(), "a\nb", "c"));
		TextOptions newline = new TextOptions(1, false, null, false, null, FilterLineFeedType.NONE);
		assertEquals("a\nc\n", export(false, newline, "a", "c"));
	}

	@Test
	void zeroReplacementLineFeedsDropTheFormFeeds() throws Exception {
		TextOptions none = new TextOptions(0, false, null, false, null, FilterLineFeedType.NONE);
		// With 0 nothing is written between pages, so "a\nb" and "c" run together as "a\nbc".
		assertEquals("a\nbc", export(false, none, "a\nb", "c"));
	}

	@Test
	void limitedExportStopsAtTwentyFivePages() throws Exception {
		String[] pages = new String[30];
		Arrays.fill(pages, "p");
		String out = export(true, ascii(), pages);
		// Of the 30 pages, the limited export writes 25, counted by their form feeds.
		assertEquals(25, out.chars().filter(c -> c == '\f').count());
	}

	@Test
	void lineFeedFilterKeepsCrLfAndDropsOrRepairsBareLineFeeds() {
		// REMOVE drops the bare \n between a and b but keeps the \r\n pair, REPLACE puts a \r
		// before the bare \n, and NONE or null leaves the text as it is.
		assertEquals("ab\r\nc", SpoolExporter.filterLineFeeds("a\nb\r\nc", FilterLineFeedType.REMOVE));
		assertEquals("a\r\nb\r\nc", SpoolExporter.filterLineFeeds("a\nb\r\nc", FilterLineFeedType.REPLACE));
		assertEquals("a\nb", SpoolExporter.filterLineFeeds("a\nb", FilterLineFeedType.NONE));
		assertEquals("a\nb", SpoolExporter.filterLineFeeds("a\nb", null));
	}

	@Test
	void overprintFillsBlanksAndUnderscoresOnlyOfTheLineItReturnsTo() {
		// The text after \r is laid over the same line from its start, so C and D fill the blank
		// columns 2 and 3.
		assertEquals("ABCD\n", SpoolExporter.applyOverprint("AB  \r  CD\n", 0));
		// Underscores can be filled just like blanks, so "__" becomes "AB".
		assertEquals("AB\nz", SpoolExporter.applyOverprint("__\rAB\nz", 0));
		// letters already printed are not overwritten
		assertEquals("XY\nz", SpoolExporter.applyOverprint("XY\rAB\nz", 0));
		// the second line's run anchors after the first line break
		assertEquals("a\nB C\n", SpoolExporter.applyOverprint("a\n  C\rB\n", 0));
		// only the first srcLength characters are read
		assertEquals("ab", SpoolExporter.applyOverprint("abcdef", 2));
	}

	@Test
	void overprintKeepsCrLfAndRepeatedCarriageReturns() {
		// A \r directly before \n is a line ending, not an overprint, so CRLF passes through, and
		// so does a run of \r before \n.
		assertEquals("ab\r\ncd", SpoolExporter.applyOverprint("ab\r\ncd", 0));
		assertEquals("x\r\r\ny", SpoolExporter.applyOverprint("x\r\r\ny", 0));
	}
}
