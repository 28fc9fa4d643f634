package unnamed;

/**
 * Format choices whose one-letter code is bound as the last parameter of the object list call.
 */
public enum FormatType
{
    SHORT_LONG_BOTH_TYPE_BOTH("B"), SHORT_LONG_BOTH_TYPE_SHORT("S");
    private String code;
    
    private FormatType(String code)
    {
        this.code = code;
    }
    
    public String getCode()
    {
        return code;
    }
}
