/*
 * Owns the single JDBC connection used by a stored-procedure editor window and chooses how it is
 * opened. connect, setSystem and the "Current Properties" and "Preference Properties" menu actions
 * prefer an AS400JDBCDataSource, either from preferences or from the connection properties dialog.
 * Without one they fall back to a plain connection from main.connectionManager. The connected flag
 * records which kind is held: only data-source connections set it, and both setConnection and
 * closeConnection close a connection only while it is set. Each change of mode is reported to the
 * ConnectionStatus through onAction.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ConnectionManager
    implements ActionListener
{
    protected Main main = null;
    private Connection connection = null;
    private VDSystem system = null;
    private ConnectionStatus manager = null;
    private AS400JDBCDataSource dataSource = null;
    private boolean connected = false;
    private Component parent = null;
    /**
     * MODE_SQL and MODE_NAMING are the codes passed to ConnectionStatus.onAction and to
     * appendNamingTo.
     */
    public static int MODE_SQL = 0;
    public static int MODE_NAMING = 1;

    public ConnectionManager(ConnectionStatus manager, Main main,
                             VDSystem system, Component parent)
    {
        this(manager, main, system, null, parent);
    }

    public ConnectionManager(ConnectionStatus manager, Main main,
                             VDSystem system, Connection connection, Component parent)
    {
        this.connection = connection;
        this.main = main;
        this.system = system;
        this.parent = parent;
        this.manager = manager;
    }

    /**
     * Does nothing when a connection is already held. Any exception is printed and swallowed, so
     * on failure the connection stays null.
     */
    public void connect()
    {
        try {
            if (getConnection() == null)
            {
                dataSource = getStoredProcedureDataSource();
                if (dataSource != null)
                {
                    applyDataSource();
                }
                else
                {
                    // A plain connection is stored with connected false, so later calls to
                    // setConnection or closeConnection will not close it.
                    setConnection(openConnection(), false);
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();
        JMenu main = new JMenu("Main");
        JMenuItem item = new JMenuItem("Exit");
        item.addActionListener(this);
        main.add(item);

        JMenu connection = new JMenu("Connection");

        item = new JMenuItem("Current Properties");
        item.addActionListener(this);
        connection.add(item);

        item = new JMenuItem("Preference Properties");
        item.addActionListener(this);
        connection.add(item);

        bar.add(main);
        bar.add(connection);
        return bar;
    }

    /**
     * Returns the result of SqlTypeUtil.deepCopy on the preference data source, or null when
     * preferences hold none.
     */
    private AS400JDBCDataSource getStoredProcedureDataSource()
    {
        AS400JDBCDataSource src = Main.prefs.getStoredProcedureJDBCDataSource();
        if (src != null)
        {
            return(AS400JDBCDataSource)SqlTypeUtil.deepCopy(src);
        }
        return src;
    }

    /**
     * Requires dataSource to be non-null. Any SQLException from opening the connection reaches the
     * caller before the status is changed, so a failed open leaves MODE_NAMING unreported.
     */
    private void applyDataSource() throws SQLException
    {
        AS400DataSources.applySystemDefaults(dataSource, getConnectionSystem());
        setConnection(dataSource.getConnection(), true);
        manager.onAction(MODE_NAMING);
        String lib = dataSource.getLibraries();
        // The command runs only for a library list matching LIBL together with system naming; any
        // other combination just uses the data source as configured.
        if ((lib != null) && (LibraryListType.LIBL.matches(lib)) && (dataSource.getNaming().equals("system")))
        {
            IBMiSessionManager.runStaticCommand(getConnection(),
                    SqlTypeUtil.separatorFor("system"), getConnectionSystem().getUserID());
        }
    }

    /**
     * The old connection is closed here only if it was data-source backed.
     */
    private void setConnection(Connection connection, boolean on)
    {
        if ((getConnection() != null) && (isConnected()))
        {
            try
            {
                getConnection().close();
            }
            catch (SQLException si)
            {
                si.printStackTrace();
            }
        }
        this.connection = connection;
        connected = on;
    }

    private Connection openConnection()
    {
        return main.connectionManager.getJdbcConnection(getConnectionSystem());
    }

    public VDSystem getConnectionSystem()
    {
        return system;
    }


    /**
     * Acts only when the new system has a different system name; a null or same-named system
     * changes nothing. The current system must already be set, because its name is read for the
     * comparison.
     */
    public void setSystem(VDSystem system)
    {
        if ((system != null) && (!system.getSystem().equals(getConnectionSystem().getSystem())))
        {
            this.system = system;
            // With no connection open, only the stored system changes; the next connect will use
            // it.
            if (getConnection() == null) return;
            // A data-source connection is reopened through the data source against the new system;
            // on failure the connection is dropped.
            if (isConnected()) {
                closeConnection();
                try
                {
                    applyDataSource();
                }
                catch (SQLException si) {
                    si.printStackTrace();
                    setConnection(null, false);
                }
            }
            else {
                setConnection(openConnection(), false);
            }
        }
    }

    public Connection getConnection()
    {
        return connection;
    }

    public AS400JDBCDataSource getDataSource()
    {
        return dataSource;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void closeConnection()
    {
        if (isConnected())
        {
            try
            {
                if (getConnection() != null)
                    getConnection().close();
            }
            catch (SQLException s) {
                s.printStackTrace();
            }
        }
    }

    /**
     * Handles the three menu items built by createMenuBar; their labels are the action commands
     * compared here.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if ("Current Properties".equals(command)) {
            boolean create = false;
            // With no data source yet, a default one is created so the dialog has something to
            // edit; create records this so no connection is closed afterwards.
            if (dataSource == null)
            {
                create = true;
                dataSource = AS400DataSources.createDefaultDataSource();
            }
            DataSourceOptionsPanel p = new DataSourceOptionsPanel(dataSource);
            JOptionPane pane = new JOptionPane(p, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            JDialog d = pane.createDialog(parent, "Connection Properties");
            // The dialog returned by createDialog is modal, so setVisible blocks until the user
            // closes it and getValue is read afterwards.
            d.setVisible(true);
            Object selectedValue = pane.getValue();
            // Only the OK button yields an Integer equal to OK_OPTION; Cancel, or closing the
            // window, leaves the connection as it is.
            if (((selectedValue instanceof Integer)) &&
                    (((Integer)selectedValue).intValue() == JOptionPane.OK_OPTION)) {
                p.getDataSource();
                if (!create) closeConnection();
                try
                {
                    applyDataSource();
                }
                catch (SQLException si)
                {
                    si.printStackTrace();
                    // A failed reopen drops the stored connection only while it is flagged as a
                    // data-source connection.
                    if (isConnected()) setConnection(null, false);
                }
            }
        }
        else if ("Preference Properties".equals(command)) {
            PreferencesDialog p = new PreferencesDialog(new StoredProcedurePanel(Main.prefs),
                                                        "Stored Procedure - [Preferences]");
            new PanelDialog(parent, p, true);
            // Nothing changes unless the preferences were saved and the user then answers yes.
            if (p.wasSaved()) {
                int rtn = JOptionPane.showConfirmDialog(parent,
                        "Would you like to set the current connection properties to the Preference Properties?",
                        "Connection Properties", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (rtn == JOptionPane.YES_OPTION) {
                    dataSource = getStoredProcedureDataSource();
                    // When the saved preferences hold no data source, a plain connection is opened
                    // and the status is switched back to MODE_SQL.
                    if (dataSource != null)
                    {
                        try
                        {
                            applyDataSource();
                        }
                        catch (SQLException si)
                        {
                            si.printStackTrace();
                        }
                    }
                    else {
                        setConnection(openConnection(), false);
                        manager.onAction(MODE_SQL);
                    }
                }
            }
        } else if (command.equals("Exit")) {
            SurveyorUtilities.disposeWindow(parent);
        }
    }

    /**
     * MODE_SQL sets the body type to "sql"; MODE_NAMING takes it from the current data source's
     * naming setting; any other mode leaves the routine unchanged.
     */
    public void appendNamingTo(int mode, Routine r)
    {
        if (mode == MODE_SQL) {
            r.setBodyType("sql");
        }
        else if (mode == MODE_NAMING)
            r.setBodyType(getDataSource().getNaming());
    }
}
