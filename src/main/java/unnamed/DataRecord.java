package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The status record that a failed procedure call returns as its result set: the program that
 * failed, the message id and the message text. A record without a row is a "no record" result.
 */
public class DataRecord extends Exception {

	private static final long serialVersionUID = 1L;

	public static final String NO_RECORD = "No Rec";

	private String program = "";
	private String errorCode = "";
	private String errorMessage = "";
	private boolean processed = false;
	private boolean flagged = false;

	/**
	 * Reads the first row of the status result set: program in column 1, message id in 2 and
	 * message text in 3.
	 */
	public DataRecord(ResultSet rs) throws SQLException {
		if (rs != null && rs.next()) {
			program = text(rs.getString(1));
			errorCode = text(rs.getString(2));
			errorMessage = text(rs.getString(3));
		} else {
			errorCode = NO_RECORD;
		}
	}

	public DataRecord(String program, String errorCode, String errorMessage) {
		this.program = text(program);
		this.errorCode = text(errorCode);
		this.errorMessage = text(errorMessage);
	}

	/**
	 * Wraps an exception: its text is the message.
	 */
	public DataRecord(Exception cause) {
		super(cause);
		this.errorMessage = cause.getMessage() != null ? cause.getMessage() : cause.toString();
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The message id and text, or "" when the record carries no message text.
	 */
	@Override
	public String getMessage() {
		return errorMessage.trim().isEmpty() ? "" : describeError();
	}

	public String getDetail() {
		return describeError();
	}

	public String getProgramName() {
		return program;
	}

	public String getMessageId() {
		return errorCode;
	}

	public String getText() {
		return errorCode;
	}

	public String getId() {
		return errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String describeProgram() {
		return "Program " + program.trim();
	}

	public String describeError() {
		if (errorCode.trim().isEmpty()) {
			return errorMessage.trim();
		}
		return errorCode.trim() + "\n" + errorMessage.trim();
	}

	public boolean isNoRecord() {
		return NO_RECORD.equals(errorCode.trim());
	}

	/*
	 * A "no record" status only tells that nothing was found: the callers below ask for it under
	 * their own names to leave it unreported.
	 */

	public boolean isNoRecords() {
		return isNoRecord();
	}

	public boolean isNotFound() {
		return isNoRecord();
	}

	public boolean isSilent() {
		return isNoRecord();
	}

	public boolean isFatal() {
		return isNoRecord();
	}

	public boolean isRecoverable() {
		return isNoRecord();
	}

	public boolean isWarning() {
		return isNoRecord();
	}

	public boolean isValid() {
		return isNoRecord();
	}

	public boolean isSuccess() {
		return isNoRecord();
	}

	public boolean isCancelled() {
		return isNoRecord();
	}

	public boolean isShown() {
		return isNoRecord();
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public boolean isHandled() {
		return processed;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * A flagged record came with the alternate return code: a notice from a call that still did
	 * its work.
	 */
	public boolean isSuccessful() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

}
