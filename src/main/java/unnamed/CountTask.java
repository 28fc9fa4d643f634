/*
 * Runs the query panel's count query in the background on the dialog's system connection and shows
 * how many records match. It stops without a message when no query is built, no session exists or
 * no connection is returned. Otherwise it marks the file member locked while the statement runs.
 * The finally block always clears that lock, including after those early returns. execute clears
 * the dialog's busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

class CountTask extends BackgroundTask {

	final QueryDialog owner;

	CountTask(QueryDialog q) {
		super();
		owner = q;
	}

	@Override
	public Object doInBackground() {
		try {
			String selectSql = owner.queryPanel.buildCountQuery();
			if (selectSql == null)
				return null;

			if (!owner.mainApp.connectionManager.hasSession(owner.system))
				return null;

			Connection con = owner.mainApp.connectionManager
					.getJdbcConnection(owner.system);
			if (con == null) {
				return null;
			}

			owner.mainApp.connectionManager.setFileLocked(owner.system,
					owner.fileInfo.getLibrary(), owner.fileInfo.getFile(),
					owner.fileInfo.getMember(), true);
			try (Statement stmt = con.createStatement();
					ResultSet rs = stmt.executeQuery(selectSql)) {

				// The count is read from the first column of the first row; an empty result shows
				// no message.
				if (rs.next()) {
					long count = rs.getLong(1);
					MessageDialogs.showMessage(owner, "Count", count
							+ " record(s) match your filter criteria. ",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}

		} catch (SQLException e) {
			MessageDialogs.showException(Main.getParentFrame(owner), e);
		} finally {
			// A failure to clear the lock is only printed, so it never replaces the result or an
			// earlier error.
			try {
				owner.mainApp.connectionManager.setFileLocked(owner.system,
						owner.fileInfo.getLibrary(), owner.fileInfo.getFile(),
						owner.fileInfo.getMember(), false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void execute() {
		owner.setBusy(false);
	}

}
