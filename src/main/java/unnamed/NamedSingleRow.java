package unnamed;

/**
 * The one value a call returns, or the status record of its failure. A failure with the alternate
 * return code is a notice rather than an error.
 */
public class NamedSingleRow {

	private String name = null;
	private DataRecord record = null;
	private boolean error = false;
	private boolean notice = false;

	public void setName(String name) {
		this.name = name;
	}

	public String getVersionString() {
		return name;
	}

	public void setError(DataRecord record) {
		this.record = record;
		this.error = true;
	}

	public void setAlternateError(DataRecord record) {
		this.record = record;
		this.notice = true;
	}

	public DataRecord getRecord() {
		return record;
	}

	public boolean isError() {
		return error;
	}

	public boolean isNotice() {
		return notice;
	}

}
