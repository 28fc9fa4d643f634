/*
 * Holds search criteria for database files, with object type *FILE and search type DBFILES. The
 * custom flags pick which kinds of file to include, while the size, record-count and
 * deleted-percentage fields hold range and threshold values. isAllDBFilesBySchema reports when the
 * criteria reduce to every file in one named schema.
 */
package com.evtenia.surveyor.search.sql;

public class SQLSearchReferenceDBFiles extends SQLSearchReference 
{
	private static final long serialVersionUID = -3950096467572184798L;
	/**
	 * These flags are all false by default, so isCustom stays false until one of the five type
	 * setters turns one on.
	 */
	private boolean customTables, customPhysicals, customSource, customViews, customLogicals, includeIndexes;
	private String sizeUnit="Bytes";
	/**
	 * These package-private range fields start at zero. Nothing here checks that a beginning value
	 * is below its ending value.
	 */
	long begSize=0,endSize=0, lowValueRecords=0, highValueRecords=0;
	int deletedRecordsPercent =0;
	
	public SQLSearchReferenceDBFiles()
	{
		// Starts with a blank library and object name, for callers that fill the criteria in
		// through setters.
		this("", "");
	}
	
	public SQLSearchReferenceDBFiles(String library, String objectName)
	{
		super(library, objectName, "*FILE", SearchType.DBFILES);
	}
	
	
	/**
	 * Return true if at least one of the custom types is set
	 * @return
	 */
	public boolean isCustom()
	{
		// includeIndexes is left out, so setting only that flag keeps this false.
		return (isCustomTables() || isCustomPhysicals() || isCustomSource() || isCustomLogicals() || isCustomViews());
	}
	
	
	//-------------  Custom Methods
	public boolean isCustomTables()
	{
		return customTables;
	}
	
	public void setCustomTables(boolean customTables)
	{
		this.customTables = customTables;
	}
	
	public boolean isCustomPhysicals()
	{
		return customPhysicals;
	}
	
	public void setCustomPhysicals(boolean customPhysicals)
	{
		this.customPhysicals = customPhysicals;
	}
	
	public boolean isCustomSource()
	{
		return customSource;
	}
	
	public void setCustomSource(boolean data)
	{
		this.customSource = data;
	}
	
	
	/**
	 * Returns true if custom source is the only custom option set
	 * @return
	 */
	public boolean isCustomSourceOnly()
	{
		// For example, source plus logicals gives false and source alone gives true.
		// includeIndexes is not consulted.
		return isCustomSource() && (!isCustomTables() && !isCustomPhysicals() && !isCustomViews() && !isCustomLogicals()); 
	}
	
	
	/**
	 * Returns true if custom physicals is the only custom option set
	 * @return
	 */
	public boolean isCustomPhysicalsOnly()
	{
		// This mirrors isCustomSourceOnly for physical files. includeIndexes is again ignored.
		return isCustomPhysicals() && (!isCustomTables() && !isCustomSource() && !isCustomViews() && !isCustomLogicals()); 
	}
	
	public boolean isCustomViews()
	{
		return customViews;
	}
 
	public void setCustomViews(boolean customViews)
	{
		this.customViews = customViews;
	}
	
	public boolean isCustomLogicals()
	{
		return customLogicals;
	}

	public void setCustomLogicals(boolean customLogicals)
	{
		this.customLogicals = customLogicals;
	}
	
	public boolean isIncludeIndexes()
	{
		return includeIndexes;
	}
	
	public void setIncludeIndexes(boolean data)
	{
		this.includeIndexes = data;
	}
	
	
		
	/***********************************************************
	 * Size/Range Methods
	 ***********************************************************/
	public long getBeginningSize()
	{
		return begSize;
	}
	public void setBeginningSize(long begSize)
	{
		this.begSize = begSize;
	}
	public long getEndingSize()
	{
		return endSize;
	}
	public void setEndingSize(long endSize)
	{
		this.endSize = endSize;
	}
	public String getSizeUnit()
	{
		return sizeUnit;
	}
	public void setSizeUnit(String sizeUnit)
	{
		this.sizeUnit = sizeUnit;
	}
	public long getLowValueRecords()
	{
		return lowValueRecords;
	}
	public void setLowValueRecords(long beginningRecords)
	{
		this.lowValueRecords = beginningRecords;
	}
	public long getHighValueRecords()
	{
		return highValueRecords;
	}
	public void setHighValueRecords(long endingRecords)
	{
		this.highValueRecords = endingRecords;
	}
	public int getDeletedRecordsPercent()
	{
		return deletedRecordsPercent;
	}
	public void setDeletedRecordsPercent(int perc)
	{
		this.deletedRecordsPercent = perc;
	}
	
	/**
	 * Return true if the search criteria select everything in a single,
	 * non-wildcard schema.
	 * 
	 * @return
	 */
	public boolean isAllDBFilesBySchema()
	{
		// The test needs the ALL_DB table type and a library that is not blank, *ALL or a
		// wildcard. The object name and date type must be blank or *ALL, and the description and
		// owner must be empty. The custom flags and size or record ranges are not considered. The
		// owner starts as an empty string, so only a null given to setOwner makes isEmpty throw
		// here.
		return (getTableType() == SQLSearchPanelTableType.ALL_DB && 
				!isAllType(getLibrary()) && 
				isAllType(getObjectName()) &&
				getDescripton().isEmpty() && 
				getOwner().isEmpty() &&
				isAllType(getDateType()) &&
				!isWildCard(getObjectName()) && !isWildCard(getLibrary()));
	}

	
	@Override
	public String toString()
	{
		return super.toString() + "\nSQLSearchReferenceAllDB [description=" + getDescription() + ", customTables="
				+ customTables + ", customPhysicals=" + customPhysicals + ", customSource=" + customSource
				+ ", customViews=" + customViews + ", customLogicals=" + customLogicals + ", includeIndexes=" + includeIndexes + ", sizeUnit="
				+ sizeUnit + ", begSize=" + begSize + ", endSize=" + endSize + ", lowValueRecords=" + lowValueRecords
				+ ", highValueRecords=" + highValueRecords + ", deletedRecordsPercent=" + deletedRecordsPercent + 
				"]";
	}


}
