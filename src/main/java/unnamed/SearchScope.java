package unnamed;

/**
 * The name and type formats a file search returns: the constants of FormatType.
 */
public final class SearchScope
{
    public static final FormatType SHORT_LONG_BOTH_TYPE_BOTH = FormatType.SHORT_LONG_BOTH_TYPE_BOTH;

    private SearchScope()
    {
    }
}
