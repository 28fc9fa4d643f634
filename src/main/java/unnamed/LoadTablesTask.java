/*
 * Loads the tables of one schema into the dialog's parent table combo as a background task,
 * building a DBTable from each metadata row. If that schema is the edited table's own schema and
 * the mode is not 2, the edited table is put first in the list. In mode 4, execute then selects
 * the stored parent table by name.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

class LoadTablesTask extends BackgroundTask {
    /**
     * Holds the schema name passed in by loadTables, not a table name.
     */
    final String tableName;
    final ForeignKeyDialog dialog;
    
    LoadTablesTask(final ForeignKeyDialog dialog, final String tableName) {
        super();
        this.dialog = dialog;
        this.tableName = tableName;
    }
    
    @Override
	public Object doInBackground() {
        ResultSet tablesSet = null;
        try {
            final DatabaseMetaData metaData = this.dialog.mainApp.connectionManager.getJdbcConnection(this.dialog.vdSystem).getMetaData();
            final String[] types = { "TABLE" };
            // The schema is uppercased. A null catalog and a null name pattern ask for every table
            // in that schema whose type is TABLE.
            tablesSet = metaData.getTables(null, this.tableName.toUpperCase(), null, types);
            this.dialog.parentTableCombo.removeAllItems();
            while (tablesSet.next()) {
                final DBTable dbTable = new DBTable(tablesSet.getString("TABLE_CAT"), tablesSet.getString("TABLE_SCHEM"), tablesSet.getString("TABLE_NAME"), tablesSet.getString("TABLE_TYPE"), tablesSet.getString("REMARKS"));
                this.dialog.parentTableCombo.addItem(dbTable);
            }
            tablesSet.close();
            // The schema comparison ignores case. Inserting at index 0 puts the edited table at
            // the top of the combo.
            if (this.tableName.equalsIgnoreCase(this.dialog.table.getTableSchema()) && this.dialog.mode != 2) {
                this.dialog.parentTableCombo.insertItemAt(this.dialog.table, 0);
            }
            // The listener is re-attached only on success, after all items are in place, so
            // filling the combo cannot start parent key loads.
            this.dialog.parentTableCombo.addActionListener(this.dialog);
        }
        catch (SQLException ex) {
            ErrorDialogs.showSqlError(Main.getParentFrame(this.dialog), ex, "Could not load Tables. \n", "");
            return null;
        }
        finally {
            if (tablesSet != null) {
                final Object o = null;
                try {
                    tablesSet.close();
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
        // For an existing key, the stored parent table is selected, which triggers a parent key
        // load through the listener.
        if (this.dialog.mode == 4) {
            this.dialog.selectParentTable(this.dialog.foreignKey.getPkTableName());
        }
    }
}
