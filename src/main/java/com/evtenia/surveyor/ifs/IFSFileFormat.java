package com.evtenia.surveyor.ifs;

//IFSFileFormat
//
//The IFS file formats
public enum IFSFileFormat
{
	/**
	 * Character encoding choice for files on the IFS.
	 */
	ASCII,
	EBCDIC
}
