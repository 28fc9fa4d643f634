/*
 * Background task that fills a foreign key dialog's two parent-key lists. It first clears both
 * lists and reads the columns of the parent table chosen in the dialog, through JDBC metadata.
 * Outside mode 1, it then moves the parent columns of the edited key from the available list to
 * the selected list. execute, run after the work, ends the dialog's busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBForeignKey;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lists the columns of the selected parent table as the available parent keys. Outside mode 1 the
 * parent columns of the edited key move to the selected list, in the key's entry order.
 */
class ParentKeyLoader extends BackgroundTask {
    final ForeignKeyDialog dialog;

    ParentKeyLoader(final ForeignKeyDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public Object doInBackground() {
        ResultSet columnsSet = null;
        // Both lists are cleared before anything else, so a null parent or a failed read leaves
        // them empty rather than holding the previous table's columns.
        this.dialog.availableParentKeysModel.removeAllElements();
        this.dialog.selectedParentKeysModel.removeAllElements();
        final DBTable parent = (DBTable) this.dialog.parentTableCombo.getSelectedItem();
        if (parent == null) {
            return null;
        }
        try {
            final DatabaseMetaData metaData = this.dialog.mainApp.connectionManager.getJdbcConnection(this.dialog.vdSystem).getMetaData();
            // A null column pattern asks for every column of the parent table, in the order the
            // driver returns them.
            columnsSet = metaData.getColumns(null, parent.getTableSchema(), parent.getTableName(), null);
            while (columnsSet.next()) {
                final DBColumn column = new DBColumn(columnsSet.getString("TABLE_CAT"), columnsSet.getString("TABLE_SCHEM"),
                        columnsSet.getString("TABLE_NAME"), columnsSet.getString("COLUMN_NAME"), columnsSet.getShort("DATA_TYPE"),
                        columnsSet.getString("TYPE_NAME"), columnsSet.getInt("COLUMN_SIZE"), columnsSet.getInt("DECIMAL_DIGITS"),
                        columnsSet.getInt("NULLABLE"), columnsSet.getString("REMARKS"), columnsSet.getString("COLUMN_DEF"),
                        columnsSet.getInt("ORDINAL_POSITION"), null, 0);
                // Every column starts out as available; the edited key's columns are moved to the
                // selected list afterwards.
                this.dialog.availableParentKeysModel.addElement(column);
            }
            columnsSet.close();
        }
        catch (SQLException ex) {
            // On failure the user sees the SQL error and the method returns before any key columns
            // are moved to the selected list.
            ErrorDialogs.showSqlError(Main.getParentFrame(this.dialog), ex, "Could not load Parent Keys. \n", "");
            return null;
        }
        finally {
            if (columnsSet != null) {
                try {
                    columnsSet.close();
                }
                catch (SQLException ignored) {
                }
            }
        }
        // The table's foreign keys are stored as one entry per column pair, and entries sharing
        // the edited key's name each contribute their parent column.
        if (this.dialog.mode != 1) {
            for (int j = 0; j < this.dialog.table.getForeignKeyCount(); ++j) {
                final DBForeignKey foreignKeyAt = this.dialog.table.getForeignKeyAt(j);
                // Only entries with the same name as the edited key count; the other keys of the
                // table are skipped.
                if (foreignKeyAt.getFkName().equals(this.dialog.foreignKey.getFkName())) {
                    for (int i = 0; i < this.dialog.availableParentKeysModel.getSize(); ++i) {
                        final DBColumn column = (DBColumn) this.dialog.availableParentKeysModel.elementAt(i);
                        // The first matching column is moved, and the break ends the search,
                        // because removing at i shifts the remaining indices.
                        if (column.getColumnName().equals(foreignKeyAt.getPkColumnName())) {
                            this.dialog.availableParentKeysModel.removeElementAt(i);
                            this.dialog.selectedParentKeysModel.addElement(column);
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void execute() {
        // Clears the dialog's busy state whether the load succeeded, failed or found no parent
        // table.
        this.dialog.setBusyState(false);
    }
}
