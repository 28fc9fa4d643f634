package unnamed;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Audit trail of the file editor: records added, changed and deleted, and the mass changes
 * (delete all, replace field, clear member); a mass change is described between begin or
 * beginEdit and commit, and commit hands the description to the auditor.
 */
class EditorChangeLog {
	final Auditor auditor;
	Connection connection;
	String action;
	String filter;
	String fieldName;
	Object newValue;

	EditorChangeLog(Auditor auditor) {
		this.auditor = auditor;
	}

	public void open(Connection connection) {
		this.connection = connection;
	}

	/** Ends the audit output: the auditor's start closes it. */
	public void start() {
		auditor.start();
	}

	public void close() {
		auditor.close();
		connection = null;
	}

	/** Starts the description of a delete of all records. */
	public void begin() {
		action = "DELETE ALL";
		filter = null;
		fieldName = null;
		newValue = null;
	}

	/** Starts the description of a replace of one field in every record. */
	public void beginEdit() {
		action = "REPLACE";
		filter = null;
		fieldName = null;
		newValue = null;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setNewValue(Object newValue) {
		this.newValue = newValue;
	}

	/** Hands the mass change to the auditor as one entry: its field, new value and filter. */
	public void commit() {
		if ("DELETE ALL".equals(action))
			auditor.reset();
		else
			auditor.close();
		auditor.setStartTime(new Timestamp(System.currentTimeMillis()));
		if (fieldName != null)
			auditor.setLibrary(fieldName);
		if (newValue != null)
			auditor.handleFile(newValue);
		if (filter != null)
			auditor.setOutputName(filter);
		auditor.stop();
	}

	/** Audits the clearing of the member. */
	public void logClear() {
		auditor.finish();
		auditor.setStartTime(new Timestamp(System.currentTimeMillis()));
		auditor.stop();
	}

	/**
	 * Audits one record, field by field: added when before is null, deleted when after is null,
	 * else updated, with the before and after value of each changed field.
	 */
	public void logRecord(int recordNumber, String[] fields, Object[] before, Object[] after) {
		if (before == null)
			auditor.pause();
		else if (after == null)
			auditor.flush();
		else
			auditor.resume();
		auditor.setStartTime(new Timestamp(System.currentTimeMillis()));
		auditor.setAuditLevel(recordNumber);
		for (int i = 0; i < fields.length; i++) {
			auditor.setLibrary(fields[i]);
			if (before != null && after != null && !String.valueOf(before[i]).equals(String.valueOf(after[i]))) {
				auditor.handleEvent(String.valueOf(before[i]));
				auditor.handleRecord(String.valueOf(after[i]));
			} else {
				auditor.handleFile(String.valueOf(after == null ? before[i] : after[i]));
			}
		}
		auditor.stop();
	}
}
