/*
 * Calls the procedure named by procedure with the status output and the running program's version
 * string, and reads a single name from the first row. The outcome goes to one of three places: the
 * name on success, an alternate error, or a general error.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SingleValueQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRPOO3A;

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " (?, ?)";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindUserParam() throws SQLException {
		getStatement().setString(2, Main.surveyorVersion.getVersion());
	}

	public NamedSingleRow fetchValue(Connection connection) throws SQLException {
		NamedSingleRow result = new NamedSingleRow();
		ResultSet rs = null;
		try {
			prepare(connection);
			if (getStatement() == null) {
				return result;
			}
			registerResultParam();
			bindUserParam();
			rs = getStatement().executeQuery();
			if (isSuccess()) {
				// Only the first row is read; extra rows are ignored, and an empty result leaves
				// the name unset.
				if (rs.next()) {
					result.setName(rs.getString(1));
				}
			} else if (isAlternateError()) {
				result.setAlternateError(new ProgramRecord(rs));
			} else {
				result.setError(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			// SQL errors reach the caller, and any other exception is only printed. Either way,
			// the finally block still closes the result set and the statement.
			if (e instanceof SQLException) {
				throw (SQLException) e;
			}
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (getStatement() != null) {
					getStatement().close();
				}
			} catch (SQLException e) {
			}
		}

		return result;
	}

}
