/*
 * Runs the dialog's view script on the JDBC connection of the system selected in the dialog, then
 * reports the outcome back to that dialog. doInBackground does the work and records success in
 * created; execute reads that flag, clears the busy state and, on success, closes the dialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class CreateViewTask extends BackgroundTask {
    /**
     * Set only after every statement has run without an SQLException.
     */
    boolean created = false;
    final CreateViewDialog dialog;

    CreateViewTask(CreateViewDialog source) {
        super();
        dialog = source;
    }

    @Override
    public Object doInBackground() {
        Connection connection = null;
        Statement stmt = null;
        connection = dialog.mainApp.connectionManager.getJdbcConnection((VDSystem) dialog.systemCombo.getSelectedItem());

        // Without a connection nothing runs and created stays false, so execute only clears the
        // busy state.
        if (connection == null)
            return null;

        KeyValueList sqlStatements = SqlTypeUtil.parseStatements(dialog.buildFullSql());

        if (sqlStatements.size() == 0)
            return null;

        try {
            stmt = connection.createStatement();

            // Statements run in parse order, and the first SQLException skips the rest and leaves
            // created false.
            for (int i = 0; i < sqlStatements.size(); i++)
                stmt.executeUpdate(sqlStatements.getValue(i));

            created = true;
        } catch (SQLException sqle) {
            MessageDialogs.showSqlError(Main.getParentFrame(dialog), sqle);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();

                stmt = null;
            } catch (SQLException excpt) {
            }
        }

        return null;
    }

    @Override
    public void execute() {
        dialog.setBusyState(false);

        if (created) {
            MessageDialogs.showMessage(dialog, "Info", "View Created. ", 1);
            SurveyorUtilities.disposeWindow(dialog);
        }
    }

}
