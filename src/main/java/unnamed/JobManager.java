/*
 * Calls the procedure named by procedure, which takes only the integer status output, and tells
 * the user whether the job is being ended. cancelJob runs fetchRows on a fresh manager and shows
 * one of three dialogs. fetchRows reads no rows on success and closes both the result set and the
 * statement.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import javax.swing.JOptionPane;

public class JobManager extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP030A;

	/**
	 * Set only when fetchRows catches an exception. Each cancelJob makes a new manager, so the
	 * flag starts false every time.
	 */
	private boolean callFailed;

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " ( ? )";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindNoParams() {
	}

	public ResultRows fetchRows(Connection connection) {
		ResultRows result = new ResultRows(0);
		ResultSet rs = null;
		try {
			prepare(connection);
			if (getStatement() == null) {
				return result;
			}
			registerResultParam();
			bindNoParams();
			rs = getStatement().executeQuery();

			// On success nothing is read from the result set; only a failure adds a ProgramRecord.
			if (!isSuccess()) {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			callFailed = true;
			e.printStackTrace();
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (getStatement() != null) {
				getStatement().close();
			}
		} catch (SQLException e) {
		}

		return result;
	}

	/**
	 * Shows the error when hasError() is true or the call could not be made; otherwise tells the user the job is being ended.
	 */
	public static void cancelJob(Connection connection) {
		JobManager manager = new JobManager();
		ResultRows result = manager.fetchRows(connection);
		// A result error is checked before callFailed, so it takes precedence in the dialog shown.
		if (result.hasError()) {
			MessageDialogs.showQueryResult(Main.mainFrame, result.getError());
		} else if (manager.callFailed) {
			MessageDialogs.showOptionDialog(Main.mainFrame, "The job could not be ended.", "Error",
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "Close" }, "Close");
		} else {
			MessageDialogs.showOptionDialog(Main.mainFrame, "The job is being ended.\nYou may now re-attempt your connection.", "Information",
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "Close" }, "Close");
		}
	}
}
