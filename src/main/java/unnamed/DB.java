package unnamed;

/**
 * The command script file type under the name CommandEditor reads it by; it is FileType.CMD.
 */
public class DB {
	public static final FileType CMD = FileType.CMD;
}
