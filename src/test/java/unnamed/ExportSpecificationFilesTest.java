/*
 * Round-trips ExportSpecification objects through the XML save and load of
 * ExportSpecificationFiles in a JUnit temporary directory, and checks that loading refuses a
 * document with an external entity. The first test sets fields on several nested detail objects
 * and expects each one back unchanged. The second shows that a JDBC data source does not come back
 * as custom connection properties but is rebuilt on load with its libraries and naming.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportSpecificationFilesTest {

	@TempDir
	Path dir;

	@Test
	void specificationWrittenAsXmlReadsBackTheSame() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		spec.setFileFormat(ImportExportFileFormat.DELIMITED);
		spec.setLocation(Location.IFS);
		spec.setDestination("/home/bob/out.csv");
		spec.setMainFile(new FileObjectReference("ORDERS", "MYLIB"));
		spec.setCustomQuery(true);
		// The query holds a < character, which must be escaped in XML, so getting an equal value
		// back shows that it survived the escaping.
		spec.setQuery("SELECT * FROM MYLIB.ORDERS WHERE A < 3");
		spec.getDelimitedExportDetails().setFieldDelimiter(";");
		spec.getAdvancedExportOptions().setNumberOfRecords(50);
		File file = dir.resolve("spec.xml").toFile();
		ExportSpecificationFiles.saveToFile(spec, file);

		// Loading builds a new object from the file, so each assertion below compares a value that
		// went through the XML.
		ExportSpecification back = ExportSpecificationFiles.loadFromFile(file);
		assertEquals(ImportExportFileFormat.DELIMITED, back.getFileFormat());
		assertEquals(Location.IFS, back.getLocation());
		assertEquals("/home/bob/out.csv", back.getDestination());
		assertEquals("ORDERS", back.getMainFile().getFileName());
		assertEquals("MYLIB", back.getMainFile().getLibrary());
		assertTrue(back.isCustomQuery());
		assertEquals("SELECT * FROM MYLIB.ORDERS WHERE A < 3", back.getQuery());
		assertEquals(";", back.getDelimitedExportDetails().getFieldDelimiter());
		assertEquals(50, back.getAdvancedExportOptions().getNumberOfRecords());
	}

	@Test
	void dataSourceSettingsAreSavedAsConnectionPropertiesAndRestoredOnLoad() throws Exception {
		ExportSpecification spec = new ExportSpecification();
		com.ibm.as400.access.AS400JDBCDataSource ds = new com.ibm.as400.access.AS400JDBCDataSource();
		ds.setLibraries("LIB1,LIB2");
		ds.setNaming("system");
		spec.setExportJDBCDataSource(ds);
		File file = dir.resolve("spec.xml").toFile();
		ExportSpecificationFiles.saveToFile(spec, file);

		ExportSpecification back = ExportSpecificationFiles.loadFromFile(file);
		// The data source settings come back on the rebuilt data source, while custom connection
		// properties stay null.
		assertNull(back.getCustomConnectionProperties());
		assertEquals("LIB1,LIB2", back.getExportJDBCDataSource().getLibraries());
		assertEquals("system", back.getExportJDBCDataSource().getNaming());
	}

	@Test
	void externalEntitiesAreNotRead() {
		// The DOCTYPE declares an external entity that refers to a local file and uses it as the
		// destination. Loading must throw rather than return a specification.
		String xml = "<?xml version=\"1.0\"?><!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/passwd\">]>"
				+ "<exportSpecification><destination>&e;</destination></exportSpecification>";
		assertThrows(Exception.class, () -> ExportSpecificationFiles.loadFromStream(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
	}
}
