package unnamed;

import java.sql.Connection;

/**
 * Looks up one name value for a file and library; it is the string call.
 */
public class SqlValueProcedure extends ProcedureStringCall {

	public SqlValueProcedure(ProcedureStringRequest request) {
		super(request);
	}

	/**
	 * The value found, or "" when the call fails.
	 */
	public String loadValue(Connection con) {
		return getResultText(con);
	}
}
