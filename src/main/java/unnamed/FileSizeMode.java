package unnamed;

/**
 * The name format of a file size request, as a FormatType.
 */
public final class FileSizeMode {
	public static final FormatType SHORT_LONG_BOTH_TYPE_SHORT = FormatType.SHORT_LONG_BOTH_TYPE_SHORT;
}
