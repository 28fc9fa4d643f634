/*
 * Loads a database's schema names into a combo box in two steps that share the schemas field.
 * doInBackground fetches the result set; execute then fills the box, closes the result set and
 * clears the owner's busy state. execute relies on doInBackground having run first, and if schemas
 * is still null the box is left as it was.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComboBox;

final class SchemaLoader extends BackgroundTask {
	final Connection connection;
	ResultSet schemas = null;
	final BasePanel owner;
	final JComboBox schemaBox;
	final Main main;
	final VDSystem system;
	
	SchemaLoader(Connection _connection,final Main main,final VDSystem system,final BasePanel owner,final JComboBox schemaBox) {
		this.connection = _connection;
		this.main = main;
		this.system = system;
		this.owner = owner;
		this.schemaBox = schemaBox;
	}
	
	public Object doInBackground() {
		Connection connection;
		// When no connection is given, one is requested for the system. If that yields null, no
		// query runs and schemas stays null.
		if (this.connection == null)
			connection = main.connectionManager.getJdbcConnection(system);
		else
			connection = this.connection;
		if (connection != null) {
			try {
				schemas = connection.getMetaData().getSchemas();
			}
			catch (SQLException exception) {
				MessageDialogs.showSqlError(Main.getParentFrame(owner),exception);
			}
		}
		return null;
	}
	
	public void execute() {
		try {
			if (this.schemas != null) {
				// Old entries are cleared first so that a reload does not duplicate names.
				schemaBox.removeAllItems();
				while (schemas.next())
					schemaBox.addItem(schemas.getString("TABLE_SCHEM"));
				schemas.close();
			}
		} catch(SQLException exception) {
			MessageDialogs.showSqlError(Main.getParentFrame(owner),exception);
			try { schemas.close(); } catch (SQLException closeException) { }
		}

		// This runs after a successful load, after an SQL failure, and when nothing was fetched.
		// schemas is then dropped so the next run starts empty.
		owner.setBusyState(false);
		schemas = null;
	}
}
