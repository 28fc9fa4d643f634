/*
 * Base for import/export detail objects compared to each other through isEqual.
 */
package com.evtenia.surveyor.exportImport.specification;

public abstract class ImportExportDetails
{
	public abstract boolean isEqual(ImportExportDetails id);
}
