package unnamed;

/**
 * What a save file listing returns: the header, the saved objects or the saved members. Each
 * constant carries the code passed to the procedure and the number of values in each of its rows.
 */
public enum EntryType {
	HEADER_TYPE("HEAD", 2), LIST_TYPE("LIST", 8), MEMBER_TYPE("MBRS", 4);

	private final String code;
	private final int columns;

	private EntryType(String code, int columns) {
		this.code = code;
		this.columns = columns;
	}

	public String getCode() {
		return code;
	}

	public ResultRows createContainer() {
		return new ResultRows(columns);
	}
}
