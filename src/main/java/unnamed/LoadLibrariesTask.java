/*
 * Fills the dialog's schema combo from the JDBC metadata of the dialog's connection, running as a
 * background task. It replaces all existing items with the TABLE_SCHEM value of each row. execute
 * clears the busy state and re-attaches the combo listener that loadLibraries removed.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

class LoadLibrariesTask extends BackgroundTask {
    final ForeignKeyDialog dialog;
    
    LoadLibrariesTask(final ForeignKeyDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
	public Object doInBackground() {
        ResultSet schemasSet = null;
        try {
            final DatabaseMetaData metaData = this.dialog.mainApp.connectionManager.getJdbcConnection(this.dialog.vdSystem).getMetaData();
            schemasSet = metaData.getSchemas();
            // Clearing happens only after getSchemas succeeds, so a metadata failure leaves the
            // old items in place.
            this.dialog.parentLibraryCombo.removeAllItems();
            while (schemasSet.next()) {
                this.dialog.parentLibraryCombo.addItem(schemasSet.getString("TABLE_SCHEM"));
            }
            schemasSet.close();
        }
        catch (SQLException ex) {
            // A SQL failure shows an error dialog. execute still re-attaches the listener.
            ErrorDialogs.showSqlError(Main.getParentFrame(this.dialog), ex, "Could not load Libraries. \n", "");
            return null;
        }
        finally {
            if (schemasSet != null) {
                try {
                    schemasSet.close();
                }
                catch (SQLException ignored) {
                }
            }
        }
        return null;
    }
    
    @Override
	public void execute() {
        this.dialog.setBusyState(false);
        this.dialog.parentLibraryCombo.addActionListener(this.dialog);
    }
}
