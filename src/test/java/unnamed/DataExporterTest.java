/*
 * Runs DataExporter end to end on a fake ResultSet built with dynamic proxies and reads back the
 * file it writes in a temporary folder. The export helpers fill an ExportSpecification with a main
 * file, the output path, a JDBC data source and the result-set input before exporting. The tests
 * cover delimited output with headings, qualifiers, null substitutes and a record limit. They also
 * cover an appended UTF-16 file, fixed-width columns, and Excel workbooks read back with Apache
 * POI.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataExporterTest {

	@TempDir
	Path dir;

	/** NAME CHAR(10) and AMT DECIMAL(5,2), over the given rows. */
	static ResultSet rows(Object[]... rows) {
		String[] names = {"NAME", "AMT"};
		int[] types = {Types.CHAR, Types.DECIMAL};
		ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(DataExporterTest.class.getClassLoader(),
				new Class<?>[] {ResultSetMetaData.class}, (p, m, a) -> {
					// a is null for no-argument calls such as getColumnCount. Otherwise its first
					// element is the 1-based column, turned here into a 0-based index into names
					// and types.
					int c = a == null ? 0 : (Integer) a[0] - 1;
					switch (m.getName()) {
					case "getColumnCount": return 2;
					case "getColumnType": return types[c];
					case "getColumnName": case "getColumnLabel": return names[c];
					case "getColumnTypeName": return c == 0 ? "CHAR" : "DECIMAL";
					case "getScale": return c == 0 ? 0 : 2;
					case "getPrecision": case "getColumnDisplaySize": return c == 0 ? 10 : 5;
					// Unlisted methods return a neutral value of their return type (false, 0 or
					// null), since a proxy that returns null for a primitive return type throws.
					default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
					}
				});
		// Single-element arrays hold the cursor and the last value so the lambdas can change them.
		// The cursor starts before the first row, as on a JDBC result set.
		int[] at = {-1};
		Object[] last = {null};
		return (ResultSet) Proxy.newProxyInstance(DataExporterTest.class.getClassLoader(),
				new Class<?>[] {ResultSet.class}, (p, m, a) -> {
					switch (m.getName()) {
					case "getMetaData": return md;
					// With three rows, next returns true three times and then false.
					case "next": return ++at[0] < rows.length;
					case "getObject": return last[0] = rows[at[0]][(Integer) a[0] - 1];
					// wasNull reports on the last getObject value, so a null NAME can be replaced
					// by the null substitute.
					case "wasNull": return last[0] == null;
					default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
					}
				});
	}

	private String export(ImportExportFileFormat format, ResultSet rs) throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setFileFormat(format);
		return export(spec, rs);
	}

	private String export(ExportSpecification spec, ResultSet rs) throws Exception {
		spec.setMainFile(new FileObjectReference("FILE", "LIB"));
		File out = dir.resolve("out.txt").toFile();
		spec.setDestination(out.getPath());
		// rows read through a JDBC data source need no file override on the host
		spec.setExportJDBCDataSource(new com.ibm.as400.access.AS400JDBCDataSource());
		spec.setExportInput(new ResultSetExportInput(spec, rs, "SELECT * FROM LIB.FILE"));
		new DataExporter((com.evtenia.surveyor.Main) null, spec).exportAllMembers();
		return new String(Files.readAllBytes(out.toPath()));
	}

	@Test
	void rowsExportToADelimitedFileWithHeadingsQualifiersAndNulls() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.getDelimitedExportDetails().setFieldDelimiter(",");
		spec.getDelimitedExportDetails().setTextQualifier("\"");
		spec.getDelimitedExportDetails().setTextQualifierAsNeeded(true);
		spec.getAdvancedExportOptions().setNullSubstitute("-");
		String text = export(spec, rows(new Object[] {"Smith, J  ", new BigDecimal("12.50")},
				new Object[] {null, new BigDecimal("3.00")}, new Object[] {"Jo", BigDecimal.ONE}));
		// Trailing blanks of the CHAR value are trimmed, and only the value holding the delimiter
		// gets qualifiers. The null NAME becomes the substitute, 12.50 keeps its two decimals, and
		// BigDecimal.ONE prints as 1.
		assertEquals("NAME,AMT|\"Smith, J\",12.50|-,3.00|Jo,1", String.join("|", text.split("\r?\n")));
	}

	@Test
	void recordLimitStopsTheExportAndEveryTextIsQualifiedUnlessAsNeeded() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.getDelimitedExportDetails().setFieldDelimiter(";");
		spec.getDelimitedExportDetails().setTextQualifier("'");
		spec.getDelimitedExportDetails().setTextQualifierAsNeeded(false);
		spec.getAdvancedExportOptions().setNumberOfRecords(1);
		spec.setFirstRowFieldNames(false);
		String text = export(spec, rows(new Object[] {"Ann", BigDecimal.TEN}, new Object[] {"Bo", BigDecimal.ONE}));
		// With qualifiers always on, text is quoted but the number is not. The one-record limit
		// drops Bo, and with headings off no NAME line appears.
		assertEquals("'Ann';10", String.join("|", text.split("\r?\n")));
	}

	@Test
	void aUnicodeExportAppendedToAFileAddsNoSecondByteOrderMark() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setUnicode(true);
		spec.setFirstRowFieldNames(false);
		spec.getDelimitedExportDetails().setFieldDelimiter(",");
		spec.getDelimitedExportDetails().setAppendToDelimitedFile(true);
		export(spec, rows(new Object[] {"Ann", BigDecimal.TEN}));
		// The second run appends to the file the first run wrote. A second byte order mark would
		// decode as a U+FEFF character in front of Bo and break the match.
		export(spec, rows(new Object[] {"Bo", BigDecimal.ONE}));
		String text = new String(Files.readAllBytes(dir.resolve("out.txt")), java.nio.charset.StandardCharsets.UTF_16);
		assertEquals("Ann,10|Bo,1", String.join("|", text.split("\r?\n")));
	}

	@Test
	void rowsExportToAFixedWidthFile() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setFileFormat(ImportExportFileFormat.FIXED_WIDTH);
		spec.getAdvancedExportOptions().setNullSubstitute("-");
		String text = export(spec, rows(new Object[] {"Smith", new BigDecimal("12.50")},
				new Object[] {null, new BigDecimal("-3.00")}, new Object[] {"Jo", null}));
		// Each column is padded to its width: NAME to 10 and AMT to 5. For example, Jo gets 8
		// trailing blanks, and a null AMT becomes - plus 4 blanks.
		assertEquals("NAME      AMT  |Smith     12.50|-         -3.00|Jo        -    ", String.join("|", text.split("\r?\n")));
	}

	@Test
	void rowsExportToAnExcelWorkbook() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setFileFormat(ImportExportFileFormat.XLS_2007);
		export(spec, rows(new Object[] {"Smith", new BigDecimal("12.50")}, new Object[] {"Jo", new BigDecimal("-3.00")}));
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
				dir.resolve("out.txt").toFile())) {
			org.apache.poi.ss.usermodel.Sheet sheet = book.getSheetAt(0);
			assertEquals("NAME", sheet.getRow(0).getCell(0).getStringCellValue());
			// Row 0 holds the headings, so the second data row is row 2, and its amount is read
			// back as a numeric cell.
			assertEquals("Jo", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals(-3.0, sheet.getRow(2).getCell(1).getNumericCellValue());
		}
	}

	@Test
	void excelNumbersStayNumbersWhenTheDecimalSymbolIsAComma() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setFileFormat(ImportExportFileFormat.XLS_2007);
		spec.getAdvancedExportOptions().setDecimalSymbol(",");
		export(spec, rows(new Object[] {"Smith", new BigDecimal("12.50")}));
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
				dir.resolve("out.txt").toFile())) {
			// With a comma as the decimal symbol, 12.50 must still land as the number 12.5, not as
			// the text 12,50.
			assertEquals(12.5, book.getSheetAt(0).getRow(1).getCell(1).getNumericCellValue());
		}
	}
}
