package unnamed;

/**
 * The file types of saved files and specifications, as FileType values.
 */
public final class SpecFileTypes {
	public static final FileType SAVE_FILE = FileType.SAVE_FILE;
	public static final FileType SQL = FileType.SQL;
	public static final FileType EXPORT_SPEC_XML = FileType.EXPORT_SPEC_XML;
}
