/*
 * Runs one stored-procedure call with a four-marker CALL. buildSql supplies the text, and
 * runProcedure prepares the statement, registers the integer OUT return code at marker 1, binds
 * the SizedItem's name, description and size to markers 2 to 4, then executes. A failure is
 * reported through the returned LoadOperation's error rather than thrown.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class FileLookupProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP417D;

	public FileLookupProcedure(final SizedItem params) {
		super(params);
	}

	public SizedItem getParams() {
		return (SizedItem) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		builder.append(procedure).append(" ( ?, ?, ?, ?)");

		return builder.toString();
	}

	public void registerOutParams() throws SQLException {
		/** OUT return code */
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void setInParams() throws SQLException {
		final SizedItem item = getParams();
		getStatement().setString(2, item.getName());
		getStatement().setString(3, item.getDescription());
		getStatement().setInt(4, item.getSize());
	}

	public LoadOperation runProcedure(final Connection connection) {
		// Starts empty. If prepare leaves no statement, nothing runs and this result comes back
		// with no error.
		LoadOperation result = new ResultRows(0);

		try {
			prepare(connection);
			if (getStatement() != null) {
				// OUT registration and IN binding must both happen before execute, since the call
				// needs every marker set.
				registerOutParams();
				setInParams();
				getStatement().execute();

				// A failed call is logged and recorded as the result's error.
				if (!isSuccess()) {
					System.err.println("Error in procedure " + procedure);
					result.setError(new DataRecord(procedure.toString(), String.valueOf(getReturnCode()), "Error in procedure " + procedure));
				}
			}

		} catch (final Exception e) {
			// Any exception, including one from prepare or a bind, is printed and stored as the
			// result's error, so callers check the error instead of catching.
			e.printStackTrace();
			result.setError(e);
		}

		return result;
	}
}
