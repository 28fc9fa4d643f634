/*
 * Checks that an older ExportSpecs2800 object, written with Java serialization, is converted by
 * ExportSpecificationFactory into an ExportSpecification whose Excel heading font keeps the bold
 * setting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.sql.ExportSpecs2800;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ExportSpecificationFactoryTest {

	@Test
	void anOldExcelSpecificationKeepsItsBoldHeadings() throws Exception {
		ExportSpecs2800 old = new ExportSpecs2800();
		old.setFileType(5); // Excel
		old.setBoldHeading(true);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// try-with-resources closes the stream, flushing its buffered bytes, so the array is
		// complete before toByteArray reads it.
		try (ObjectOutputStream out = new ObjectOutputStream(file)) {
			out.writeObject(old);
		}
		// The stream reads back exactly the bytes just written, together with a file name.
		ExportSpecification spec = ExportSpecificationFactory.readExportSpecification(
				new ObjectInputStream(new ByteArrayInputStream(file.toByteArray())), "old.spec");
		assertTrue(spec.getExcelExportDetails().getExcelHeadingFontProperties().isBold());
	}
}
