/*
 * Fetches general information about one file from the connection manager and shows it as Label,
 * Keyword and Value rows in a table, under a menu bar whose File menu depends on whether the
 * file's attribute is "PF". The constructor builds the table and menu and fetches at once, and
 * load repeats the fetch under the busy indicator. Each fetch also stores a trigger count, a
 * journaled flag and, for views, an owner-check string for the getters. getContext returns null
 * until refresh builds an ActionContext, and dispose clears the references that refresh and the
 * fetch both read.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.util.AbstractList;

public class FileDescriptionPanel extends TabPanel implements Disposable, ActionHost {
    private com.evtenia.surveyor.Main main;

    private com.evtenia.surveyor.FileObjectReference fileRef;

    private com.evtenia.surveyor.VDSystem system;

    /**
     * isClosable returns this field. Only the error branch of loadDescription sets it, and nothing
     * sets it back to false.
     */
    private boolean loaded;

    private javax.swing.JMenuBar menuBar;

    private SortableTable table;

    /**
     * Stays null until refresh runs, so any caller of getContext before then gets null.
     */
    private ActionContext context = null;

    private int count = 0;
    private String description = "";
    private boolean flagged = false;

    public FileDescriptionPanel(com.evtenia.surveyor.Main main, com.evtenia.surveyor.FileObjectReference fileRef, com.evtenia.surveyor.VDSystem system) {
        this.main = main;
        this.fileRef = fileRef;
        this.system = system;

        this.setLayout(new java.awt.BorderLayout());

        table = new SortableTable(new TablePopupHandler(), "Label|200|Keyword|92|Value|350");
        table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
        table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.multiSelect=true;
        this.add(table.createPanel(), java.awt.BorderLayout.CENTER);

        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        javax.swing.JMenuItem menuItem;

        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu;
        if (fileRef.getObjectAttribute().equals("PF"))
            fileMenu = MenuFactory.createFullObjectMenu(this, main, system.getSystem(), false, false, false, '@');
        else
            fileMenu = MenuFactory.createDataObjectMenu(this, main, system.getSystem(), false, false, false, '@');
        MenuFactory.setMainMenuLabel(fileMenu);
        menuItem = MenuFactory.createObjectPropertiesItem(this);
        fileMenu.addSeparator();
        // The object properties item goes after a separator at the end of whichever menu the
        // attribute test chose.
        fileMenu.add(menuItem);
        menuBar.add(fileMenu);

        loadDescription();
    }

    @Override
    public void dispose() {
        // Once main is null, a later load throws inside loadDescription. The stack trace is
        // printed, and the main != null check skips the dialog.
        main = null;
        fileRef = null;
        system = null;
        table.clearRowListener();
    }

    @Override
    public ActionContext getContext() {
        return context;
    }

    @Override
    public void refresh() {
        context = new ActionContext(main, system, fileRef, this);
    }

    @Override
    public javax.swing.JMenuBar getMenuBar() {
        return menuBar;
    }

    private void loadDescription() {
        try {
            GeneralFileInfo info = main.connectionManager.getGeneralInfo(system, fileRef.getObjectName(), fileRef.getLibrary());
            count = info.getTriggerCount();
            if (info.isView()) {
                // Only views replace description. For any other file it keeps its last value,
                // which is "" until a view has been fetched.
                description = main.connectionManager.getFileOwnerCheck(system, fileRef);
            }
            flagged = info.isJournaled();
            // The error branch shows the message and leaves the table's rows as they were, so a
            // failed reload keeps showing the earlier data.
            if (info.hasError() == true) {
                loaded = true;
                MessageDialogs.confirm(this, info.getErrorMessage());
            } else {
                table.setRowsFromList((AbstractList) info.getRows());
                table.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (main != null) {
                MessageDialogs.confirm(this, e.toString());
            }
        }
    }

    @Override
    public void load() {
        // The busy flag wraps only this reload. The constructor's first fetch runs without it.
        Main.setBusy(this, true);
        loadDescription();
        Main.setBusy(this, false);
    }

    @Override
    public boolean isClosable() {
        return loaded;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
