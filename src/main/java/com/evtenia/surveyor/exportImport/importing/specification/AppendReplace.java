/*
 * Maps the append or replace choice to and from a native integer code: Append is 2 and Replace is
 * 1.
 */
package com.evtenia.surveyor.exportImport.importing.specification;

public enum AppendReplace {
	
	Append(2), Replace(1);
	
	private final int nativeInt;
	
	private AppendReplace(int nativeInt) {
		this.nativeInt = nativeInt;
	}
	
	public int getNativeInt() {
		return this.nativeInt;
	}
	
	/**
	 * Scans the constants in order; an unmatched code, such as 0 or 5, yields Append.
	 */
	public static AppendReplace getAppendReplaceFromNativeInt(int nativeInt) {
		AppendReplace[] optionedChoices = AppendReplace.values();
		
		for (AppendReplace choice : optionedChoices) {
			if (choice.getNativeInt() == nativeInt) {
				return choice;
			}
		}
		
		return Append;
	}
	

}
