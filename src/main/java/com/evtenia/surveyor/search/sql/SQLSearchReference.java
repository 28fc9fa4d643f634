package com.evtenia.surveyor.search.sql;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.io.Serializable;
import java.sql.Date;

import unnamed.SqlTypeUtil;
import unnamed.LibraryListType;
import unnamed.SurveyorUtilities;

/**
 * An extension of ObjectReference which is used to describe common fields in all kinds of SQLSearchReference Objects.
 */
public abstract class SQLSearchReference extends ObjectReferenceNew implements Serializable
{
	private static final long serialVersionUID = 7778070062404372452L;

	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private SearchType searchType = null;
	
	/** The table type used to choose the panel that displays the results. */
	private SQLSearchPanelTableType tableType = SQLSearchPanelTableType.TABLE_LOW_DETAIL;
	private String owner="";
	private boolean descriptionMatchCase;
	private String dateType = "*ALL";
	
	
	/**
	 * Both dates start at the same fixed value.
	 */
	private Date begDate = new Date(-2208967200000l), endDate = new Date(-2208967200000l);
	private int numDays = 0;

	/** Transient, so it is not saved with the search. */
	private transient String[] libraryListArray = null;
	
	public SQLSearchReference(String library, String objName, String objType, SearchType searchType)
	{
		super(library, objName, objType);
		this.searchType = searchType;
	}

	public SQLSearchReference(String library, String objName, String objType)
	{
		super(library, objName, objType);
	}
	
	public SearchType getSearchType()
	{
		return searchType;
	}
	
	public void setSearchType(SearchType searchType)
	{
		this.searchType = searchType;
	}

	public SQLSearchPanelTableType getTableType()
	{
		return tableType;
	}

	public void setTableType(SQLSearchPanelTableType tableType)
	{
		this.tableType = tableType;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getDescription()
	{
		return getDescripton();
	}

	public void setDescription(String description)
	{
		this.setDescripton(description);
	}

	public boolean isDescriptionMatchCase()
	{
		return descriptionMatchCase;
	}

	public void setDescriptionMatchCase(boolean descriptionMatchCase)
	{
		this.descriptionMatchCase = descriptionMatchCase;
	}


	/**
	 * Determines if the string can be tested as a wildcard or not..
	 * @param aValue
	 * @return
	 */
	public boolean isWildCard(String aValue)
	{
		// "*ALL" is not a wildcard. Any other value starting or ending with "*" counts, a lone "*"
		// included.
		if((aValue != null) && (!"*ALL".equals(aValue)))
		{
			if(aValue.startsWith("*"))
			{
				return true;
			}
			else 
			{
				if(aValue.endsWith("*"))
				{
					return true;
				}
			}
		}
		
		return false;
	}
		
	/**
	 * Get type of wildcard the string is 
	 * (start of string, end of string, contains within middle etc.)
	 * @param aValue
	 * @return
	 */
	public WildCardType getWildCardType(String aValue)
	{
		WildCardType ret = WildCardType.NONE;
		// "*A" gives BEGIN, "A*" gives END and "*A*" gives MIDDLE. Null and "*ALL" give NONE.
		if((aValue != null) && (!"*ALL".equals(aValue)))
		{
			if(aValue.startsWith("*"))
			{
				ret = WildCardType.BEGIN;
			}
			
			if((aValue.endsWith("*")))
			{
				if(ret == WildCardType.BEGIN)
				{
					ret = WildCardType.MIDDLE;
				}
				else 
				{
					ret = WildCardType.END;
				}
			}	
		}
		
		return ret;
	}
	
	/**
	 * Returns the SQL operator to use with the value depending on the wild card
	 * presence
	 * @param aValue 
	 * 
	 * @return
	 */
	public String getOperatorOrWildCard(String aValue)
	{
		// Without a wildcard the value is compared for equality with single quotes doubled, so
		// O'HARA becomes " = 'O''HARA'". "*ALL" also lands here.
		WildCardType wct = getWildCardType(aValue);
		
		if(wct==WildCardType.NONE)
			return " = '" + (aValue == null ? null : aValue.replace("'", "''")) +"'";
		else if(wct==WildCardType.BEGIN)
			return " LIKE " + SurveyorUtilities.singleQuote(SqlTypeUtil.prefixLikePattern(removeWildCardChar(wct, aValue)));
		else if (wct==WildCardType.MIDDLE)
			return " LIKE " + SurveyorUtilities.singleQuote(SqlTypeUtil.containsPattern(removeWildCardChar(wct, aValue)));
		else if (wct==WildCardType.END)
			return " LIKE " + SurveyorUtilities.singleQuote(SqlTypeUtil.startsWithPattern(removeWildCardChar(wct, aValue)));
		else 
			return aValue;
	}
	
	/**
	 * Remove the wildcard character from the beginning or end of the string 
	 * @param wct
	 * @param aValue
	 * @return
	 */
	private String removeWildCardChar(WildCardType wct, String aValue)
	{
		// Strips only the marking asterisks. "*AB" and "AB*" give "AB". "*AB*" gives "AB" by
		// dropping the first and last characters; a lone "*" gives "".
		if(wct==WildCardType.BEGIN)
			return aValue.substring(1);
		else if(wct==WildCardType.END)
			return aValue.substring(0,aValue.length()-1);
		else if(wct==WildCardType.MIDDLE)
			return aValue.substring(1, Math.max(1, aValue.length()-1));
		else
			return aValue;
	}

	public String[] getLibraryListArray()
	{
		return libraryListArray;
	}

	public void setLibraryListArray(String[] aLibraryListArray)
	{
		libraryListArray = aLibraryListArray;
	}

	public boolean isLibraryList()
	{
		// True when the library field holds a code that LibraryListType recognizes.
		return LibraryListType.isKnownCode(getLibrary());
	}

	public Date getBeginningDate()
	{
		return begDate;
	}

	public void setBeginningDate(Date beg)
	{
		begDate = beg;
	}

	public Date getEndingDate()
	{
		return endDate;
	}

	public void setEndingDate(Date end)
	{
		endDate = end;
	}

	public String getDateType()
	{
		return dateType;
	}

	public void setDateType(String dType)
	{
		dateType = dType;
	}

	public int getNumberOfDays()
	{
		return numDays;
	}

	public void setNumberOfDays(int numDays)
	{
		this.numDays = numDays;
	}
	
	public boolean isAllType(String value)
	{
		// Both empty and "*ALL" count as all. A null value throws NullPointerException.
		return value.isEmpty() || "*ALL".equals(value);
	}

	@Override
	public void setLibrary(String lib)
	{
		String realLibrary = "";
		// Any value matching LibraryListType.ALL is stored as "", which isAllType then treats as
		// all.
		if(!LibraryListType.ALL.matches(lib))
			realLibrary = lib;
		super.setLibrary(realLibrary);
	}

	@Override
	public String toString()
	{
		return super.toString() + "\nSQLSearchReference [searchType=" + searchType + ", tableType=" + getTableType() + ", owner="
				+ owner + "]";
	}

}
