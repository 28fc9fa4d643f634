package unnamed;

/**
 * Holds the call of a stored procedure: its input is the procedure (a SqlRoutine), and the CALL
 * gets one marker per parameter, e.g. "CALL LIB.PROC(?, ?)". The procedure's own library
 * qualifies the name.
 */
public class ProcedureHolder extends AbstractProcedureCall {

	public ProcedureHolder() {
		super();
	}

	@Override
	public String buildSql(String schema) {
		SqlRoutine procedure = (SqlRoutine) getContext();
		StringBuilder sql = new StringBuilder("CALL " + procedure.getComment() + "(");
		for (int i = 0; i < procedure.getParameters().size(); i++) {
			if (i > 0)
				sql.append(", ");
			sql.append("?");
		}
		return sql.append(")").toString();
	}
}
