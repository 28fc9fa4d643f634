/*
 * Calls VDRP209A for a library, object, object type and member, and returns one row per result
 * row. The member value decides whether column 1 is included in each row. If the call fails, a
 * single ProgramRecord is returned instead of rows. Exceptions are printed, and any rows added
 * before them are kept.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class LibraryObjectQuery extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP209A;

	public LibraryObjectQuery(LockQuery q) {
		super(q);
	}

	public LockQuery getParams() {
		return (LockQuery)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		// Marker 1 is the integer output; markers 2 to 5 are the four inputs.
		sb.append(" (?, ?, ?, ?, ?)");
		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
	}

	public void bindInput() throws SQLException {
		LockQuery params = getParams();
		getStatement().setString(2, params.getLibrary());
		getStatement().setString(3, params.getObject());
		getStatement().setString(4, params.getObjectType());
		getStatement().setString(5, params.getMember());
	}

	public ResultRows queryLibraryObjects(Connection con) {
		ResultRows result = new ResultRows(0);
		ResultSet rs = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					// Only the exact text "*NONE" leaves out column 1, giving 7 values per row;
					// any other member, including null, gives 8. Calling equals on the constant
					// keeps a null member from throwing.
					boolean members = !"*NONE".equals(getParams().getMember());
					while (rs.next()) {
						if (members) {
							// Each column is trimmed, so a null column throws here and ends the
							// loop through the outer catch, leaving the rows built so far.
							result.addValue(rs.getString(1).trim());
						}
						result.addValue(rs.getString(2).trim());
						result.addValue(rs.getString(3).trim());
						result.addValue(rs.getString(4).trim());
						result.addValue(rs.getString(5).trim());
						result.addValue(rs.getString(6).trim());
						result.addValue(rs.getString(7).trim());
						result.addValue(rs.getString(8).trim());
						result.endRow();
					}
				} else {
					ProgramRecord record = new ProgramRecord(rs);
					result.addValue(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException ignore) {
		}

		return result;
	}
}
