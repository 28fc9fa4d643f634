/*
 * Runs VDRP240A on one upper-cased text value and returns its message output, followed by an error
 * record if the call failed. If preparing fails with code -204, it creates the procedure in
 * Main.surveyorLibrary and prepares again. Any other exception, including a failed create or a
 * rethrown prepare error, is printed and added to the result as a value. Callers should therefore
 * check the values for an Exception as well as for a ProgramRecord.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class ProgramStatusCall extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP240A;

	public ProgramStatusCall(TextHolder q) {
		super(q);
	}

	public TextHolder getParams() {
		return (TextHolder)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		sb.append(" (?, ?, ?)");
		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
		getStatement().registerOutParameter(2,Types.CHAR);
	}

	public void bindInput() throws SQLException {
		TextHolder params = getParams();
		// The value is upper-cased before binding, so "abc" is sent as "ABC". A null value throws
		// here and reaches the outer catch.
		getStatement().setString(3, params.getValue().toUpperCase());
	}

	public ResultRows runStatus(Connection con) {
		ResultRows result = new ResultRows(0);
		ResultSet rs = null;

		try {
			// Any SQLException other than -204 is thrown on and added to the result below. The
			// call goes on only if getStatement() is not null.
			try {
				prepare(con);
			} catch (SQLException se) {
			    // -204: the procedure does not exist yet, create it and prepare again
			    if (se.getErrorCode() == -204) {
			    	System.err.println("Procedure 240A not found. Creating...");
			        Statement stmt = con.createStatement();
			        try {
			        	stmt.execute(procedure.buildCreateSql(Main.surveyorLibrary));
			        } finally {
			        	stmt.close();
			        }
			        prepare(con);
			    } else {
			        throw se;
			    }
			}
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
                // The message is added before the success check, so when the statement runs it is
                // always the first value.
                NullableText message = new NullableText();
                message.setValue(getStatement().getString(2));
                result.addValue(message);
				if (!isSuccess()) {
					ProgramRecord record = new ProgramRecord(rs);
					result.addValue(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception object itself becomes a value in the result, after anything added
			// before it failed.
			result.addValue(e);
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException ignore) {
		}

		return result;
	}
}
