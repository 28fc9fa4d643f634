/*
 * Wraps the field mappings for a fixed-width import; the constructor creates them empty. The
 * display text it produces is always empty, so ImportSpecification's summary adds no lines for
 * this format.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class FixedWidthImportDetails extends ImportExportDetails implements Serializable {

	private static final long serialVersionUID = -7770544391973488723L;
	private FixedWidthFieldMappings fixedWidthFieldMappings = null;
	
	public FixedWidthImportDetails() {
		super();
		this.setFixedWidthFieldMappings(new FixedWidthFieldMappings());
	}

	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		
		return sb.toString();
	}

	/**
	 * Only fixed-width details with equal field mappings count as equal.
	 */
	@Override
	public boolean isEqual(ImportExportDetails otherDetails) {
		// The instanceof test also returns false for null, so no separate null check is needed.
		if (!(otherDetails instanceof FixedWidthImportDetails)) {
			return false;
		}
		
		// Delegates to SurveyorUtilities.listsEqual over the getAllMappings result of each side.
		// The receiver's own mappings must not be null, which holds unless a setter has replaced
		// them with null.
		return SurveyorUtilities.listsEqual(fixedWidthFieldMappings.getAllMappings(),
				((FixedWidthImportDetails) otherDetails).getFixedWidthFieldMappings().getAllMappings());
	}

	public FixedWidthFieldMappings getFixedWidthFieldMappings() {
		return fixedWidthFieldMappings;
	}

	public void setFixedWidthFieldMappings(FixedWidthFieldMappings fixedWidthFieldMappings) {
		this.fixedWidthFieldMappings = fixedWidthFieldMappings;
	}

	@Override
	public String toString() {
		return "FixedWidthImportDetails [fixedWidthFieldMappings=" + fixedWidthFieldMappings + "]";
	}
	
}
