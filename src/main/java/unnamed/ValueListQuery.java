/*
 * Calls the procedure named by procedure with a status output plus the file's object name and
 * library. It copies the first four columns of each row, untrimmed, into a ResultRows of width 4.
 * The call order is prepare, register, bind, execute, then isSuccess. A failed call adds a
 * ProgramRecord instead of rows.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ValueListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP204B;

	public ValueListQuery(FileReferenceItem request) {
		super(request);
	}

	public FileReferenceItem getRequest() {
		return (FileReferenceItem) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " (?, ?, ?)";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		FileReferenceItem spec = getRequest();
		getStatement().setString(2, spec.getObjectName());
		getStatement().setString(3, spec.getLibrary());
	}

	public ResultRows fetchValues(Connection connection) {
		ResultRows result = new ResultRows(4);
		ResultSet rs = null;
		try {
			prepare(connection);
			if (getStatement() == null) {
				return result;
			}
			registerResultParam();
			bindParams();
			rs = getStatement().executeQuery();
			if (isSuccess()) {
				while (rs.next()) {
					result.addValue(rs.getString(1));
					result.addValue(rs.getString(2));
					result.addValue(rs.getString(3));
					result.addValue(rs.getString(4));
					result.endRow();
				}
			} else {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the caller gets a partly filled or empty result
			// rather than an error.
			e.printStackTrace();
		}
		// Close failures are ignored so the result is still returned.
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
		}
		return result;
	}

}
