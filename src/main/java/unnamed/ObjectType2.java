package unnamed;

/**
 * Each constant carries the code bound as the object type parameter.
 */
public enum ObjectType2
{
    CONSTRAINTS("CONS"), TRIGGERS("TRIG"), JOURNALS("JRN"), DDM("DDMF"), ALL_DATABASE("PFLF"), TABLES("PF"), INDEXES("LF"), SRC("SRC");
    private String code2;
    
    private ObjectType2(String code)
    {
        code2 = code;
    }
    
    public String getCode()
    {
        return code2;
    }
    
    /**
     * Selects readFileObjects in ObjectListProcedure. DDM is not part of this set.
     */
    public boolean isFileType()
    {
        return this == TABLES || this == INDEXES || this == ALL_DATABASE || this == SRC;
    }
}
