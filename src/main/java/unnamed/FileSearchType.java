package unnamed;

/**
 * Search targets, each carrying the code bound as the object-type parameter; isFileType is true
 * only for TABLES, INDEXES, ALL_DATABASE and SRC.
 */
public enum FileSearchType
{
    CONSTRAINTS("CONS"), TRIGGERS("TRIG"), JOURNALS("JRN"), DDM("DDMF"), ALL_DATABASE("PFLF"), TABLES("PF"), INDEXES("LF"), SRC("SRC");
    private String code;
    
    private FileSearchType(String code)
    {
        this.code = code;
    }
    
    public String getCode()
    {
        return code;
    }
    
    public boolean isFileType()
    {
        return this == TABLES || this == INDEXES || this == ALL_DATABASE || this == SRC;
    }
}
