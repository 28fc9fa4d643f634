package unnamed;

/**
 * The script file types under the name CommandEditor reads them by; they are FileType constants.
 */
public class DB {
	public static final FileType CMD = FileType.CMD;
	public static final FileType SQL = FileType.SQL;
}
