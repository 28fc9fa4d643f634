/*
 * Holds the search criteria for listing SQL indexes, passing object type "*FILE" and
 * SearchType.INDEXES to SQLSearchReference. Two flags extend the base criteria: uniqueOnly, which
 * also blocks the by-schema shortcut, and useIncludeSelect. isIndexesBySchema decides whether the
 * criteria come down to a plain single-schema listing. getSearchRefIndexBasedOnDBRef derives an
 * index search from a DB file search by copying its criteria.
 */
package com.evtenia.surveyor.search.sql;

public class SQLSearchReferenceIndexes extends SQLSearchReference
{
    private static final long serialVersionUID = -3950096467572184800L;

    private boolean uniqueOnly =false;
    private boolean useIncludeSelect = false;

    public SQLSearchReferenceIndexes(String objectName, String library)
    {
        super(objectName, library,"*FILE",SearchType.INDEXES);

    }
    
    public boolean isUniqueOnly() {
        return uniqueOnly;
    }

    public void setUniqueOnly(boolean uniqueOnly) {
        this.uniqueOnly = uniqueOnly;
    }

    public boolean isUseIncludeSelect() {
        return useIncludeSelect;
    }

    public void setUseIncludeSelect(boolean useIncludeSelect) {
        this.useIncludeSelect = useIncludeSelect;
    }

    /**
     * Any one condition forces false: the high detail table type, an all-type or wildcard library,
     * an object name that fails isAllType or has a wildcard, a non-empty description or owner, or
     * uniqueOnly. Only one specific schema with nothing else set gives true.
     */
    public boolean isIndexesBySchema()
    {
     	// Return true where the criteria panel is less than high detail level
     	// and only a single, non-wildcard schema is selected with no other criteria
         if (this.getTableType()== SQLSearchPanelTableType.INDEX_HIGH_DETAIL ||
        		 isAllType(this.getLibrary()) || !isAllType(this.getObjectName())
        		 || !this.getDescripton().isEmpty() || !this.getOwner().isEmpty()||
        		 this.isUniqueOnly() || isWildCard(this.getObjectName()) || isWildCard(this.getLibrary()))
        	 return false;

                 return true;
    }

    @Override
    public String toString()
    {
        return super.toString()+"\n"+"SQLSearchReferenceIndexes [uniqueOnly=" + uniqueOnly + "]";
    }
    
  // Builds an index search reference from a database file search reference
  	public static SQLSearchReferenceIndexes getSearchRefIndexBasedOnDBRef(SQLSearchReferenceDBFiles ref) {
        // useIncludeSelect is set to true and uniqueOnly keeps its false default. The other
        // criteria are copied one by one from the DB file reference.
        SQLSearchReferenceIndexes r = new SQLSearchReferenceIndexes(ref.getObjectName(),ref.getLibrary());
        r.setUseIncludeSelect(true);
        r.setDescription(ref.getDescription());
        r.setOwner(ref.getOwner());
        r.setBeginningDate(ref.getBeginningDate());
        r.setEndingDate(ref.getEndingDate());
        r.setDateType(ref.getDateType());
        r.setNumberOfDays(ref.getNumberOfDays());
        r.setLibraryListArray(ref.getLibraryListArray());
  		return r;
  }

}
