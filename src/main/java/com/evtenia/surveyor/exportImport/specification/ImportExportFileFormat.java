package com.evtenia.surveyor.exportImport.specification;

import java.util.ArrayList;

public enum ImportExportFileFormat
{
	/**
	 * Export and import native ints are separate numbering schemes; several entries share 0
	 * because they have no import form.
	 */
	DELIMITED("Delimited", true, true, 1, 2),
	FIXED_WIDTH("Fixed Width", true, true, 2, 1),
	HTML("HTML", true, false, 3, 0),
	XML("XML", true, false, 4, 0),
	XLS("Excel", true, true, 5, 3),
	XLS_2007("Excel 2007", true, false, 8, 0),
	DATABASE("Database", true, false, 6, 0),
	FLAT("Flat", false, true, -1, 4);//Flat doesn't have an appropriate export native int because it doesn't export in native format			
	
	private final String stringValue;
	private final boolean exportFormat;
	private final boolean importFormat;
	private final int exportNativeInt;
	private final int importNativeInt;
	
	ImportExportFileFormat(String stringValue, boolean exportFormat, 
			boolean importFormat, int exportNativeInt, int importNativeInt)
	{
		this.stringValue = stringValue;
		this.exportFormat = exportFormat;
		this.importFormat = importFormat;
		this.exportNativeInt = exportNativeInt;
		this.importNativeInt = importNativeInt;		
	}
	
	public String getStringValue()
	{
		return stringValue;
	}
	
	public boolean isExportFormat()
	{
		return exportFormat;
	}
	
	public boolean isImportFormat()
	{
		return importFormat;
	}
	
	/**
	 * FLAT returns -1 because it has no native export value.
	 */
	public int getExportNativeInt()
	{
		return exportNativeInt;
	}
	
	public int getImportNativeInt()
	{
		return importNativeInt;
	}
	
	/**
	 * Both Excel variants count, so check this rather than comparing against XLS alone.
	 */
	public boolean isExcel() {
		return (this == XLS || this == XLS_2007);
	}
	
	/**
	 * getImportExportFileFormatArray
	 * 
	 * Gets an array of the file formats' string values
	 * 
	 * @param exportFormat if we want the export formats
	 * @param importFormat if we want the import formats
	 */
	public static String[] getImportExportFileFormatArray(boolean exportFormat, boolean importFormat)
	{
		ArrayList<String> list = new ArrayList<String>();
		
		for(ImportExportFileFormat format : ImportExportFileFormat.values())
		{
			if((exportFormat && format.isExportFormat()) || 
					importFormat && format.isImportFormat())
				list.add(format.getStringValue());
		}
		
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * getFileFormatFromExportNativeInt
	 * 
	 * Gets the ImportExportFileFormat associated with that native int
	 * 
	 * Basically, we can get an import native int or an export native int - but you 
	 * have to make sure you choose the right one
	 * 
	 * @return the ImportExportFileFormat associated with that native int, or DELIMITED if not found
	 */
	public static ImportExportFileFormat getFileFormatFromExportNativeInt(int nativeFileFormat)
	{
		for(ImportExportFileFormat p : ImportExportFileFormat.values())
		{
			if(p.getExportNativeInt() == nativeFileFormat)
				return p;
		}
		
		return DELIMITED;
	}
	
	/**
	 * Entries are not filtered by isImportFormat, so an input of 0 returns HTML, the first entry
	 * whose import int is 0.
	 */
	public static ImportExportFileFormat getFileFormatFromImportNativeInt(int nativeFileFormat)
	{
		for(ImportExportFileFormat p : ImportExportFileFormat.values())
		{
			if(p.getImportNativeInt() == nativeFileFormat)
				return p;
		}
		
		return DELIMITED;
	}
	
	/**
	 * getFileFormatFromString
	 * 
	 * Gets the ImportExportFileFormat associated with that string
	 * 
	 * @return the ImportExportFileFormat associated with that string, or DELIMITED if not found
	 */
	public static ImportExportFileFormat getFileFormatFromString(String fileFormat)
	{
		for(ImportExportFileFormat p : ImportExportFileFormat.values())
		{
			if(p.getStringValue().equals(fileFormat))
				return p;
		}
		
		return DELIMITED;
	}
	
}
