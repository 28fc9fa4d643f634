/*
 * Pairs a field name with a fixed width as a serializable value, whose equality and hash both rest
 * on those two fields.
 */
package com.evtenia.surveyor.exportImport;

import com.evtenia.surveyor.SurveyorFieldUtilities;

import java.io.Serializable;

/**
 * One field name and its fixed width, an entry of FixedWidthFieldMappings.
 */
public class FixedWidthFieldMap implements Serializable{

	private static final long serialVersionUID = 4021379920561532204L;

	private String fieldName;
	private int fieldLength;

	public FixedWidthFieldMap() {}

	public FixedWidthFieldMap(String fieldName, int fieldLength) {
		this.fieldName = fieldName;
		this.fieldLength = fieldLength;
	}

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public int getFieldLength() {
		return fieldLength;
	}
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	@Override
	public boolean equals(Object aThat){
		if (!(aThat instanceof FixedWidthFieldMap)) return false;
		FixedWidthFieldMap that = (FixedWidthFieldMap) aThat;
		// Names compare case-sensitively and two null names count as equal, so ("ID", 5) equals
		// ("ID", 5) but not ("id", 5) or ("ID", 6).
		return fieldLength == that.fieldLength
				&& SurveyorFieldUtilities.compareStrings(fieldName, that.fieldName);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields that equals checks, so equal maps hash alike; a null name
		// contributes 0.
		return (fieldName == null ? 0 : fieldName.hashCode()) * 31 + fieldLength;
	}

	@Override
	public String toString() {
		return "FixedWidthFieldMap [fieldName=" + fieldName + ", fieldLength=" + fieldLength + "]";
	}
}
