/*
 * Runs VDRP237A on an input and a format and returns the procedure's character output as plain
 * text. The input is passed through SqlTypeUtil.unquoteIdentifier before it is bound.
 * executeProcedure stores the output in a TextValue, and getResultText unwraps it, returning ""
 * when there is no value. Only output parameters are read, so execute() is used instead of
 * executeQuery().
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class ProcedureStringCall extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP237A;

	public ProcedureStringCall(ProcedureStringRequest q) {
		super(q);
	}

	public ProcedureStringRequest getParams() {
		return (ProcedureStringRequest)getContext();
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
		getStatement().registerOutParameter(2,Types.CHAR);
	}

	public void bindInput() throws SQLException {
		ProcedureStringRequest params = getParams();
		// The input is unquoted before binding, the reverse of the quoting ProcedureDecodeCall
		// applies to its output.
		getStatement().setString(3, SqlTypeUtil.unquoteIdentifier(params.getInput()));
		getStatement().setString(4, params.getFormat());
	}

	public ResultRows executeProcedure(Connection con) {
		ResultRows result = new ResultRows(1);
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				getStatement().execute();
				TextValue t = new TextValue();
				t.setValue(getStatement().getString(2));
				result.addValue(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public String getResultText(Connection con) {
		String s = "";
		try {
			ResultRows rr = executeProcedure(con);
			// This is null when no statement was prepared or the call threw before adding a value,
			// and then "" is returned.
			if (rr.getFirstValue() == null) {
				return s;
			}
			TextValue value = (TextValue) rr.getFirstValue();
			return value.getValue();
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	}
}
