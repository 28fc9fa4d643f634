/*
 * Names the two column heading choices, each tied to a stored int.
 */
package com.evtenia.surveyor.exportImport.exporting;

public enum ColumnHeadingType {
	ColumnNames(0),
	ColumnHeadings(1);

	private final int nativeInt;
	ColumnHeadingType(int i){nativeInt = i;}    
	public int getNativeInt(){return nativeInt;}
	/**
	 * An int matching neither 0 nor 1 returns ColumnNames, never null.
	 */
	public static ColumnHeadingType getColumnHeadingTypeFromNativeInt(int i){
		for(ColumnHeadingType curKey : ColumnHeadingType.values()) {
			if(curKey.getNativeInt() == i) return curKey;
		}    
		return ColumnNames;
	}
}
