package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lists the spooled files of the given name on the output queue named after the device: name,
 * job, file number, status, total pages and creation time in each row.
 */
public class SpoolInfoCall extends AbstractProcedureCall {

	public SpoolInfoCall(SpoolInfoRequest request) {
		super(request);
	}

	public SpoolInfoRequest getRequest() {
		return (SpoolInfoRequest) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "SELECT SPOOLED_FILE_NAME, JOB_NAME, FILE_NUMBER, STATUS, TOTAL_PAGES, CREATE_TIMESTAMP FROM QSYS2" + getSeparator()
				+ "OUTPUT_QUEUE_ENTRIES_BASIC WHERE OUTPUT_QUEUE_NAME = ? AND SPOOLED_FILE_NAME = ? ORDER BY CREATE_TIMESTAMP";
	}

	public ResultRows load(Connection connection) {
		ResultRows result = new ResultRows(6);
		ResultSet rs = null;
		try {
			prepare(connection);
			getStatement().setString(1, getRequest().getSpoolDevice().trim());
			getStatement().setString(2, getRequest().getSpoolName().trim());
			rs = getStatement().executeQuery();
			fillResultRows(rs, result);
		} catch (SQLException e) {
			result.addValue(e);
		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
		}
		return result;
	}
}
