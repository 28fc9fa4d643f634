/*
 * Maps line-feed filter settings to three modes; both parsers return NONE for null or unmatched
 * input, and useFilter treats null like NONE.
 */
package com.evtenia.surveyor.spool;

public enum FilterLineFeedType {
	NONE, 
	REMOVE, 
	REPLACE; 

	public static boolean useFilter(FilterLineFeedType ft) {
		if (ft == null || ft == NONE) {
			return false;
		} else {
			return true;
		}

	}

	public static FilterLineFeedType getNativeFilterLineFeedType(String aValue) {
		if (aValue != null) {
			// Native codes are single letters, matched ignoring case: "R" or "r" gives REPLACE,
			// "V" gives REMOVE.
			if (aValue.equalsIgnoreCase("R")) {
				return REPLACE;
			} else if (aValue.equalsIgnoreCase("V")) {
				return REMOVE;
			}
		}

		return NONE;
	}

	public static FilterLineFeedType getFilterLineFeedType(String aValue) {
		if (aValue != null) {
			FilterLineFeedType types[] = values();
			for (FilterLineFeedType t : types) {
				// Match is case-sensitive on the constant name, so "REMOVE" matches but "remove"
				// falls through to NONE.
				if (aValue.equals(t.toString())) {
					return t;
				}
			}
		}

		return NONE;
	}

}
