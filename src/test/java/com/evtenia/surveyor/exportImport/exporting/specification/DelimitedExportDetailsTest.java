/*
 * Checks that isEqual of DelimitedExportDetails notices a change in any delimited setting and
 * rejects null and details of another class.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.evtenia.surveyor.exportImport.importing.specification.DelimitedImportDetails;

class DelimitedExportDetailsTest {

	@Test
	void everyDelimitedSettingCountsAsAChange() {
		DelimitedExportDetails saved = new DelimitedExportDetails();
		DelimitedExportDetails edited = new DelimitedExportDetails();
		assertTrue(saved.isEqual(edited));

		edited.setFieldDelimiter(",");
		assertFalse(saved.isEqual(edited));
		// Each change is undone before the next one, so each assertFalse is caused by one setting
		// alone.
		edited.setFieldDelimiter(saved.getFieldDelimiter());

		edited.setTextQualifier("\"");
		assertFalse(saved.isEqual(edited));
		edited.setTextQualifier(saved.getTextQualifier());

		edited.setTextQualifierAsNeeded(true);
		assertFalse(saved.isEqual(edited));
		edited.setTextQualifierAsNeeded(false);

		edited.setAppendToDelimitedFile(true);
		assertFalse(saved.isEqual(edited));
	}

	@Test
	void otherDetailsNeverMatch() {
		DelimitedExportDetails details = new DelimitedExportDetails();
		assertFalse(details.isEqual(null));
		// An import details object never matches an export one.
		assertFalse(details.isEqual(new DelimitedImportDetails()));
	}
}
