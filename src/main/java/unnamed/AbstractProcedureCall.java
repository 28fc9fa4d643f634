package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the calls to the stored procedures of the Surveyor library. A subclass builds the CALL
 * statement, binds its parameters from the input and reads the result set. Parameter 1 of every
 * procedure is the integer return code.
 */
public abstract class AbstractProcedureCall {

	private Object context;
	private CallableStatement statement;
	private String library = null;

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

	/**
	 * Sets the library that holds the procedure, for a call made outside the Surveyor library.
	 */
	public void setLibrary(String library) {
		this.library = library;
	}

	public String getSeparator() {
		return ".";
	}

	public CallableStatement getStatement() {
		return statement;
	}

	/**
	 * Prepares the statement on the connection, in the library set by setLibrary or else in the
	 * Surveyor library. A statement already prepared on the same connection and still open is
	 * kept.
	 */
	public void prepare(Connection connection) throws SQLException {
		if (statement != null && !statement.isClosed() && statement.getConnection() == connection) {
			return;
		}
		// A failed prepare leaves no statement, which the callers check for.
		close();
		statement = connection.prepareCall(buildSql(library != null ? library : Main.surveyorLibrary));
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

	/**
	 * Copies every row of the result set into the result, one value for each column.
	 */
	public static void fillResultRows(ResultSet rs, ResultRows result) throws SQLException {
		int columns = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			for (int i = 1; i <= columns; i++) {
				result.addValue(rs.getString(i));
			}
			result.endRow();
		}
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
