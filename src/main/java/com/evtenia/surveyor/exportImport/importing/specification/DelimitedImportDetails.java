/*
 * Stores the field delimiter and text qualifier for delimited imports, and renders and compares
 * them. They default to the separator of Delimiter.COMMA and an empty qualifier.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.Delimiter;

public class DelimitedImportDetails extends ImportExportDetails implements Serializable {

	private static final long serialVersionUID = -2401037371442377372L;
	private String delimiter = null;
	private String textQualifier = null;
	
	public DelimitedImportDetails() {
		this.setDelimiter(Delimiter.COMMA.getSeparator());
		this.setTextQualifier("");
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getTextQualifier() {
		return textQualifier;
	}

	public void setTextQualifier(String textQualifier) {
		this.textQualifier = textQualifier;
	}

	/**
	 * Space and tab are printed as *SPACE and *TAB because the raw characters would be invisible.
	 * The qualifier line appears only when the qualifier is not blank after trimming, so a
	 * qualifier of " " is left out.
	 */
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		
		if (getDelimiter().equals(" ")) {
			sb.append("Delimiter: " + "*SPACE" + "\n");
		} else if (getDelimiter().equals("\t")) {
			sb.append("Delimiter: " + "*TAB" + "\n");
		} else {
			sb.append("Delimiter: " + getDelimiter() + "\n");
		}
		
		if (getTextQualifier().trim().length() > 0) {
			sb.append("Text qualifier: " + getTextQualifier() + "\n");
		}
		
		return sb.toString();
	}

	/**
	 * Both strings are compared with equals, so case and whitespace must match exactly. A null
	 * argument or a details object of any other type gives false. The receiver's own delimiter and
	 * qualifier are dereferenced, so they must be non-null, as the constructor makes them.
	 */
	@Override
	public boolean isEqual(ImportExportDetails otherDetails) {
		if (otherDetails == null) {
			return false;
		}
		
		if (otherDetails instanceof DelimitedImportDetails) {
			DelimitedImportDetails delimitedDetails = (DelimitedImportDetails) otherDetails;
			if (!getDelimiter().equals(delimitedDetails.getDelimiter())) {
				return false;
			}
			
			if (!getTextQualifier().equals(delimitedDetails.getTextQualifier())) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return "DelimitedImportDetails [delimiter=" + delimiter + ", textQualifier=" + textQualifier + "]";
	}

}
