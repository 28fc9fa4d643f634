/*
 * Lets the user pick an output queue on an AS400 system from a table of queue paths loaded for the
 * library in the top LibraryPanel. choose and the panel's Load button call loadQueues, which turns
 * the library into a list filter and starts a QueueLoadTask; the task fills the table through
 * populateQueues. A row selection, or a name confirmed in QueueSelectDialog, goes through
 * setSelection, which splits "LIB/QUEUE" into library and queue names and builds an OutputQueue on
 * the shared connection. getConnection opens that connection on first use and keeps it for the
 * chooser's life.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.OutputQueue;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

public class OutputQueueChooser extends ObjectChooser
{

    private Main main;
    private VDSystem system;
    /**
     * Set by choose and cleared on the next onActivated.
     */
    private boolean pending = false;
    private String initialLibrary;

    /**
     * Package-visible so QueueLoadTask and QueueSelectDialog can pass it to toolbox calls once
     * getConnection has filled it.
     */
    AS400 connection = null;

    LibraryPanel libraryPanel = null;

    private String queueName = null;
    private String libraryName = null;
    private String selectedPath = null;
    private OutputQueue outputQueue = null;

    /**
     * Prepended to QueueSelectDialog's name.
     */
    String titlePrefix = "";

    public OutputQueueChooser(Main main, VDSystem system, 
                            String initialLibrary)
    {

        this(main, system, initialLibrary, "");
    }

    public OutputQueueChooser(Main main, VDSystem system, 
                            String initialLibrary, String titlePrefix)
    {
        super(2);

        setName("Output Queue Chooser - " + system.getSystem());

        this.main = main;
        this.system = system;
        this.initialLibrary = initialLibrary;
        this.titlePrefix = titlePrefix;

        Component libraryPanel = createLibraryPanel();
        add(libraryPanel, BorderLayout.NORTH);
    }

    protected Component createLibraryPanel()
    {
        // initialLibrary seeds the field; a null or blank one is ignored by setLibrary and the
        // combo keeps its own text.
        libraryPanel = new LibraryPanel(new LibraryClearListener(this));
        libraryPanel.setLibrary(initialLibrary);
        return libraryPanel;
    }

    public String getQueueName()
    {
        // A null result from closeAndGetSelection gives null; otherwise the queue name stored by
        // the last setSelection is returned.
        String string = super.closeAndGetSelection();
        if (string == null)
            return string;

        return queueName;
    }

    public OutputQueue getOutputQueue()
    {
        return outputQueue;
    }

    public String getLibraryName()
    {
        // The result of closeAndGetSelection is not checked here, so this and getSelectedPath
        // return whatever setSelection last stored, or null if it was never called.
        super.closeAndGetSelection();
        return libraryName;
    }

    public String getSelectedPath()
    {
        super.closeAndGetSelection();

        return selectedPath;
    }

    public void choose(Component parent)
    {
        // pending is set before loading starts; the queues load on a QueueLoadTask while the
        // PanelDialog shows this chooser.
        pending = true;
        loadQueues();
        new PanelDialog(parent, this, true);
    }

    // load output queues from the library specified in the
    // library panel
    final void loadQueues()
    {
        // Maps the special values to list filters, testing *ALLUSR before *ALL because "*ALLUSR"
        // also starts with "*ALL". Example: "*ALLUSR" becomes "%ALLUSR%", "*ALL" and an empty
        // entry become "%ALL%", and "QGPL" is passed on unchanged.
        String library = libraryPanel.getLibrary();

        // support *ALL or *ALLUSR values
        if (library.startsWith("*ALLUSR"))
        {
            library = "%ALLUSR%";
        }
        else if (library.startsWith("*ALL"))
        {
            library = "%ALL%";
        }
        else if (library == null || library.length() == 0)
        {
            library = "%ALL%";
        }

        (new QueueLoadTask(this, library)).startThread();
    }

    // returns reference to connection object for
    // current system
    final AS400 getConnection()
    {
        // Taken from the connection manager for this chooser's system on first use and reused by
        // later calls.
        if (connection == null)
        {
            connection = main.connectionManager.getAS400(system);
        }
        return connection;
    }

    void populateQueues(Enumeration queues)
    {
        ArrayList list = new ArrayList();
        String path = null;
        try
        {
            while (queues.hasMoreElements())
            {
                OutputQueue queue = (OutputQueue)queues.nextElement();
                // Null entries are skipped; each queue's IFS path is converted by
                // convertIfsToQsysPath before it becomes a row.
                if (queue != null)
                {
                    path = queue.getPath();

                    list.add(SurveyorUtilities.convertIfsToQsysPath(path));
                }
            }

            // The whole list replaces the model's items in one call; if the enumeration throws
            // first, the exception is printed and the table keeps its previous rows.
            tableModel.setItems(list);

            // Every column is set to a preferred width of 180 pixels after the rows are set.
            for (int i = 0; i < table.getColumnCount(); i++)
            {
                table.getColumnModel().getColumn(i).setPreferredWidth(180);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // used by object chooser dialog to activate itself
    // and if needed, modify UI
    @Override
    public void onActivated()
    {
        if (pending)
        {
            pending = false;
        }
    }

    // called when user has selected an item
    @Override
    public void onSelect()
    {
        setSelection(getSelectedText());
    }

    /**
     * path must contain '/': with "QGPL/PRT01" selectedPath keeps the whole string, queueName
     * becomes "PRT01" and libraryName "QGPL"; without a '/', substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public void setSelection(String path)
    {
        this.selectedPath = path;
        // strip leading path (for system queues)
        queueName = selectedPath.substring(selectedPath.indexOf('/') + 1);

        // grab library name
        libraryName = selectedPath.substring(0,selectedPath.indexOf('/'));

        // Uses the connection field as filled by getConnection, which QueueLoadTask and
        // QueueSelectDialog.submit both call; the path is rewritten by convertOutqPath first.
        outputQueue = new OutputQueue(connection, SurveyorUtilities.convertOutqPath(selectedPath));
    }

    public void showQueueDialog(Component parent, String initialLib)
    {
        // The manual-entry dialog gets this chooser as owner so its browse button can reopen the
        // table and its submit can store the selection here.
        QueueSelectDialog queueObjectDialog = new QueueSelectDialog(this, initialLib);

        new PanelDialog(parent, queueObjectDialog, true);
    }
}
