/*
 * Overwrite-or-append choice for the destination, each constant holding its flag; the factory maps
 * true to Overwrite and false to Append.
 */
package com.evtenia.surveyor.spool.specification;

public enum OverwriteDestination {
	
	Append(false),
	Overwrite(true);
	
	private final boolean overwrite;
	
	OverwriteDestination(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean isOverwrite() {
		return this.overwrite;
	}
	
	public static OverwriteDestination getOverwriteDestinationFromBoolean (boolean value) {
		return value ? Overwrite : Append;
	}

}
