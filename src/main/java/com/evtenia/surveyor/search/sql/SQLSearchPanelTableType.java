/*
 * Lists the kinds of SQL search result table and maps each kind to a column heading layout. Each
 * heading string alternates a column title and a width, separated by '|'. Constants that share an
 * index share one layout. getLargestIndex scans all constants to find the highest index in use.
 */
package com.evtenia.surveyor.search.sql;

import unnamed.RoutineColumns;
import unnamed.DisplayStyles;

/**
 * The 'index' of a table type selects the set of headings
 * to be displayed for it.
 */
public enum SQLSearchPanelTableType
{
	/**
	 * ALL_DB, TABLE_LOW_DETAIL, VIEWS and CUSTOM all use index 0, so they get the same headings.
	 */
	ALL_DB(0), 
	TABLE_LOW_DETAIL(0),
	TABLE_HIGH_DETAIL(1),
	VIEWS(0),
	CUSTOM(0),
	INDEX_LOW_DETAIL(2),
	INDEX_HIGH_DETAIL(3),
	PROCEDURES_HIGH_DETAIL(4),
	PROCEDURES_LOW_DETAIL(5),
	TRIGGERS(6),
	CONSTRAINT(7),
	FUNCTIONS_HIGH_DETAIL(8),
	FUNCTIONS_LOW_DETAIL(9);
	
	
	private final int index;
	 
    SQLSearchPanelTableType(int index)
    {
        this.index = index;
    }
 
    /**
     * The index of the set of headings used by this table type.
     * @return
     */
    public int getIndex()
    {
        return index;
    }
	
	public String getTableHeadingString ()
	{
		
		// This branch tests the index rather than the constant, so all four index-0 constants fall
		// into it. The branches after it compare the constant itself.
		if(getIndex()==0)
		{
			return  "Name|168|Library|88|Type|53|Description|238|Owner|96|Change Date|157|System Name|108|System Library|88|Column Count|90|Row Length|90";
		}
		if(this==TABLE_HIGH_DETAIL)
		{
			return "Name|168|Library|88|Size|60|Change Date|157|Save Date|157|Restore Date|157|Last Used Date|157|Days Used|85|Records|60|Dlt. Records|80|% Dlt. recs|70|System Name|108|System Library|88";
		}
		if(this==INDEX_LOW_DETAIL)
		{
			return "Name|168|Library|88|Description|238|Type|100|Owner|96|System Name|108|System Library|88|Table Name|168|Table Lib|88|Table Owner|96|Column Count|90";
		}
		if(this==INDEX_HIGH_DETAIL)
		{	
			return "Name|168|Library|88|Description|238|Type|100|Owner|96|Create Date|157|Last Build|157|Last Query Used|157|Last Stats Used|157|Query Use Count|95|Query Stats Count|100|Last Used|157|Days Used|85|Last Reset|157|Key Columns|90|Maintenance|100|Recovery|100|Logical Reads|90|Owning Index Library|110|Owning Index Name|178|Owning Index Type|98|Owning Index Owner|110|Owning Index System Name|118|Owning Index System Library|98|Owning Index Description|238|System Name|108|System Library|88|Table Name|168|Table Lib|88|Table Member|88";
		}
		if(this==PROCEDURES_HIGH_DETAIL)
		{
			return RoutineColumns.buildColumnHeaders(true);
		}
		if(this==PROCEDURES_LOW_DETAIL)
		{
			return RoutineColumns.buildColumnHeaders(false);
		}
		if(this==TRIGGERS)
		{
			// The offset 37 used below is the length of "Trigger Name|220|Trigger Library|130|"
			// (13+4+16+4). The file name and library columns therefore land right after the
			// trigger library width. Changing the first two columns means recomputing that offset.
			StringBuilder init = new StringBuilder("Trigger Name|220|Trigger Library|130|Program|130|Program Library|130|Description|238|Time|130|Event|130|Enabled|60|Create Date|167|Update Condition|130|Allow Repeated Change|200|Program is Threadsafe|200|Multithreaded Job Action|200");
			//Insert the file columns after the trigger name and library
			init.insert(37,"File Name|168|Library|88|");
			return init.toString();
		}
		if(this==CONSTRAINT)
		{
			return DisplayStyles.constraintColumns(true);
		}
		if(this==FUNCTIONS_HIGH_DETAIL)
		{
			return DisplayStyles.routineColumns(true);
		}
		if(this==FUNCTIONS_LOW_DETAIL)
		{
			return DisplayStyles.routineColumns(false);
		}
		else
		{
			// Any constant without a branch above gets an empty heading string.
			return "";
		}
	}
	
	/**
	 * Returns the largest index of all table types.
	 * @return
	 */
	public static int getLargestIndex ()
	{
		// Starting at 0 gives the maximum whenever no index is negative. With the constants as
		// listed, the result is 9, from FUNCTIONS_LOW_DETAIL.
		int largest = 0;
		for (SQLSearchPanelTableType v : values())
		{
			if(v.getIndex()>largest)
				{
				largest = v.getIndex();
				}
		}
		return largest;
	}
}
