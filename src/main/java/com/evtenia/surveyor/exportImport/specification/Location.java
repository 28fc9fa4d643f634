package com.evtenia.surveyor.exportImport.specification;

//Location
//
//Possible locations - where your import specification is saved

public enum Location
{
	/**
	 * Workstation is the default that the Specification constructor assigns.
	 */
	Workstation,
	IFS,//IFS file
	Clipboard
}
