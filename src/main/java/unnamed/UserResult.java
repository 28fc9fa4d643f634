package unnamed;

/**
 * What a journal retrieval gives back: the path ("LIBRARY.FILE") of the file it wrote the entries
 * to, and the program's status record when there is one.
 */
public class UserResult {

	private final String objectPath;
	private final DataRecord result;

	public UserResult(NamedRows rows) {
		this.objectPath = rows.getName();
		this.result = rows.hasRecord() ? rows.getRecord() : null;
	}

	public boolean hasResult() {
		return result != null;
	}

	public DataRecord getResult() {
		return result;
	}

	public String getObjectPath() {
		return objectPath;
	}
}
