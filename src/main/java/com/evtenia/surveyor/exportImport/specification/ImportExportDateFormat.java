/*
 * Lists the date formats an import or export can use. Each constant carries two flags for which
 * directions it supports and a separate integer code for each direction. The static lookups turn a
 * code or a name back into a constant, and each falls back to a fixed default when nothing
 * matches. The array builder supplies the names of the formats allowed for a direction.
 */
package com.evtenia.surveyor.exportImport.specification;

import java.util.ArrayList;

public enum ImportExportDateFormat
{
	/**
	 * Default and YYDDD are export-only and both hold import code 0, so that code never matches an
	 * import lookup.
	 */
	Default(1, 0, true, false),
	DDMMYYYY(2, 1, true, true),
	DDYYYYMM(3, 2, true, true),
	MMDDYYYY(4, 3, true, true),
	MMYYYYDD(5, 4, true, true),
	YYYYDDMM(6, 5, true, true),
	YYYYMMDD(7, 6, true, true),
	MMDDYY(8, 7, true, true),
	YYMMDD(9, 8, true, true),
	YYDDD(10, 0, true, false);
	
	private final int exportInt;
	private final int importInt;
	private final boolean exportDateFormat;
	private final boolean importDateFormat;
	
	ImportExportDateFormat(int exportInt, int importInt, boolean exportDateFormat,
			boolean importDateFormat)
	{
		this.exportInt = exportInt;
		this.importInt = importInt;
		this.exportDateFormat = exportDateFormat;
		this.importDateFormat = importDateFormat;
	}
	
	public int getExportInt()
	{
		return exportInt;
	}
	
	public int getImportInt()
	{
		return importInt;
	}
		
	public boolean isExportDateFormat()
	{
		return exportDateFormat;
	}
	
	public boolean isImportDateFormat()
	{
		return importDateFormat;
	}
	
	/**
	 * Only export-capable constants match, e.g. code 7 gives YYYYMMDD. Any code outside 1 to 10,
	 * e.g. 11, also falls back to YYYYMMDD.
	 */
	public static ImportExportDateFormat getExportDateFormatFromInt(int exportInt)
	{
		for(ImportExportDateFormat format : ImportExportDateFormat.values())
		{
			if(format.isExportDateFormat() && format.getExportInt() == exportInt)
				return format;			
		}
		
		return YYYYMMDD;
	}
	
	/**
	 * Only import-capable constants match, e.g. 6 gives YYYYMMDD. Code 0 or any code outside 1 to
	 * 8 returns Default through the fallback.
	 */
	public static ImportExportDateFormat getImportDateFormatFromInt(int importInt)
	{
		for(ImportExportDateFormat format : ImportExportDateFormat.values())
		{
			if(format.isImportDateFormat() && format.getImportInt() == importInt)
				return format;			
		}
		
		return Default;
	}
	
	/**
	 * Returns names in declaration order and lists each constant once even when both flags match.
	 * Export alone gives all ten names, import alone gives eight, and neither gives an empty
	 * array.
	 */
	public static String[] getImportExportDateFormatArray(boolean exportDateFormat, boolean importDateFormat)
	{
		ArrayList<String> list = new ArrayList<String>();
		
		for(ImportExportDateFormat format : ImportExportDateFormat.values())
		{
			if((exportDateFormat && format.isExportDateFormat()) || 
					importDateFormat && format.isImportDateFormat())
				list.add(format.toString());
		}
		
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Compares against the exact constant name, case-sensitive, so "yymmdd" or null returns
	 * Default.
	 */
	public static ImportExportDateFormat getImportExportDateFormatFromString(String format)
	{
		if( format != null)
		{
			for(ImportExportDateFormat i : ImportExportDateFormat.values())
			{
				if(i.toString().equals(format))
					return i;
			}
		}
		
		return ImportExportDateFormat.Default;
	}
}
