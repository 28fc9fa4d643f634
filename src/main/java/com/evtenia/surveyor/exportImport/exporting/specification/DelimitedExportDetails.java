/*
 * Carries the settings for a delimited text export: the field delimiter, an optional text
 * qualifier, whether the qualifier is applied only as needed, and whether output is appended to
 * the delimited file. The constructor sets a tab delimiter and an empty qualifier. isEqual
 * compares all four settings with another DelimitedExportDetails. getDisplayString renders the
 * first three and names whitespace delimiters symbolically.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

import unnamed.Delimiter;

public class DelimitedExportDetails extends ImportExportDetails implements Serializable {

	private static final long serialVersionUID = 261842698056020738L;
	
	private String     fieldDelimiter = null;
	private String     textQualifier = null;
	/**
	 * This flag is not set in the constructor, so it starts as Java's default false.
	 */
	private boolean    textQualifierAsNeeded;
	/**
	 * Compared in isEqual and printed by toString, but never shown by getDisplayString.
	 */
	private boolean    appendToDelimitedFile = false;
	
	public DelimitedExportDetails() {

		setFieldDelimiter(Delimiter.TAB.getSeparator());
		// isEqual calls equals, and getDisplayString calls equals and trim, on both strings. They
		// therefore need non-null values from construction onward.
		setTextQualifier(""); //$NON-NLS-1$
	}
	
	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getTextQualifier() {
		return textQualifier;
	}

	public void setTextQualifier(String textQualifier) {
		this.textQualifier = textQualifier;
	}

	public boolean isTextQualifierAsNeeded() {
		return textQualifierAsNeeded;
	}

	public void setTextQualifierAsNeeded(boolean textQualifierAsNeeded) {
		this.textQualifierAsNeeded = textQualifierAsNeeded;
	}


	public boolean isAppendToDelimitedFile() {
		return appendToDelimitedFile;
	}

	public void setAppendToDelimitedFile(boolean appendToDelimitedFile) {
		this.appendToDelimitedFile = appendToDelimitedFile;
	}
	
	@Override
	public boolean isEqual(ImportExportDetails details) {
		
		if (details == null) {
			return false;
		}
		// Any other ImportExportDetails type is unequal, even when its own settings would match.
		if (details instanceof DelimitedExportDetails) {
			DelimitedExportDetails delExpDtls = (DelimitedExportDetails)details;
			if (!getFieldDelimiter().equals(delExpDtls.getFieldDelimiter())) {
				return false;
			}
			if (!getTextQualifier().equals(delExpDtls.getTextQualifier())) {
				return false;
			}
			if (isTextQualifierAsNeeded() != delExpDtls.isTextQualifierAsNeeded()) {
				return false;
			}			
			if (isAppendToDelimitedFile() != delExpDtls.isAppendToDelimitedFile()) {
				return false;
			}
			return true;
		}
		return false;		
	}
	
	public String getDisplayString() {
		
		StringBuilder delimited = new StringBuilder();
		// A space or tab becomes *SPACE or *TAB so the line still shows readable text. Any other
		// delimiter, e.g. ",", prints as "Delimiter: ,".
		if (getFieldDelimiter().equals(" ")) { //$NON-NLS-1$
			delimited.append("Delimiter: *SPACE\n"); //$NON-NLS-1$
		} else if (getFieldDelimiter().equals("\t")) { //$NON-NLS-1$
			delimited.append("Delimiter: *TAB\n"); //$NON-NLS-1$
		} else {
			delimited.append("Delimiter: " + getFieldDelimiter() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Trimming keeps a qualifier made only of spaces out of the display. A qualifier of one
		// double quote prints as is.
		if (getTextQualifier().trim().length() > 0) {
			delimited.append("Text qualifier: " + getTextQualifier() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Only the Yes case is written; false adds no line at all.
		if (isTextQualifierAsNeeded()) {
			delimited.append("Text qualifier as needed: Yes\n"); //$NON-NLS-1$
		}
		return delimited.toString();
	}

@Override
public String toString() {
	return "DelimitedExportDetails [fieldDelimiter=" + fieldDelimiter + ", textQualifier=" + textQualifier
			+ ", textQualifierAsNeeded=" + textQualifierAsNeeded + ", appendToDeleimitedFile=" + appendToDelimitedFile
			+ "]";
}

}
