/*
 * Runs VDRP237B on an input and a format and returns the character output, passed through
 * SqlTypeUtil.quoteIdentifier. executeProcedure wraps that text in a TextContent as the only value
 * of the result. getResultText unwraps it again, falling back to an empty string. The statement is
 * run with execute() because only output parameters are read.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class ProcedureDecodeCall extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP237B;

	public ProcedureDecodeCall(ProcedureDecodeRequest q) {
		super(q);
	}

	public ProcedureDecodeRequest getParams() {
		return (ProcedureDecodeRequest)getContext();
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
		// Marker 2 carries the text result, and markers 3 and 4 take the input and the format.
		getStatement().registerOutParameter(2,Types.CHAR);
	}

	public void bindInput() throws SQLException {
		getStatement().setString(3, getParams().getInput());
		getStatement().setString(4, getParams().getFormat());
	}

	public ResultRows executeProcedure(Connection con) {
		ResultRows result = new ResultRows(1);
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				getStatement().execute();
				TextContent t = new TextContent();
				// The raw output is quoted as an identifier before it is stored.
				t.setContent(SqlTypeUtil.quoteIdentifier(getStatement().getString(2)));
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
			// The first value is null when prepare leaves no statement or an exception stops the
			// call, so an empty string is returned in those cases.
			if (rr.getFirstValue() == null) {
				return s;
			}
			TextContent value = (TextContent) rr.getFirstValue();
			return value.getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	}
}
