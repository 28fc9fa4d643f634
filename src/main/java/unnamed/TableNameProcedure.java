package unnamed;

import java.sql.Connection;

/**
 * Looks up the SQL name of a system object; it is the decode call.
 */
public class TableNameProcedure extends ProcedureDecodeCall {

	public TableNameProcedure(TableNameRequest request) {
		super(request);
	}

	/**
	 * The name found, or "" when the call fails.
	 */
	public String loadValue(Connection con) {
		return getResultText(con);
	}
}
