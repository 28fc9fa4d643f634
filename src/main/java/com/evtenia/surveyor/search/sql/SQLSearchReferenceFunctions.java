/*
 * Holds routine search criteria with the routine type fixed to FUNC and the search type to
 * FUNCTIONS, and adds a function type filter.
 */
package com.evtenia.surveyor.search.sql;

public class SQLSearchReferenceFunctions extends SQLSearchReferenceRoutines
{
	private static final long serialVersionUID = -3950096467572184804L;

	private String functionType = "";
	
	public SQLSearchReferenceFunctions(String library, String objectName)
	{
		super(library, objectName, "FUNC", SearchType.FUNCTIONS);
	}

	public String getFunctionType()
	{
		return functionType;
	}

	public void setFunctionType(String functionType)
	{
		this.functionType = functionType;
	}
	
	/**
	 * Return true if the search criteria select everything in a single,
	 * non-wildcard schema.
	 * 
	 * @return
	 */
	public boolean isFunctionsBySchema()
	{
		// This single-schema test needs a library that is not blank, *ALL or a wildcard. Every
		// other filter must be blank or *ALL, including the inherited type, language and external
		// name. A null in any of these throws, because isAllType and isEmpty both call isEmpty on
		// the value.
		return (!isAllType(getLibrary()) &&
				isAllType(getObjectName()) &&
				getDescripton().isEmpty() &&
				getOwner().isEmpty() &&
				isAllType(getType()) &&
				isAllType(getDateType()) &&
				isAllType(getLanguage()) &&
				getExternalName().isEmpty() &&
				isAllType(getFunctionType()) &&
				!isWildCard(getObjectName()) && !isWildCard(getLibrary())); 
	}

	@Override
	public String toString()
	{
		return super.toString() + "\nSQLSearchReferenceFunctions [functionType=" + functionType + "]";
	}

}
