/*
 * Lists the ways an exported file can be named, each with a display string and a native string
 * that are identical in every constant, and converts between strings and constants. Both lookups
 * scan values() in declaration order and fall back to DATE_TIME, so declaration order decides both
 * ties and the default. The array method returns the display strings, optionally without
 * SINGLE_FILE.
 */
package com.evtenia.surveyor.spool.specification;

import java.util.ArrayList;

public enum DestinationFileFormat {
	
	DATE_TIME("Append Date/Time", "Append Date/Time"),
	DUPLICATE_NAME("Append Sequential # for Duplicates", "Append Sequential # for Duplicates"),
	JOBNAME_USERDATA_DATE_TIME("Append Job Name, User Data, Date/Time", "Append Job Name, User Data, Date/Time"),
	DUPLICATE_USER_DATA("User Data - Append Sequential # for Duplicates", "User Data - Append Sequential # for Duplicates"),
	SINGLE_FILE("Single File Name", "Single File Name");

	private final String displayString;
	private final String nativeString;

	DestinationFileFormat(String displayString, String nativeString) {
		this.displayString = displayString;
		this.nativeString = nativeString;
	}

	public String getDisplayString() {
		return this.displayString;
	}

	public String getNativeString() {
		return this.nativeString;
	}

	/**
	 * True for DUPLICATE_NAME and DUPLICATE_USER_DATA; every other format gives false.
	 */
	public boolean isDupliate() {
		boolean returnValue = false;
		if (this == DestinationFileFormat.DUPLICATE_NAME ||
			this == DestinationFileFormat.DUPLICATE_USER_DATA) {
			returnValue = true;
		}
		return returnValue;
	}

	// finds the first format whose native string starts with the given value
	public static DestinationFileFormat getDestinationFileFormatFromNativeString (String value) {

		// Because the test is a prefix match in declaration order, "Append" returns DATE_TIME (the
		// first such constant) and "User" returns DUPLICATE_USER_DATA. No match returns DATE_TIME,
		// and a null value makes startsWith throw NullPointerException.
		DestinationFileFormat returnValue = DATE_TIME;
		DestinationFileFormat[] values = values();
		for(DestinationFileFormat destinationFileFormat : values) {
			if(destinationFileFormat.getNativeString().startsWith(value)) {
				returnValue = destinationFileFormat;
				break;
			}
		}
		return returnValue;
	}

	// finds the format by its display string
	public static DestinationFileFormat getDestinationFileFormatFromString (String value) {

		// Exact match on the display string; an unknown or null value returns DATE_TIME.
		DestinationFileFormat returnValue = DATE_TIME;
		DestinationFileFormat[] values = values();
		for(DestinationFileFormat destinationFileFormat : values) {
			if(destinationFileFormat.getDisplayString().equals(value)) {
				returnValue = destinationFileFormat;
				break;
			}
		}
		return returnValue;
	}

	public static String[] getDestinationFileFormatFromArray (boolean includeSingleFileOption) {

		ArrayList<String> destinationFileFormatArray = new ArrayList<String>();
		DestinationFileFormat[] values = values();
		for(DestinationFileFormat destinationFileFormat : values) {
			// Keeps every format except SINGLE_FILE, which is kept only when the flag is set:
			// false gives four strings and true gives five, in declaration order.
			if (destinationFileFormat != DestinationFileFormat.SINGLE_FILE ||
				(destinationFileFormat == DestinationFileFormat.SINGLE_FILE && includeSingleFileOption)) {
					destinationFileFormatArray.add(destinationFileFormat.getDisplayString());
			}
		}
		return destinationFileFormatArray.toArray(new String[destinationFileFormatArray.size()]);
	}
}
