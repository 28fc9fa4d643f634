package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class TableInfoProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP226A;

	public TableInfoProcedure(SystemNameRequest request) {
		super(request);
	}

	public SystemNameRequest getRequest() {
		return (SystemNameRequest) getContext();
	}

	@Override
	public String buildSql(String rpgLibraryName) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CALL ");
		buffer.append(rpgLibraryName);
		buffer.append(getSeparator());
		buffer.append(procedure);
		// Markers 1 to 6 are outputs: the return code, then five CHAR values. Markers 7 and 8 take
		// the system and library names.
		buffer.append(" ( ?, ?, ?, ?, ?, ?, ?, ?)");
		return buffer.toString();
	}

	public void registerOutParams() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
		getStatement().registerOutParameter(2, Types.CHAR);
		getStatement().registerOutParameter(3, Types.CHAR);
		getStatement().registerOutParameter(4, Types.CHAR);
		getStatement().registerOutParameter(5, Types.CHAR);
		getStatement().registerOutParameter(6, Types.CHAR);
	}

	public void bindParams() throws SQLException {
		getStatement().setString(7, getRequest().getSystemName());
		getStatement().setString(8, getRequest().getLibraryName());
	}

	public QueryResult execute(Connection con) {
		QueryResult retval = new QueryResult(0);
		ResultSet rs = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutParams();
				bindParams();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					// values come back through the output parameters
					TextRecord sys = new TextRecord();

					// Each CHAR output is trimmed of padding. A null output throws, and the catch
					// below leaves the result without a TextRecord.
					sys.setLabel(getStatement().getString(2).trim());
					sys.setText(getStatement().getString(3).trim());
					sys.setTitle(getStatement().getString(4).trim());
					sys.setFormat(getStatement().getString(5).trim());
					sys.setComment(getStatement().getString(6).trim());
					retval.addValue(sys);
				} else {
					// A failure returns a DataRecord instead of a TextRecord, so callers must
					// check the value type.
					retval.addValue(new DataRecord(rs));
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (rs != null) rs.close();
		}
		catch (SQLException ignore) {}
		return retval;
	}
}
