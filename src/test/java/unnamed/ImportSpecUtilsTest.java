/*
 * Exercises ImportSpecUtils and ImportSpecXml on files written to a per-test temporary folder. The
 * tests cover source field names from delimited files, a spec compared against its saved deep
 * copy, and cell values read from XLSX and XLS workbooks. They also write an import specification
 * to XML and read it back. The delimited helper gives each test a comma-delimited spec with
 * double-quote qualifiers over its own text, which the test may then change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;

import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportSpecUtilsTest {

	/**
	 * JUnit gives each test method a fresh folder, so the in.csv or spec.xml of one test is never
	 * seen by another.
	 */
	@TempDir
	Path dir;

	/**
	 * Field names from the first row are left at the spec's default; the first test shows that
	 * default reads the header row as names.
	 */
	private ImportSpecification delimited(String content) throws Exception {
		File source = dir.resolve("in.csv").toFile();
		Files.write(source.toPath(), content.getBytes());
		ImportSpecification spec = new ImportSpecification();
		spec.setFileFormat(ImportExportFileFormat.DELIMITED);
		spec.setSourceFile(source);
		spec.getDelimitedImportDetails().setDelimiter(",");
		spec.getDelimitedImportDetails().setTextQualifier("\"");
		return spec;
	}

	@Test
	void firstRowOfADelimitedFileNamesTheSourceFields() throws Exception {
		// The quoted "LAST, FIRST" keeps its comma because the text qualifier is honoured, so the
		// header yields three names, not four.
		ImportSpecification spec = delimited("ID,\"LAST, FIRST\",AMT\n1,\"Smith, J\",2.5\n");
		assertEquals(Arrays.asList("ID", "LAST, FIRST", "AMT"), ImportSpecUtils.readColumnNames(spec));
		spec.setFirstRowFieldNames(false);
		// Once the first row is data, names are made up by position, counting from 1.
		assertEquals(Arrays.asList("Field1", "Field2", "Field3"), ImportSpecUtils.readColumnNames(spec));
	}

	@Test
	void aChangedFixedWidthIsAChangeToTheSavedSpec() throws Exception {
		ImportSpecification spec = delimited("AB12\n");
		spec.setFileFormat(ImportExportFileFormat.FIXED_WIDTH);
		spec.setSurveyorSystemName("SYS1");
		spec.getFixedWidthImportDetails().getFixedWidthFieldMappings().addMap(new FixedWidthFieldMap("A", 2));
		// The import wizard keeps a deep copy of the spec as saved and compares against it.
		ImportSpecification saved = (ImportSpecification) SqlTypeUtil.deepCopy(spec);
		assertTrue(ImportSpecUtils.isSameSpec(saved, spec));
		// The only mapping, at index 0, goes from width 2 to width 4 while the saved copy keeps 2,
		// so the specs must now compare as different.
		spec.getFixedWidthImportDetails().getFixedWidthFieldMappings().setFieldLengthAtIndex(4, 0);
		assertFalse(ImportSpecUtils.isSameSpec(saved, spec));
	}

	@Test
	void aDelimiterOfTwoCharactersSplitsWholly() throws Exception {
		ImportSpecification spec = delimited("ID::NAME::AMT\n");
		spec.getDelimitedImportDetails().setDelimiter("::");
		// "::" must act as one separator; splitting on each colon would leave empty names between
		// ID, NAME and AMT.
		assertEquals(Arrays.asList("ID", "NAME", "AMT"), ImportSpecUtils.readColumnNames(spec));
	}

	@Test
	void aFormulaWithATrueOrFalseResultIsReadAsText() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFRow row = wb.createSheet("Sheet1").createRow(0);
		row.createCell(0).setCellValue("PAID");
		row.createCell(1).setCellFormula("2>1");
		// Evaluating stores the formula's result in the cell; the formula 2>1 yields the boolean
		// TRUE, which is expected back as the text "true".
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		RowData first = (RowData) ImportSpecUtils.parseWorkbook(20, wb, "Sheet1", 1).getRows().get(0);
		assertEquals("PAID", first.getCell(0));
		assertEquals("true", first.getCell(1));
	}

	@Test
	void aDateInAnXlsWithManyCustomFormatsIsReadAsADate() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// Ten custom number formats are registered before the date format, so the date style is
		// one custom format among many, not the first one added.
		for (int i = 0; i < 10; i++)
			wb.createDataFormat().getFormat("0\" u" + i + "\"");
		HSSFCellStyle style = wb.createCellStyle();
		style.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
		HSSFRow row = wb.createSheet("Sheet1").createRow(0);
		// Epoch zero is stored as an Excel date; reading it must give a Date object, and the
		// failure message shows whatever came back instead.
		row.createCell(0).setCellValue(new Date(0));
		row.getCell(0).setCellStyle(style);
		File file = dir.resolve("dates.xls").toFile();
		wb.write(file);
		RowData first = (RowData) ImportSpecUtils.parseFile(20, file, null, 1).getRows().get(0);
		assertTrue(first.getCell(0) instanceof Date, String.valueOf(first.getCell(0)));
	}

	@Test
	void importSpecificationWrittenAsXmlReadsBack() throws Exception {
		ImportSpecification spec = delimited("A;B\n");
		spec.getDelimitedImportDetails().setDelimiter(";");
		spec.setFirstRowFieldNames(false);
		File file = dir.resolve("spec.xml").toFile();
		ImportSpecXml.writeSpecFile(spec, file);
		ImportSpecification back;
		try (FileInputStream in = new FileInputStream(file)) {
			// The spec is read from a stream of the written file. Format, the ";" delimiter, the
			// source file and the cleared header flag must all survive the trip.
			back = ImportSpecXml.readSpec(in);
		}
		assertEquals(ImportExportFileFormat.DELIMITED, back.getFileFormat());
		assertEquals(";", back.getDelimitedImportDetails().getDelimiter());
		assertEquals(spec.getSourceFile(), back.getSourceFile());
		assertEquals(false, back.isFirstRowFieldNames());
	}
}
