/*
 * Loads the rows of a TableChooser: doInBackground picks the list's source by the chooser's mode,
 * sorts it and sets it on the chooser's table model, reporting SQL failures in a dialog. Whatever
 * happens the busy state is cleared and every column gets a preferred width of 150; execute clears
 * the busy state again.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

class TableLoadTask extends BackgroundTask
{
    final TableChooser owner;

    TableLoadTask(TableChooser owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public Object doInBackground()
    {
        ArrayList tableList = new ArrayList();

        try
        {
            Connection con = owner.main.connectionManager.getJdbcConnection(owner.system);
            try
            {
                // A null connection leaves the list empty, so the table is set to no rows.
                if (con != null)
                {

                    if (owner.sourceFileMode)
                    {
                        tableList = owner.loadSourceFiles(con.getCatalog());
                    }
                    else
                    {
                        tableList = owner.main.connectionManager.getTableList(con, owner.system, owner.library);
                    }

                }
            }
            catch (SQLException sqle)
            {
                // Error code -204 from the first attempt switches to reading JDBC metadata through
                // loadTables; an SQLException from that fallback, or any other code rethrown
                // below, goes to the outer catch.
                if (sqle.getErrorCode() == -204)
                {
                    tableList = owner.loadTables(con);
                }
                else
                {
                    throw sqle;
                }
            }

            // Collections.sort needs every element to be Comparable, here DBTable; sorting happens
            // before the rows reach the model.
            Collections.sort(tableList);
            owner.tableModel.setRows(tableList);
        }
        catch (SQLException sqe)
        {
            // The error code is printed and the exception shown over the chooser's parent frame;
            // the model keeps its previous rows.
            System.out.println("err=" + sqe.getErrorCode());
            MessageDialogs.showException(Main.getParentFrame(owner), sqe);
        }
        finally
        {
            // Runs on success and failure alike.
            owner.setBusyState(false);

            for (int i = 0; i < owner.table.getColumnCount(); i++)
            {
                owner.table.getColumnModel().getColumn(i).setPreferredWidth(150);
            }
        }
        return null;
    }

    @Override
    public void execute()
    {
        owner.setBusyState(false);
    }
}
