/*
 * Calls a two-marker procedure: marker 1 is the integer OUT return code and marker 2 is the
 * ValueHolder's value. runProcedure prepares, registers, binds and executes. It reports a failed
 * return code or any exception through the returned LoadOperation's error instead of throwing.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class SingleParamProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP417C;

	public SingleParamProcedure(final ValueHolder params) {
		super(params);
	}

	public ValueHolder getParams() {
		return (ValueHolder) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		builder.append(procedure).append(" ( ?, ?)");

		return builder.toString();
	}

	public void registerOutParams() throws SQLException {
		/** OUT return code */
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void setInParams() throws SQLException {
		final ValueHolder holder = getParams();
		getStatement().setString(2, holder.getValue());
	}

	public LoadOperation runProcedure(final Connection connection) {
		// Left empty with no error when prepare yields no statement, so nothing is executed in
		// that case.
		LoadOperation result = new ResultRows(0);

		try {
			prepare(connection);
			if (getStatement() != null) {
				registerOutParams();
				setInParams();
				getStatement().execute();

				// A failed call is logged and recorded as the result's error.
				if (!isSuccess()) {
					System.err.println("Error in procedure " + procedure);
					// The error record carries the procedure's string form, the return code as
					// text, and the same message printed above.
					result.setError(new DataRecord(procedure.toString(), String.valueOf(getReturnCode()), "Error in procedure " + procedure));
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
			result.setError(e);
		}

		return result;
	}
}
