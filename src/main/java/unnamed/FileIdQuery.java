/*
 * Calls VDRP235B with a job key, a name and a number, and collects integer ids. Inputs are bound
 * at markers 2 to 4 after the integer output at marker 1 is registered. On success, each result
 * row becomes three Integer values. On failure, a single ProgramRecord built from the result set
 * is returned instead. Exceptions are printed, and whatever was added before the failure is
 * returned.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FileIdQuery extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP235B;

	public FileIdQuery(SpoolRequest q) {
		super(q);
	}

	public SpoolRequest getParams() {
		return (SpoolRequest)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		sb.append(" ( ?, ?, ?, ?)");
		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
	}

	public void bindInput() throws SQLException {
		getStatement().setString(2, getParams().getJob().getKey());
		getStatement().setString(3, getParams().getName());
		// The number is bound as an int, not as text like the two values before it.
		getStatement().setInt(4, getParams().getNumber());
	}

	public SpoolLookupResult queryIds(Connection con) {
		SpoolLookupResult result = new SpoolLookupResult();
		ResultSet rs = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					// Each row adds columns 1 to 3 in order and then closes the row with endRow,
					// so each row holds exactly three values.
					while (rs.next()) {
						result.addValue(Integer.valueOf(rs.getInt(1)));
						result.addValue(Integer.valueOf(rs.getInt(2)));
						result.addValue(Integer.valueOf(rs.getInt(3)));
						result.endRow();
					}
				} else {
					// On failure no rows are added, only this record read from the result set.
					ProgramRecord program = new ProgramRecord(rs);
					result.addValue(program);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException ignored) {
		}

		return result;
	}
}
