/*
 * Holds the optional parsing settings for an import: date format and delimiter, decimal symbol,
 * null substitution, warning suppression and a negative-number-pattern flag. The constructor sets
 * three defaults, and getDisplayString treats those same values as "nothing to show", so a fresh
 * object renders as an empty string. isEqual compares all seven settings. clone gives a shallow
 * copy that shares the String and enum values, which cannot change.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class AdvancedImportOptions implements Serializable, Cloneable {

	private static final long serialVersionUID = -2645743166905281749L;
	/**
	 * Date format, delimiter and decimal symbol start null, but the constructor replaces them; the
	 * other fields keep their Java defaults of null or false.
	 */
	private ImportExportDateFormat dateFormat = null;
	private String dateDelimiter = null;
	private String decimalSymbol = null;
	private String nullSubstitute = null;
	private boolean suppressWarnings = false;
	private boolean substitueNull = false;
	private boolean checkNegativeNumPattern = false;

	/**
	 * These defaults must stay in step with the literals getDisplayString compares against;
	 * changing one here without the other would make a default value print as if it had been
	 * changed.
	 */
	public AdvancedImportOptions() {
		this.dateFormat = ImportExportDateFormat.YYYYMMDD;
		this.dateDelimiter = "/";
		this.decimalSymbol = ".";
	}

	public ImportExportDateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(ImportExportDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDateDelimiter() {
		return dateDelimiter;
	}

	public void setDateDelimiter(String dateDelimiter) {
		this.dateDelimiter = dateDelimiter;
	}

	public String getDecimalSymbol() {
		return decimalSymbol;
	}

	public void setDecimalSymbol(String decimalSymbol) {
		this.decimalSymbol = decimalSymbol;
	}

	public String getNullSubstitute() {
		return nullSubstitute;
	}

	public void setNullSubstitute(String nullSubstitute) {
		this.nullSubstitute = nullSubstitute;
	}

	public boolean isSuppressWarnings() {
		return suppressWarnings;
	}

	public void setSuppressWarnings(boolean suppressWarnings) {
		this.suppressWarnings = suppressWarnings;
	}

	public boolean isSubstitueNull() {
		return substitueNull;
	}

	public void setSubstitueNull(boolean substitueNull) {
		this.substitueNull = substitueNull;
	}

	public boolean isCheckNegativeNumPattern() {
		return checkNegativeNumPattern;
	}

	public void setCheckNegativeNumPattern(boolean checkNegativeNumPattern) {
		this.checkNegativeNumPattern = checkNegativeNumPattern;
	}

	/**
	 * Strings are compared through SurveyorUtilities.stringsEqual and the rest with != . The enum
	 * date format is compared by identity, which works because each enum constant is a single
	 * instance. The first difference found returns false at once.
	 */
	public boolean isEqual(AdvancedImportOptions otherOptions) {
		if (otherOptions == null) {
			return false;
		}

		if (!SurveyorUtilities.stringsEqual(getDateDelimiter(), otherOptions.getDateDelimiter())) {
			return false;
		}

		if (!SurveyorUtilities.stringsEqual(getDecimalSymbol(), otherOptions.getDecimalSymbol())) {
			return false;
		}

		if (!SurveyorUtilities.stringsEqual(getNullSubstitute(), otherOptions.getNullSubstitute())) {
			return false;
		}

		if (isSuppressWarnings() != otherOptions.isSuppressWarnings()) {
			return false;
		}

		if (isSubstitueNull() != otherOptions.isSubstitueNull()) {
			return false;
		}

		if (isCheckNegativeNumPattern() != otherOptions.isCheckNegativeNumPattern()) {
			return false;
		}

		if (getDateFormat() != otherOptions.getDateFormat()) {
			return false;
		}

		return true;
	}

	/**
	 * Lists only settings that differ from the defaults, in a fixed order. Example: with date
	 * delimiter "-" and everything else at its default, the result is the header plus "Date
	 * Delimeter: -". If nothing differs, even the header is dropped and "" is returned.
	 */
	public String getDisplayString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n---------Advanced Options---------\n");
		boolean hasInfo = false;

		if (getDateFormat() != ImportExportDateFormat.YYYYMMDD) {
			sb.append("Date Format: " + getDateFormat() + "\n");
			hasInfo = true;
		}

		if (!"/".equals(getDateDelimiter())) {
			sb.append("Date Delimeter: " + getDateDelimiter() + "\n");
			hasInfo = true;
		}

		if (!".".equals(getDecimalSymbol())) {
			sb.append("Decimal Symbol: " + getDecimalSymbol() + "\n");
			hasInfo = true;
		}

		if (isSuppressWarnings()) {
			sb.append("Suppress Warnings: " + SurveyorUtilities.toYesNo(isSuppressWarnings()) + "\n");
			hasInfo = true;
		}

		// The substitute text is printed only when substitution is switched on, so a stored
		// substitute with the flag off stays hidden. checkNegativeNumPattern is never printed.
		if (isSubstitueNull()) {
			sb.append("Null Substitute: " + getNullSubstitute() + "\n");
			hasInfo = true;
		}

		if (hasInfo) {
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Relies on Object.clone copying each field reference as is.
	 */
	@Override
	public Object clone() {
		Object clonedObject = null;
		try {
			clonedObject = super.clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			System.err.println(cloneNotSupportedException);
		}
		return clonedObject;
	}

	@Override
	public String toString() {
		return "AdvancedImportOptions [dateFormat=" + dateFormat + ", dateDelimiter=" + dateDelimiter
				+ ", decimalSymbol=" + decimalSymbol + ", nullSubstitute=" + nullSubstitute + ", suppressWarnings="
				+ suppressWarnings + ", substitueNull=" + substitueNull + ", checkNegativeNumPattern="
				+ checkNegativeNumPattern + "]";
	}
}
