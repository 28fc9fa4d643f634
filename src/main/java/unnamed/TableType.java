/*
 * Lists the table layouts used across the program. Each constant carries an int code, a heading
 * spec of column names each followed by a number, and a sortable flag that defaults to false.
 * Several heading specs are built by calls to SystemTableModel, DisplayStyles or
 * SQLSearchPanelTableType, and these run when the enum class is initialised. forSearchType turns
 * an SQL search panel type into the constant of the same name, with SQL_SEARCH_TABLE_LOW_DETAIL as
 * the fallback.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;

public enum TableType {
    /**
     * The heading string comes from SystemTableModel at enum initialisation, so if that call
     * throws, the whole enum fails to load.
     */
    SYSTEM_TABLE(0, SystemTableModel.getDefaultColumnSpec()),
    GENERAL_TABLE(1,"Object|145|Type|69|Description|336"),
    /**
     * Two literals are joined with + into one spec. The break falls between full name and number
     * pairs, so no column is split.
     */
    TRIGGER_TABLE(2,"Trigger Name|220|Trigger Library|130|Program|130|Program Library|130|Description|238|Time|130|Event|130|Enabled|60|Create Date|167|Update Condition|130|Allow Repeated Change|200|"+
            "Program is Threadsafe|200|Multithreaded Job Action|200",true),
    JOURNAL_TABLE(3,"Journal|105|Library|105|Current|105|Images|105|Omitted|104|Last Started|130"),
    FORMAT_TABLE(4,"Name|100|Fields|80|Length|80|Format ID|150|Description|210"),
    COLUMN_TABLE(5,"Name|160|Type|80|Length|80|From|50|To|50|Description|220|System Field Name|120"),
    PROC_TABLE(6,"Specific Name|130|Routine Name|130|Language|-1|Program|150|Created|170|Definer|80|Routine Body|100|Parameter Style|100|Deterministic|90|SQL Data Access|100|SQL Path|100|Result sets|100|In Parms|90|Out Parms|90|In Out Parms|90|Long Comment|120|Routine Definition|150|Parm List|600",true),
    CONSTRAINT_TABLE(7,DisplayStyles.constraintColumns(false)),
    MEMBER_TABLE(8,"Member|140|Type|80|Description|310|Records|100|Deleted Records|150|Created|130|Changed|130",true),
    FILE_TABLE(9,"Name|108|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167",true),
    /**
     * The first five columns of FILE_TABLE with the same widths.
     */
    FILE_TABLE_ABBREVIATED(10,"Name|108|Library|88|Type|53|Description|238|Attrib|76",true),
    DDM_TABLE(11,"Name|108|Library|88|Type|53|Description|238|Remote File|180|Remote Location|100|Size|60|Attrib|56|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167"),
    LAYOUT_TABLE(12,"Layout Name|130|Library|100|File|100|Member|100|Description|130|Format ID|100|Owner|100|Journal|100|Last Change User|100|Last Change Timestamp|150"),
    IFS_TABLE(13,"Object|195|Size|100|Last Modified|180|Created|180",true),
    /**
     * Same headings as LAYOUT_TABLE. The only difference is that this one is sortable.
     */
    LAYOUT_TABLE_ROOT(14,"Layout Name|130|Library|100|File|100|Member|100|Description|130|Format ID|100|Owner|100|Journal|100|Last Change User|100|Last Change Timestamp|150",true),
    /**
     * FILE_TABLE with Name widened from 108 to 200 and a System Name column added at the end.
     */
    FILE_TABLE_SQL(15,"Name|200|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167|System Name|108",true),
    FILE_TABLE_SQL_ABBREVIATED(16,"Name|200|Library|88|Type|53|Description|238|Attrib|76|System Name|108",true),
    /**
     * Same spec as FILE_TABLE_ABBREVIATED, and the next constant repeats FILE_TABLE's spec. Both
     * are sortable.
     */
    OBJECT_TABLE_LOW_DETAIL(17,"Name|108|Library|88|Type|53|Description|238|Attrib|76",true),
    OBJECT_TABLE_HIGH_DETAIL(18,"Name|108|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167",true),
    FUNC_TABLE(19,DisplayStyles.routineColumns(false),true),
    /**
     * Each SQL search constant takes its headings from the SQLSearchPanelTableType of the same
     * name and is sortable.
     */
    SQL_SEARCH_TABLE_LOW_DETAIL(20,SQLSearchPanelTableType.TABLE_LOW_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_TABLE_HIGH_DETAIL(21,SQLSearchPanelTableType.TABLE_HIGH_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_INDEX_LOW_DETAIL(22,SQLSearchPanelTableType.INDEX_LOW_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_INDEX_HIGH_DETAIL(23,SQLSearchPanelTableType.INDEX_HIGH_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_PROCEDURES_HIGH_DETAIL(23,SQLSearchPanelTableType.PROCEDURES_HIGH_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_PROCEDURES_LOW_DETAIL(24,SQLSearchPanelTableType.PROCEDURES_LOW_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_TRIGGERS(25,SQLSearchPanelTableType.TRIGGERS.getTableHeadingString(),true),
    SQL_SEARCH_CONSTRAINT(26,SQLSearchPanelTableType.CONSTRAINT.getTableHeadingString(),true),
    SQL_SEARCH_FUNCTIONS_HIGH_DETAIL(27,SQLSearchPanelTableType.FUNCTIONS_HIGH_DETAIL.getTableHeadingString(),true),
    SQL_SEARCH_FUNCTIONS_LOW_DETAIL(28,SQLSearchPanelTableType.FUNCTIONS_LOW_DETAIL.getTableHeadingString(),true)
    ;


    private int code;
    /**
     * Read as name and number pairs: "Object|145|Type|69|Description|336" gives three columns,
     * Object with 145, Type with 69 and Description with 336.
     */
    private String headings;
    private boolean sortable;

    /**
     * The two-argument form leaves sortable false. SYSTEM_TABLE, GENERAL_TABLE, JOURNAL_TABLE,
     * FORMAT_TABLE, COLUMN_TABLE, CONSTRAINT_TABLE, DDM_TABLE and LAYOUT_TABLE use it.
     */
    private TableType(int code, String headings){
        this(code,headings,false);
    }

    private TableType(int code, String headings, boolean sortable) {
        this.code = code;
        this.headings = headings;
        this.sortable = sortable;
    }

    public int getCode() {
        return code;
    }

    public String getHeadings() {
        return headings;
    }

    public boolean isSortable() {
        return sortable;
    }

    /**
     * Enum constants are singletons, so == is enough. Each of the ten listed search types maps to
     * the constant of the same name, and anything else, null included, reaches the final else. For
     * example, TRIGGERS gives SQL_SEARCH_TRIGGERS, and null gives SQL_SEARCH_TABLE_LOW_DETAIL.
     */
    public static TableType forSearchType(SQLSearchPanelTableType type){
        if(type == SQLSearchPanelTableType.TABLE_LOW_DETAIL)
            return SQL_SEARCH_TABLE_LOW_DETAIL;
        else if(type == SQLSearchPanelTableType.TABLE_HIGH_DETAIL)
            return SQL_SEARCH_TABLE_HIGH_DETAIL;
        else if(type == SQLSearchPanelTableType.INDEX_LOW_DETAIL)
            return SQL_SEARCH_INDEX_LOW_DETAIL;
        else if(type == SQLSearchPanelTableType.INDEX_HIGH_DETAIL)
            return SQL_SEARCH_INDEX_HIGH_DETAIL;
        else if(type == SQLSearchPanelTableType.PROCEDURES_HIGH_DETAIL)
            return SQL_SEARCH_PROCEDURES_HIGH_DETAIL;
        else if(type == SQLSearchPanelTableType.PROCEDURES_LOW_DETAIL)
            return SQL_SEARCH_PROCEDURES_LOW_DETAIL;
        else if(type == SQLSearchPanelTableType.TRIGGERS)
            return SQL_SEARCH_TRIGGERS;
        else if(type == SQLSearchPanelTableType.CONSTRAINT)
            return SQL_SEARCH_CONSTRAINT;
        else if(type == SQLSearchPanelTableType.FUNCTIONS_HIGH_DETAIL)
            return SQL_SEARCH_FUNCTIONS_HIGH_DETAIL;
        else if(type == SQLSearchPanelTableType.FUNCTIONS_LOW_DETAIL)
            return SQL_SEARCH_FUNCTIONS_LOW_DETAIL;
        else
            return SQL_SEARCH_TABLE_LOW_DETAIL;
    }
}
