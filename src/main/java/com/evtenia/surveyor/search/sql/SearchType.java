/*
 * Lists the six SQL search kinds, each with a display name and an index equal to its declaration
 * position. getSearchTypesArray returns the display names in declaration order. getSearchType maps
 * a display name back to its constant.
 */
package com.evtenia.surveyor.search.sql;

public enum SearchType {

    DBFILES         ("DB Files"    , 0),
    INDEXES         ("Indexes"     , 1),
    PROCEDURES      ("Procedures"  , 2),
    TRIGGERS        ("Triggers"    , 3),
    CONSTRAINTS     ("Constraints" , 4),
    FUNCTIONS     ("Functions" , 5);

    private String name;
    private final int index;

    SearchType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /*
     * Should be in the order the enumeration is set so they match up.
     */
    static public String[] getSearchTypesArray() {

        String[] searchTypes = new String[SearchType.values().length];
        int i=0;
        for(SearchType all : SearchType.values())
            searchTypes[i++]=all.getName();

        return searchTypes;
    }
    
    static public SearchType getSearchType(String searchTypeName) {

        // Matching on the display name is exact and case-sensitive. "Triggers" yields TRIGGERS,
        // while "triggers", null or any unknown name falls back to DBFILES.
        if (searchTypeName != null) {
            for (SearchType searchType : SearchType.values()) {
                if (searchTypeName.equals(searchType.getName())) {
                    return searchType;
                }
            }
        }
        return DBFILES; // default type
    }

}
