package unnamed;

/**
 * The answer of the licence and authority call: the user's settings, or the error record the
 * server returned.
 */
public class LicenseResult {

	private ConnectionSettings info = null;
	private Exception error = null;

	public void setInfo(ConnectionSettings info) {
		this.info = info;
	}

	public ConnectionSettings getInfo() {
		return info;
	}

	public void setError(ProgramRecord record) {
		this.error = new Exception(record.describeError());
	}

	public Exception getError() {
		return error;
	}

	public boolean hasError() {
		return error != null;
	}
}
