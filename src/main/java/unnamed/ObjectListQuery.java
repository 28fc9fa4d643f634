/*
 * Calls VDRP239A for a name, description and entry type, and shapes each result row according to
 * the entry type. The type supplies both the code bound at marker 4 and the container the rows go
 * into. Header rows take two trimmed columns, list rows take eight values including a FileSize,
 * and member rows take four. A failed call returns a single ProgramRecord in that container.
 */
package unnamed;

import com.evtenia.surveyor.FileSize;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ObjectListQuery extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP239A;

	public ObjectListQuery(TypedEntry q) {
		super(q);
	}

	public TypedEntry getParams() {
		return (TypedEntry)getContext();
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
		TypedEntry params = getParams();
		getStatement().setString(2, params.getName());
		getStatement().setString(3, params.getDescription());
		// The type is sent as its code, not as its name.
		getStatement().setString(4, params.getType().getCode());
	}

	public ResultRows queryObjectList(Connection con) {
		EntryType type = getParams().getType();
		// The container comes from the type, so the row shape expected by the caller matches the
		// branch taken below.
		ResultRows result = type.createContainer();
		ResultSet rs = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					// The size unit is read once before the loop, so every FileSize in this result
					// uses the same unit.
					SizeUnit unit = SurveyorUtilities.getSizeUnit();
					while (rs.next()) {
						if (type == EntryType.HEADER_TYPE) {
							result.addValue(rs.getString(1).trim());
							result.addValue(rs.getString(2).trim());
						} else if (type == EntryType.LIST_TYPE) {
							// Columns 2 and 9 are skipped, and columns 1 to 8 are passed
							// untrimmed; only column 10 loses its trailing spaces.
							result.addValue(rs.getString(1));
							result.addValue(rs.getString(3));
							result.addValue(rs.getString(4));
							result.addValue(rs.getString(5));
							result.addValue(new FileSize(rs.getLong(6), unit));
							result.addValue(rs.getString(7));
							result.addValue(rs.getString(8));
							result.addValue(SurveyorUtilities.trimTrailingSpaces(rs.getString(10)));
						} else if (type == EntryType.MEMBER_TYPE) {
							result.addValue(rs.getString(1));
							result.addValue(rs.getString(2));
							result.addValue(rs.getString(3));
							// The integer column is turned into text, so 12 is stored as "12".
							result.addValue(String.valueOf(rs.getInt(4)));
						}
						// endRow runs for every row, even when the type matches none of the
						// branches, and then the row is empty.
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
