/*
 * Enumerates the one-letter codes N, A and P for no extra file-name text, appended text or
 * prepended text, with a lookup from code to constant.
 */
package com.evtenia.surveyor.spool.specification;

public enum AdditionalFileNameTextOption {

	NONE("N"),
	APPEND("A"),
	PREPEND("P");

	private final String nativeString;

	AdditionalFileNameTextOption(String nativeString) {
		this.nativeString = nativeString;
	}

	public String getNativeString() {
		return this.nativeString;
	}

	public static AdditionalFileNameTextOption getAdditionalFileNameTextOptionFromString(String value) {

		// Unmatched codes, null, or a lowercase "a" all yield NONE.
		AdditionalFileNameTextOption returnValue = NONE;
		AdditionalFileNameTextOption[] values = values();
		for (AdditionalFileNameTextOption option : values) {
			if (option.getNativeString().equals(value)) {
				returnValue = option;
				break;
			}
		}
		return returnValue;
	}

}
