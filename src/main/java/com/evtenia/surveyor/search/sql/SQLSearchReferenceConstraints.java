/*
 * Holds search criteria for constraints, with the object type fixed to *FILE and the search type
 * to CONSTRAINTS. It adds a constraint type filter and a constraint-name flag.
 * isConstraintsBySchema reports when the criteria reduce to everything in one named schema.
 */
package com.evtenia.surveyor.search.sql;

public class SQLSearchReferenceConstraints extends SQLSearchReference 
{
	private static final long serialVersionUID = -3950096467572184808L;
	
	private String constraintType = "";
	private boolean constraintName;


	public SQLSearchReferenceConstraints(String library, String objectName)
	{
		super(library, objectName, "*FILE", SearchType.CONSTRAINTS);
	}

	public String getConstraintType()
	{
		return constraintType;
	}

	public void setConstraintType(String constraintType)
	{
		this.constraintType = constraintType;
	}

	public boolean isConstraintName()
	{
		return constraintName;
	}

	public void setConstraintName(boolean constraintName)
	{
		this.constraintName = constraintName;
	}
	
	
	public boolean isConstraintsBySchema()
	{
		// This is true only when the name flag is off and the library is neither blank, *ALL nor a
		// wildcard. The object name and constraint type must also be blank or *ALL.
		return (!isConstraintName() && 
				!isAllType(getLibrary()) && 
				 isAllType(getObjectName()) &&
				 isAllType(getConstraintType()) &&
				 !isWildCard(getObjectName()) && !isWildCard(getLibrary()));
	}

	@Override
	public String toString()
	{
		return super.toString() + "\nSQLSearchReferenceConstraints [constraintType=" + constraintType + ", constraintName=" + constraintName + "]";
	}

}
