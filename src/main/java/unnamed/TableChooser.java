/*
 * Lets the user pick a table from one library, listed as DBTable rows, or with sourceFileMode set,
 * a source file. choose starts a TableLoadTask and shows the chooser in a PanelDialog; the task
 * fills the rows from the connection manager's table list, from loadTables when that fails with
 * SQL error code -204, or from loadSourceFiles in source file mode. The chosen row is read back
 * with getSelectedTable.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class TableChooser extends ObjectChooser
{

    Main main;
    VDSystem system;
    String library;
    boolean sourceFileMode = false;
    /**
     * Set by choose and cleared by the next onActivated, which switches the busy state on.
     */
    private boolean loading = false;

    public TableChooser(Main main, VDSystem system, String lib)
    {
        this(main, system, lib, false);
    }

    public TableChooser(Main main, VDSystem system, String lib,
                        boolean sourceFileMode)
    {
        super(DBTable.class, new DBTableCellRenderer(true, false));

        String title = "Table Chooser - ";
        if (sourceFileMode)
            title = "Source File Chooser - ";

        setName(title + system.getSystem() + " - " + lib);

        this.main = main;
        this.system = system;
        library = lib;
        this.sourceFileMode = sourceFileMode;
    }

    public void choose(Component parent)
    {
        // loading is set before the task starts so onActivated knows to switch the busy state on.
        loading = true;
        (new TableLoadTask(this)).startThread();
        new PanelDialog(parent, this, true); 
    }

    ArrayList loadTables(Connection con) throws SQLException
    {
        ArrayList list = new ArrayList();
        ResultSet rs = null;
        String[] values = new String[]{"TABLE", "VIEW"};
        // A null catalog and null table-name pattern, with the library as schema pattern, list
        // every table and view in that library through JDBC metadata.
        rs = con.getMetaData().getTables(null, library, null, values);
        try
        {
        while (rs.next())
        {
            String name = rs.getString("TABLE_NAME");
            // Names are quoted by SqlTypeUtil.quoteIdentifier before going into the DBTable, while
            // catalog, schema, type and remarks are taken as returned.
            name = SqlTypeUtil.quoteIdentifier(name);
            list.add(new DBTable(rs.getString("TABLE_CAT"),
                                 rs.getString("TABLE_SCHEM"),
                                 name,
                                 rs.getString("TABLE_TYPE"),
                                 rs.getString("REMARKS")));

        }
        }
        finally
        {
        // The result set is closed even when reading a row throws; the SQLException still
        // propagates to TableLoadTask.
        if (rs != null)
        {
            rs.close();
            rs = null;
        }
        }



        return list;
    }

    ArrayList loadSourceFiles(String catalog)
    {
        ArrayList tables = new ArrayList();

        // Searches for *FILE objects with attribute "PF-SRC" and name *ALL in the library through
        // the connection manager; the catalog argument comes from the JDBC connection.
        ObjectReferenceSearch searcher = new ObjectReferenceSearch("*ALL",
                                                                   library,
                                                                   "*FILE",
                                                                   "PF-SRC");

        SimpleObjectResultList result = (SimpleObjectResultList)main.connectionManager.searchObjectReferences(system, searcher);

        // handle exception
        if (result.hasError())
        {
            // On error the returned list stays empty, and the error is shown unless it reports
            // cancellation.
            if (!result.getError().isCancelled())
            {
                MessageDialogs.showQueryResult(this, result.getError());
            }
        }
        // got results
        else
        {
            // add a table for each source file found

            ObjectNode node = null;

            for (int i = 0; i < result.getCount(); i++)
            {
                ObjectReferenceNew reference = null;

                node = ((ObjectSearchEntry)result.getItem(i)).getEntry();

                // Entries without a node or reference are skipped; each remaining file reference
                // becomes a DBTable through SqlTypeUtil.createTable.
                if (node != null)
                {
                    reference = node.getReference();
                    if (reference != null)
                    {
                        tables.add(SqlTypeUtil.createTable(catalog, reference.
                                getFileObjectReference()));
                    }
                }
            }
        }

        return tables;
    }

    public DBTable getSelectedTable()
    {
        // The cast matches DBTable.class, the row class given to the ObjectChooser constructor.
        return (DBTable)getSelectedValue();
    }

    // used by object chooser dialog to activate itself
    // and if needed, modify UI
    @Override
    public void onActivated()
    {
        // Acts only on the first activation after choose.
        if (loading)
        {
            setBusyState(true);
            loading = false;
        }
    }

    /**
     * Nothing is stored on selection; callers read the row through getSelectedTable.
     */
    @Override
    public void onSelect()
    {
    }
}
