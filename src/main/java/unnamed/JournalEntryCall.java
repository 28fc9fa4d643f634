/*
 * Runs VDRP241A with fourteen user attributes and returns a NamedRows holding the procedure's text
 * output and any error record. If preparing fails with SQL code -204, it creates the procedure in
 * the library named by Main.surveyorLibrary and prepares again. When the program behind the
 * procedure is missing (code -444), a fixed ProgramRecord tells the user to update the server. The
 * result set is closed in the finally block whatever path is taken.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class JournalEntryCall extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP241A;

	public JournalEntryCall(UserRequest q) {
		super(q);
	}

	public UserRequest getParams() {
		return (UserRequest)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		// Sixteen markers: 1 is the integer output, 2 the character output message, and 3 to 16
		// the inputs bound in bindInput.
		sb.append(" ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
		getStatement().registerOutParameter(2,Types.CHAR);
	}

	public void bindInput() throws SQLException {
		UserRequest params = getParams();
		getStatement().setString(3, params.getUserName());
		getStatement().setString(4, params.getPassword());
		getStatement().setString(5, params.getUserClass());
		getStatement().setString(6, params.getGroup());
		getStatement().setString(7, params.getLimitCapabilities());
		getStatement().setString(8, params.getAssistance());
		getStatement().setString(9, params.getCurrentLibrary());
		getStatement().setString(10, params.getMenu());
		getStatement().setString(11, params.getLocale());
		getStatement().setString(12, params.getInitialProgram());
		// The status code is the only input bound as an int; the others are strings.
		getStatement().setInt(13, params.getStatusCode());
		getStatement().setString(14, params.getMessageQueue());
		getStatement().setString(15, params.getJobDescription());
		getStatement().setString(16, params.getSessionType());
	}

	public NamedRows runJournalEntries(Connection con) {
		NamedRows result = new NamedRows(1);
		ResultSet rs = null;
		try {
			try {
				// An SQLException with a code other than -204 is not rethrown here, so execution
				// goes straight on to the getStatement() check.
				prepare(con);
			} catch (SQLException se) {
			    // -204: the procedure does not exist yet, create it and prepare again
			    if (se.getErrorCode() == -204) {
			    	System.err.println("Procedure 241A not found. Creating...");
			        Statement stmt = con.createStatement();
			        try {
			        	// The create statement is closed in the finally block even if creating the
			        	// procedure throws. That exception then goes to the outer catch, and the
			        	// second prepare is skipped.
			        	stmt.execute(procedure.buildCreateSql(Main.surveyorLibrary));
			        } finally {
			        	stmt.close();
			        }
			        prepare(con);
			    } 
			}
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				WriteOnlyText wrout = new WriteOnlyText();
				// The message from marker 2 is read and added first whether or not the call
				// succeeded. When the statement runs, the WriteOnlyText is therefore the first
				// value in the result.
				wrout.setValue(getStatement().getString(2));
				result.addValue(wrout);
				if (isSuccess()) {
					result.setName(getStatement().getString(2));
				} else {
					// an error occurred
					ProgramRecord record = new ProgramRecord(rs);
					// On the alternate error path, the record is flagged and the message still
					// becomes the result's name, as it does on success.
					if (isAlternateError()) {
						record.setFlagged(true);
						result.setName(getStatement().getString(2));
					}
					result.addValue(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof java.sql.SQLException) {
				if (((SQLException) e).getErrorCode() == -444) {
					// -444: the program behind the procedure is missing
					ProgramRecord record = new ProgramRecord("","Program not found",
							"Journal Entries Program not found.\n"+
					        "Please use the Update Server feature.");
					// The record is marked processed before it is added, and its text is fixed
					// rather than read from the database.
					record.setProcessed(true);
					result.addValue(record);
				}
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
