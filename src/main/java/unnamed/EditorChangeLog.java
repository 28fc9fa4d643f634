package unnamed;

import java.sql.Connection;

/**
 * Audit trail of the file editor's mass changes (delete all, replace field, clear member): each
 * change is described between begin or beginEdit and commit, and commit hands the description to
 * the auditor.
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

	public void commit() {
		StringBuffer text = new StringBuffer(action);
		if (fieldName != null)
			text.append(" FIELD(").append(fieldName).append(")");
		if (newValue != null)
			text.append(" VALUE(").append(newValue).append(")");
		if (filter != null)
			text.append(" FILTER(").append(filter).append(")");
		auditor.handleEvent(text.toString());
		auditor.flush();
	}
}
