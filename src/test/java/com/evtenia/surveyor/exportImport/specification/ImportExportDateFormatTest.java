/*
 * Checks how ImportExportDateFormat turns stored numbers and names into formats, and which formats
 * it offers for import.
 */
package com.evtenia.surveyor.exportImport.specification;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ImportExportDateFormatTest {

	@Test
	void nativeExportCodesDecodeWithYyyymmddFallback() {
		assertEquals(ImportExportDateFormat.Default, ImportExportDateFormat.getExportDateFormatFromInt(1));
		assertEquals(ImportExportDateFormat.YYDDD, ImportExportDateFormat.getExportDateFormatFromInt(10));
		// A code with no export format, 99 here, falls back to YYYYMMDD rather than failing.
		assertEquals(ImportExportDateFormat.YYYYMMDD, ImportExportDateFormat.getExportDateFormatFromInt(99));
	}

	@Test
	void nativeImportCodesSkipExportOnlyFormats() {
		assertEquals(ImportExportDateFormat.DDMMYYYY, ImportExportDateFormat.getImportDateFormatFromInt(1));
		// Import codes count only import formats, so 1 gives DDMMYYYY here instead of the Default
		// it gives on export.
		assertEquals(ImportExportDateFormat.YYMMDD, ImportExportDateFormat.getImportDateFormatFromInt(8));
		// 0 belongs to Default and YYDDD, neither of which is an import format.
		assertEquals(ImportExportDateFormat.Default, ImportExportDateFormat.getImportDateFormatFromInt(0));
	}

	@Test
	void importChoicesLeaveOutExportOnlyFormats() {
		// The import list has eight names and leaves out Default and YYDDD; the other list has ten
		// entries, two more.
		assertArrayEquals(new String[] {"DDMMYYYY", "DDYYYYMM", "MMDDYYYY", "MMYYYYDD", "YYYYDDMM", "YYYYMMDD", "MMDDYY", "YYMMDD"},
				ImportExportDateFormat.getImportExportDateFormatArray(false, true));
		assertEquals(10, ImportExportDateFormat.getImportExportDateFormatArray(true, false).length);
	}

	@Test
	void storedNamesMatchCaseSensitively() {
		assertEquals(ImportExportDateFormat.MMDDYY, ImportExportDateFormat.getImportExportDateFormatFromString("MMDDYY"));
		// Lowercase and null names both give Default rather than an exception.
		assertEquals(ImportExportDateFormat.Default, ImportExportDateFormat.getImportExportDateFormatFromString("mmddyy"));
		assertEquals(ImportExportDateFormat.Default, ImportExportDateFormat.getImportExportDateFormatFromString(null));
	}
}
