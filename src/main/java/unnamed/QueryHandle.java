/*
 * Runs the statement's SQL text as given, and returns a result with no columns that carries only a
 * possible error.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Runs one SQL statement; a failure is kept as the result's error.
 */
public class QueryHandle extends AbstractProcedureCall {

	public QueryHandle(SqlStatement statement) {
		super(statement);
	}

	public SqlStatement getRequest() {
		return (SqlStatement) getContext();
	}

	@Override
	public String buildSql(String schema) {
		// The schema argument is not used; the SQL is taken unchanged from the statement.
		return getRequest().getSql();
	}

	public ResultRows load(Connection connection) {
		ResultRows result = new ResultRows(0);
		try {
			prepare(connection);
			// The statement's outcome is not read, so a result without an error means only that
			// the execute call did not throw.
			getStatement().execute();
		} catch (SQLException e) {
			result.addValue(e);
		}
		return result;
	}
}
