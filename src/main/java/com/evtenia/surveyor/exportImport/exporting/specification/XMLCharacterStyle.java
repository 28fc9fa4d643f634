package com.evtenia.surveyor.exportImport.exporting.specification;

/**
 * Character style for XML Export.
 */
public enum XMLCharacterStyle {
	/**
	 * Represents HTML style characters, equivalent to 0.
	 */
	HTML(0),
	/**
	 * Represents ASCII style characters, equivalent to 1.
	 */
	ASCII(1);

	// Instance variables
	private final int nativeInt;

	private XMLCharacterStyle(int value) {
		nativeInt = value;
	}

	public int getNativeInt() {
		return nativeInt;
	}

	/**
	 * Returns the style with the given native number.
	 * 
	 * @param compareInt Number representing the XML Character Style
	 * @return matching style, HTML if none matches
	 */
	public static XMLCharacterStyle getXMLCharacterStyleFromNativeInt(int compareInt) {
		// Returns the first style with a matching number. Unknown numbers such as 2 or -1 give
		// HTML rather than an exception.
		for (XMLCharacterStyle style : XMLCharacterStyle.values()) {
			if (style.getNativeInt() == compareInt) {
				return style;
			}
		}
		return XMLCharacterStyle.HTML; // Default
	}
}
