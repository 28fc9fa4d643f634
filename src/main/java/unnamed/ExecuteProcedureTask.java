/*
 * Checks the procedure-call authority, then runs executeProcedure and reports failures, reading
 * the dialog's main, system and table fields directly. The busy state is cleared after a run,
 * though not after an authority refusal, and again in execute.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.sql.SQLException;

/**
 * Runs the procedure call on a background thread.
 */
class ExecuteProcedureTask extends BackgroundTask {

	ExecuteProcedureTask(ExecuteProcedureDialog owner) {
		this.owner = owner;
	}

	final ExecuteProcedureDialog owner;

	public Object doInBackground() {
		if (!owner.main.connectionManager.hasAuthority(owner.system, SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS)) {
			MessageDialogs.showSecurityError(owner,
					owner.system,
					SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS,
					"Call Procedures.");
			return null;
		}
		try {
			// Commits any cell still being edited, so executeProcedure reads the typed value from
			// the model.
			owner.table.editingStopped(null);
			owner.executeProcedure();
		} catch (Exception e) {
			e.printStackTrace();
			// ParameterSqlException is an SQLException, so binding SQL errors also get the SQL
			// error dialog.
			if (e instanceof SQLException) {
				MessageDialogs.showSqlError(Main.getParentFrame(owner), (SQLException) e);
			} else
				MessageDialogs.showException(owner, e);
		} finally {
			owner.setBusyState(false);
		}
		return null;
	}

	public void execute() {
		owner.setBusyState(false);
	}

}
