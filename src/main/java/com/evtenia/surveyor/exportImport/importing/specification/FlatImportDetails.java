/*
 * Describes a flat import by a character count, a field length and a flag for always using the
 * file length. There is no constructor, so all three start at 0 or false.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;

import java.io.Serializable;

public class FlatImportDetails extends ImportExportDetails implements Serializable {

	private static final long serialVersionUID = -1812588431317136521L;
	private int numberOfChars = 0;
	private int fieldLength = 0;
	private boolean alwaysUseFileLength = false;

	/**
	 * Compares all three values in turn; a null argument or any other details type gives false.
	 */
	@Override
	public boolean isEqual(ImportExportDetails otherDetails) {
		if (otherDetails == null) {
			return false;
		}

		if (otherDetails instanceof FlatImportDetails) {
			FlatImportDetails otherDetailsFlat = (FlatImportDetails) otherDetails;
			if (getNumberOfChars() != otherDetailsFlat.getNumberOfChars()) {
				return false;
			}

			if (getFieldLength() != otherDetailsFlat.getFieldLength()) {
				return false;
			}

			if (isAlwaysUseFileLength() != otherDetailsFlat.isAlwaysUseFileLength()) {
				return false;
			}

			return true;
		}

		return false;
	}

	public int getNumberOfChars() {
		return numberOfChars;
	}

	public void setNumberOfChars(int numberOfChars) {
		this.numberOfChars = numberOfChars;
	}
	
	public int getFieldLength() {
		return fieldLength;
	}
	
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}
	
	public boolean isAlwaysUseFileLength() {
		return alwaysUseFileLength;
	}
	
	public void setAlwaysUseFileLength(boolean alwaysUseFileLength) {
		this.alwaysUseFileLength = alwaysUseFileLength;
	}

	/**
	 * Prints the flag and, as "Flat length", the character count. fieldLength is compared in
	 * isEqual but not shown, so two details that differ only in it print the same text.
	 */
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Always use field length: " + isAlwaysUseFileLength() + "\n");
		sb.append("Flat length: " + getNumberOfChars() + "\n");
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "FlatImportDetails [numberOfChars=" + numberOfChars + ", fieldLength=" + fieldLength
				+ ", alwaysUseFileLength=" + alwaysUseFileLength + "]";
	}
}
