/*
 * Adds routine-specific criteria to the general SQL search reference as plain settable properties,
 * which toString reports after the superclass text.
 */
package com.evtenia.surveyor.search.sql;

/**
 * Common search criteria of procedures and functions: routine body type, language, external name,
 * the detail level and whether the name is the specific name.
 */
public abstract class SQLSearchReferenceRoutines extends SQLSearchReference
{
	private static final long serialVersionUID = -3950096467572184802L;

	/**
	 * The text criteria start empty rather than null, so their getters return "" until a setter
	 * stores another value.
	 */
	private String type = "";
	private String language = "";
	private String externalName = "";
	private boolean moreDetail;
	private boolean specific;

	public SQLSearchReferenceRoutines(String library, String objName, String objType, SearchType searchType)
	{
		super(library, objName, objType, searchType);
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getExternalName()
	{
		return externalName;
	}

	public void setExternalName(String externalName)
	{
		this.externalName = externalName;
	}

	public boolean isMoreDetail()
	{
		return moreDetail;
	}

	public void setMoreDetail(boolean moreDetail)
	{
		this.moreDetail = moreDetail;
	}

	public boolean isSpecific()
	{
		return specific;
	}

	public void setSpecific(boolean specific)
	{
		this.specific = specific;
	}

	@Override
	public String toString()
	{
		// The routine fields are printed after the superclass's own text, starting on a new line
		// of their own.
		return super.toString() + "\nSQLSearchReferenceRoutines [type=" + type + ", language=" + language
				+ ", externalName=" + externalName + ", moreDetail=" + moreDetail + ", specific=" + specific + "]";
	}
}
