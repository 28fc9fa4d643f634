package com.evtenia.surveyor.search;

import java.io.Serializable;

/**
 *  Base class for search filters.
 */
public class SearchFilter implements  Serializable
{
	static final long serialVersionUID = -5342178640011107500L;

	/** String which describes this filter in the User Interface */
	String filterName = "";
	
	/** The name of the system that this filter applies to. */
	String systemName = "";

	/**
	 * systemName is not set here and stays "". A null desc makes toString return null.
	 */
	public SearchFilter(String desc, boolean allLibs, boolean allSys, boolean showInDBNode)
	{
		filterName = desc;
		allLibraries=allLibs;
		allSystems=allSys;
		showInDatabaseNode=showInDBNode;
	}

	boolean allLibraries;
	public boolean isAllLibraries()
	{
		return allLibraries;
	}


	public boolean isAllSystems()
	{
		return allSystems;
	}

	public String getFilterName()
	{
		return filterName;
	}

	public boolean isShowInDatabaseNode()
	{
		return showInDatabaseNode;
	}

	boolean allSystems;
	
	public void setAllLibraries(boolean allLibraries)
	{
		this.allLibraries = allLibraries;
	}

	public void setAllSystems(boolean allSystems)
	{
		this.allSystems = allSystems;
	}

	public void setFilterName(String filterName)
	{
		this.filterName = filterName;
	}

	public void setShowInDatabaseNode(boolean showInDatabaseNode)
	{
		this.showInDatabaseNode = showInDatabaseNode;
	}

	/** If the filter shows objects in the database node */
	boolean showInDatabaseNode;

	public static final String ALL_LIBRARIES = "ALL_LIBRARIES";

	public static final String ALL_SYSTEMS = "ALL_SYSTEMS";
	@Override
	public String toString()
	{
		// The filter name is both the display text and the sort key used by
		// ObjectSearchFilter.compareTo.
		return getFilterName();
	}
	
}
