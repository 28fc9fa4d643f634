package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The status record of a failed program call.
 */
public class ProgramRecord extends DataRecord {

	public ProgramRecord(ResultSet rs) throws SQLException {
		super(rs);
	}

	public ProgramRecord(String program, String errorCode, String errorMessage) {
		super(program, errorCode, errorMessage);
	}

}
