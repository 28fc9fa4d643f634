/*
 * Holds the finer formatting settings for an export (date format and delimiter, decimal symbol,
 * null substitute, record limit and end-of-record choice) as a serializable, cloneable value. The
 * constructor fills every field with a default. getDisplayString measures the current values
 * against those same defaults so that only changed settings appear. isEqual compares all six
 * fields one by one, and clone gives a field-by-field copy.
 */
package com.evtenia.surveyor.exportImport.exporting.specification;

import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;

import java.io.Serializable;

import unnamed.SurveyorUtilities;

public class AdvancedExportOptions implements Serializable, Cloneable {

    private static final long serialVersionUID = 215279284417215348L;

    private String             dateDelimiter    		= null;
    private String             decimalSymbol    		= null;
    private String             nullSubstitute   		= null;
    private long               numberOfRecords  		= 0;
    private ImportExportDateFormat  dateFormat  		= null;
    private EOR                eor              		= null;

    /**
     * These defaults must match the literals that getDisplayString compares against ("/", ".",
     * ImportExportDateFormat.Default, EOR.AUTO). If one changes without the other, an untouched
     * option is listed as changed.
     */
    public AdvancedExportOptions() {

        setDateFormat(ImportExportDateFormat.Default);
        setDateDelimiter("/");
        setDecimalSymbol(".");
        setNullSubstitute("");
        setEOR(EOR.AUTO);
        // -1 marks no record limit. getDisplayString lists the count only when it is above zero,
        // so -1 and 0 both read as unset there.
        setNumberOfRecords(-1);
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

    public long getNumberOfRecords() {
        return numberOfRecords;
    }

    public void setNumberOfRecords(long numberOfRecords) {
        this.numberOfRecords = numberOfRecords;
    }

    public ImportExportDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(ImportExportDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public EOR getEOR() {
        return eor;
    }

    public void setEOR(EOR eor) {
        this.eor = eor;
    }
    
	/**
	 * Compares delimiter, decimal symbol, null substitute, record count, date format and end of
	 * record. Date formats and end-of-record values are compared by reference. A null argument is
	 * never equal.
	 */
	public boolean isEqual(AdvancedExportOptions advExpOpts) {
		
		if (advExpOpts == null) {
			return false;
		}
		if (!SurveyorUtilities.stringsEqual(getDateDelimiter(), advExpOpts.getDateDelimiter())) {
			return false;
		}
		if (!SurveyorUtilities.stringsEqual(getDecimalSymbol(), advExpOpts.getDecimalSymbol())) {
			return false;
		}
		if (!SurveyorUtilities.stringsEqual(getNullSubstitute(), advExpOpts.getNullSubstitute())) {
			return false;
		}
		// This is a plain numeric comparison, so -1 and 0 count as different here even though
		// getDisplayString hides both.
		if (getNumberOfRecords() != advExpOpts.getNumberOfRecords()) {
			return false;
		}
		if (getDateFormat() != advExpOpts.getDateFormat()) {
			return false;
		}
		if (getEOR() != advExpOpts.getEOR()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Return the advanced options that differ from their defaults
	 * as display text.
	 * Note that if advanced options are not explicitly set, a
	 * zero-length string is returned. 
	 * @return The details string to display.
	 */
	public String getDisplayString() {
		
		StringBuilder advanced = new StringBuilder();
		boolean optionsFound = false;
		// The header goes in first and is thrown away at the end when no option differs from its
		// default.
		advanced.append("\n----------Advanced Options----------\n");

		if (getDateFormat() != ImportExportDateFormat.Default) {
			advanced.append("Date Format: " + getDateFormat() + "\n");
			optionsFound = true;
		}
		// Calling equals on the literal lets a null delimiter count as changed; string
		// concatenation then prints it as "null".
		if (!"/".equals(getDateDelimiter())) {
			advanced.append("Date Delimeter: " + getDateDelimiter() + "\n");
			optionsFound = true;
		}
		if (!".".equals(getDecimalSymbol())) {
			advanced.append("Decimal Symbol: " + getDecimalSymbol() + "\n");
			optionsFound = true;
		}
		if (getEOR() != EOR.AUTO) {
			// Prints the enum's display label, e.g. "End of Record: LFCR" for EOR.LFCR.
			advanced.append("End of Record: " + getEOR().getDisplayValue() + "\n");
			optionsFound = true;
		}
		// The null substitute is listed only when SurveyorUtilities.isNullOrBlank does not accept
		// it.
		if (!SurveyorUtilities.isNullOrBlank(getNullSubstitute())) {
			advanced.append("Null Substitute: " + getNullSubstitute() + "\n");
			optionsFound = true;
		}
		// With the default -1 nothing is added. A limit of 500 adds "Number of Records to Export:
		// 500".
		if (getNumberOfRecords() > 0L) {
			advanced.append("Number of Records to Export: " + getNumberOfRecords() + "\n");
			optionsFound = true;
		}
		
		if (optionsFound) {
			return advanced.toString();
		}
		return ""; //$NON-NLS-1$
	}
	
	@Override
	public Object clone() {		
		Object obj = null;
		try {			
			// Object.clone copies each field as is, so the copy shares the same String,
			// date-format and EOR references as this object.
			obj =  super.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println(e);
		}
		return obj;		
    }
	@Override
	public String toString() {
		return "AdvancedExportOptions [dateDelimiter=" + dateDelimiter + ", decimalSymbol=" + decimalSymbol
				+ ", nullSubstitute=" + nullSubstitute + ", numberOfRecords=" + numberOfRecords + ", dateFormat="
				+ dateFormat + ", eor=" + eor + "]";
	}
}
