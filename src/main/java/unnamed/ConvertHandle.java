/*
 * Copies a member by sending the request's CPYF command text to QSYS2's QCMDEXC procedure; load
 * returns an empty result, and an SQLException is added to it rather than thrown.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Runs a member copy through QCMDEXC; a failure is kept as the result's error.
 */
public class ConvertHandle extends AbstractProcedureCall {

	public ConvertHandle(ConvertRequest request) {
		super(request);
	}

	public ConvertRequest getRequest() {
		return (ConvertRequest) getContext();
	}

	@Override
	public String buildSql(String schema) {
		// The procedure is QSYS2's QCMDEXC whatever schema is passed; getSeparator supplies the
		// qualifier between them.
		return "CALL QSYS2" + getSeparator() + "QCMDEXC ( ? )";
	}

	public ResultRows load(Connection connection) {
		ResultRows result = new ResultRows(0);
		try {
			prepare(connection);
			getStatement().setString(1, getRequest().getCommand());
			getStatement().execute();
		} catch (SQLException e) {
			result.addValue(e);
		}
		return result;
	}
}
