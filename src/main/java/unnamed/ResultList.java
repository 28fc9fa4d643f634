package unnamed;

/**
 * Rows of object nodes with their values.
 */
public class ResultList extends FileInfoResult {

	public ResultList(int columns) {
		super(columns);
	}

	/**
	 * True when the load handed back a status record in place of rows.
	 */
	public boolean isSuccessful() {
		return hasRecord();
	}

}
