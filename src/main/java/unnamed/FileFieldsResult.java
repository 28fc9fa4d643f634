package unnamed;

/**
 * The rows read for a file, with the name of the file that holds them.
 */
public class FileFieldsResult extends ResultRows {

	private String name = null;
	private String tempFileName = null;
	private DataRecord fields = null;

	public FileFieldsResult(int columns) {
		super(columns);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The member in QTEMP that holds the file's source, to query its fields.
	 */
	public String getTempFileName() {
		return tempFileName;
	}

	public void setTempFileName(String tempFileName) {
		this.tempFileName = tempFileName;
	}

	/**
	 * The status of the field query run on the source.
	 */
	public void setFields(DataRecord fields) {
		this.fields = fields;
	}

	public DataRecord getFields() {
		return fields;
	}

}
