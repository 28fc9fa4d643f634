/*
 * Runs a seven-marker CALL for an ObjectRef. Marker 1 is the integer return code, markers 2 to 4
 * take the referenced object's name, library and type, and markers 5 to 7 take the ref's own
 * library, object and type. listObjects returns an empty ResultRows on success and holds values
 * only when something fails.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObjectCommandProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP500A;

	public ObjectCommandProcedure(final ObjectRef params) {
		super(params);
	}

	public ObjectRef getParams() {
		return (ObjectRef) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		builder.append(procedure).append(" ( ?, ?, ?, ?, ?, ?, ?)");

		return builder.toString();
	}

	public void registerOutParams() throws SQLException {
		/** OUT return code */
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void setInParams() throws SQLException {
		final ObjectRef ref = getParams();
		getStatement().setString(2, ref.getReference().getObjectName());
		getStatement().setString(3, ref.getReference().getLibrary());
		getStatement().setString(4, ref.getReference().getObjectType());
		getStatement().setString(5, ref.getLibrary());
		getStatement().setString(6, ref.getObject());
		getStatement().setString(7, ref.getType());

	}

	public ResultRows listObjects(final Connection connection) {
		final ResultRows result = new ResultRows(0);
		ResultSet resultSet = null;

		try {
			prepare(connection);
			if (getStatement() != null) {
				registerOutParams();
				setInParams();
				resultSet = getStatement().executeQuery();

				if (!isSuccess()) {
					// A failed return code adds a ProgramRecord built from the result set as the
					// single value.
					result.addValue(new ProgramRecord(resultSet));
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
			// The exception itself is added as a value, so callers see errors as entries rather
			// than as thrown exceptions.
			result.addValue(e);
		}

		// Runs after the catch, so the result set and statement are closed either way; failures
		// while closing are ignored.
		try {
			if (resultSet != null) {
				resultSet.close();
			}
			if (getStatement() != null) {
				getStatement().close();
			}
		} catch (final SQLException e) {
		}
		return result;
	}
}
