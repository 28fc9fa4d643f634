/*
 * Output file types with their display labels, a label-to-constant lookup and the list of all
 * labels.
 */
package com.evtenia.surveyor.spool.specification;

import java.util.ArrayList;

public enum FileFormat {
	
	PDF("PDF"),
	TEXT("Text");

	private final String stringValue;

	FileFormat(String stringValue) {
		this.stringValue = stringValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public static FileFormat getFileFormatFromString(String value) {

		// Case-sensitive exact match, so "pdf" or null falls back to TEXT.
		FileFormat returnValue = TEXT;
		
		for(FileFormat fileFormat : FileFormat.values()) {
			if(fileFormat.getStringValue().equals(value)) {
				returnValue = fileFormat;
				break;
			}
		}
		
		return returnValue;
	}

	public static String[] getFileFormatFromArray() {

		// Labels come out in declaration order: PDF, then Text.
		ArrayList<String> fileFormatArray = new ArrayList<String>();
		for(FileFormat fileFormat : FileFormat.values()) {
			fileFormatArray.add(fileFormat.getStringValue());
		}
		return fileFormatArray.toArray(new String[fileFormatArray.size()]);
	}
}
