package unnamed;

/**
 * A file member and how many of its rows to read, for the row sample and preview queries.
 */
public class TableRef implements CallArguments {

	/**
	 * Rows read when no preview count is set.
	 */
	public static final long SAMPLE_ROWS = 100L;

	/**
	 * The preview count a new set of preferences starts with.
	 */
	public static final long PREVIEW_ROWS = 100L;

	private String objectName;
	private String library;
	private String member;
	private long rowCount;

	private TableRef(String objectName, String library, String member, long rowCount) {
		this.objectName = objectName;
		this.library = library;
		this.member = member;
		this.rowCount = rowCount;
	}

	public static TableRef createTableRef(String objectName, String library, String member, long rowCount) {
		return new TableRef(objectName, library, member, rowCount);
	}

	public String getObjectName() {
		return objectName;
	}

	public String getLibrary() {
		return library;
	}

	public String getMember() {
		return member;
	}

	public long getRowCount() {
		return rowCount;
	}
}
