/*
 * Export methods; the boolean factory yields only PAGES (true) or BYTES (false), never IBM.
 */
package com.evtenia.surveyor.spool.specification;

public enum ExportMethod {
	BYTES,
	PAGES,
	IBM;
	
	public static ExportMethod getExportMethodFromBoolean (boolean value) {
		return value ? PAGES : BYTES;
	}

	public boolean isExportByPages() {
		return this == ExportMethod.PAGES;
	}
}
