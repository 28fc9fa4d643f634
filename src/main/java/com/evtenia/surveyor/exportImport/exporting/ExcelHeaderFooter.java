/*
 * Holds the left, center and right text of an Excel header or footer. getDisplayString builds a
 * one-line summary from the sections that are set, for the settings screen. equals compares all
 * three sections pair by pair.
 */
package com.evtenia.surveyor.exportImport.exporting;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class ExcelHeaderFooter implements Serializable{

	private static final long serialVersionUID = 6117005477955715765L;
	
	/**
	 * Each section stays null when the no-argument constructor is used, until its setter is
	 * called.
	 */
	private String leftSection = null;
	private String centerSection = null;
	private String rightSection = null;
	
	public ExcelHeaderFooter(){
		
	}
	/**
	 * convenience constructor
	 */
	public ExcelHeaderFooter(String left, String center, String right){
		leftSection = left;
		centerSection = center;
		rightSection = right;
	}

//------------------------------getters/setters---------------------------------------------//
	
	public String getLeftSection() {
		return leftSection;
	}
	public void setLeftSection(String leftSection) {
		this.leftSection = leftSection;
	}
	public String getCenterSection() {
		return centerSection;
	}
	public void setCenterSection(String centerSection) {
		this.centerSection = centerSection;
	}
	public String getRightSection() {
		return rightSection;
	}
	public void setRightSection(String rightSection) {
		this.rightSection = rightSection;
	}

//---------------------------------- overrides ---------------------------------------------//

	/**
	 * displays a string showing all set parts of headerFooter
	 * so we can show the user in settings screen what they have set
	 */
	public String getDisplayString(){
		// Sections are appended in left, center, right order with no separator between them. For
		// example, left "A" and center "B" give "Left: ACenter: B". When all three sections are
		// skipped, the result is an empty string.
		StringBuilder str = new StringBuilder();
		if (!SurveyorUtilities.isNullOrBlank(this.getLeftSection())){
			str.append("Left: " + this.getLeftSection());
		}
		if (!SurveyorUtilities.isNullOrBlank(this.getCenterSection())){
			str.append("Center: " + this.getCenterSection());
		}
		if (!SurveyorUtilities.isNullOrBlank(this.getRightSection())){
			str.append("Right: " + this.getRightSection());
		}
		return str.toString();
	}	
	@Override
	public boolean equals(Object aThat){
		//check for null
		if ( aThat == null ) return false;

		if ( aThat instanceof ExcelHeaderFooter ){
			ExcelHeaderFooter that = (ExcelHeaderFooter)aThat;
			// All three sections must match to return true. Any object that is not an
			// ExcelHeaderFooter, including null, falls through to false.
			if (SurveyorUtilities.objectsEqual(this.getLeftSection(), that.getLeftSection())
					&& SurveyorUtilities.objectsEqual(this.getCenterSection(), that.getCenterSection())
					&& SurveyorUtilities.objectsEqual(this.getRightSection(), that.getRightSection())){
				return true;
			}
		}
		return false;
	}

}
