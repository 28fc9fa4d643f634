/*
 * Holds one column mapping for export and import: a source field name, a target field name and a
 * skip flag, and is serializable. FieldMappings keeps a list of these. It reads skip to leave
 * entries out of queries and field lists, and it sets skip to flag entries that name only one
 * side. equals compares all three values.
 */
package com.evtenia.surveyor.exportImport;

import com.evtenia.surveyor.SurveyorFieldUtilities;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class FieldMap implements Serializable{

	private static final long serialVersionUID = 987905505263145086L;
	
//-------------------------------- instance variables ----------------------------------------- //	

	private String sourceField;
	private String targetField;
	/**
	 * A Boolean wrapper, so it is null until set, and the no-argument constructor leaves it null.
	 * FieldMappings unboxes it with !getSkip(), so it must be set before those calls.
	 */
	private Boolean skip;

//------------------------------------- constructors ------------------------------------------ //	
	
	public FieldMap() {}

	/**
	 * convenience constructor
	 */
	public FieldMap(String sourceField, String targetField, Boolean skip) {
		super();
		this.sourceField = sourceField;
		this.targetField = targetField;
		this.skip = skip;
	}

 //------------------------------getters/setters---------------------------------------------//
	
	public String getSourceField() {
		return sourceField;
	}
	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}
	public String getTargetField() {
		return targetField;
	}
	public void setTargetField(String targetField) {
		this.targetField = targetField;
	}
	public Boolean getSkip() {
		return skip;
	}
	public void setSkip(Boolean skip) {
		this.skip = skip;
	}
	
//---------------------------------- overrides ---------------------------------------------//	
	@Override
	public boolean equals(Object aThat ){
		//check for null
		if ( aThat == null ) return false;

		// instanceof also rejects null. The checks run source, then target, then skip, and return
		// false at the first mismatch.
		if ( aThat instanceof FieldMap ){
			FieldMap that = (FieldMap) aThat;
			
			//check the source field
			if (!SurveyorFieldUtilities.compareStrings(this.getSourceField(), that.getSourceField())){
				return false;
			}
			//check the target field
			if (!SurveyorFieldUtilities.compareStrings(this.getTargetField(), that.getTargetField())){
				return false;
			}
			//check skip
			if (!SurveyorUtilities.objectsEqual(this.getSkip(), that.getSkip())){
				return false;
			}
			//made it here so should be true
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public String toString() {
		return "FieldMap [sourceField=" + sourceField + ", targetField="
				+ targetField + ", skip=" + skip + "]";
	}	
}
