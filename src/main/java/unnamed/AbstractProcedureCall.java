package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the calls to the stored procedures of the Surveyor library. A subclass builds the CALL
 * statement, binds its parameters from the input and reads the result set. Parameter 1 of every
 * procedure is the integer return code.
 */
public abstract class AbstractProcedureCall {

	private Object context;
	private CallableStatement statement;

	public AbstractProcedureCall() {
	}

	public AbstractProcedureCall(Object context) {
		this.context = context;
	}

	/**
	 * @param schema the library holding the procedure
	 * @return the CALL statement text
	 */
	public abstract String buildSql(String schema);

	public Object getContext() {
		return context;
	}

	public void setInput(Object context) {
		this.context = context;
	}

	public String getSeparator() {
		return ".";
	}

	public CallableStatement getStatement() {
		return statement;
	}

	/**
	 * Prepares the statement on the connection. A statement already prepared on the same
	 * connection and still open is kept.
	 */
	public void prepare(Connection connection) throws SQLException {
		if (statement != null && !statement.isClosed() && statement.getConnection() == connection) {
			return;
		}
		statement = null;
		statement = connection.prepareCall(buildSql(Main.surveyorLibrary));
	}

	public int getReturnCode() throws SQLException {
		return statement.getInt(1);
	}

	public boolean isSuccess() throws SQLException {
		return ReturnCode.fromCode(getReturnCode()) == ReturnCode.NoError;
	}

	public boolean isError() throws SQLException {
		return !isSuccess();
	}

	public boolean isAlternateError() throws SQLException {
		return ReturnCode.fromCode(getReturnCode()) == ReturnCode.AlternateErrorCode;
	}

	public void close() {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
		}
		statement = null;
	}

}
