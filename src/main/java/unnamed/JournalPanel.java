/*
 * Shows journal information for one file in a sortable table whose rows come from the connection
 * manager, filled once at construction and again on each load(). Selecting a row turns its first
 * two columns into an object reference of type "*JRN" and rebuilds the action context around it.
 * Double-click opens properties for that context, and right-click shows a journal popup menu that
 * is built once and reused.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.ListSelectionModel;

public class JournalPanel extends TabPanel implements ContextProvider, TableActionListener {
    private SortableTable table;
    private FileObjectReference fileRef;
    private VDSystem system;
    private Main main;
    /**
     * Stays null until refresh runs, which only this class does after a row is selected, so
     * getContext returns null before any selection.
     */
    private ActionContext actions = null;
    private JMenu popupMenu = null;
    /**
     * Set only by onRowSelected; before that, refresh would build a context with a null object
     * reference.
     */
    private ObjectReferenceNew objectRef = null;

    public JournalPanel(Main mainObject, FileObjectReference fileRef,
                        VDSystem system, Boolean visible) {
        this.fileRef = fileRef;
        this.system = system;
        this.main = mainObject;
        setLayout(new BorderLayout());
        // The column string alternates each header name with a number, separated by '|', giving
        // six columns from "Journal" to "Last Started".
        table = new SortableTable(this,
                "Journal|105|" +
                        "Library|105|" +
                        "Current|105|" +
                        "Images|105|" +
                        "Omitted|104|" +
                        "Last Started|130",
                new TextIconTableCellRenderer()
        );
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(table.createPanel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Rows are loaded synchronously here, so building the panel waits on the server call.
        loadJournal();
    }

    private void loadJournal() {
        // Any failure, including the raw cast below, is only printed; the table keeps whatever
        // rows it had and no message reaches the user.
        try {
            FileInfoResult result =
                    main.connectionManager.getJournalInfo(system,
                            fileRef.getFileName(), fileRef.getLibrary()
                    );
            // The rows are cast to AbstractList without a check, so another list type throws
            // ClassCastException, which the catch absorbs.
            table.setRowsFromList((AbstractList) result.getRows());
            table.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ActionContext getContext() {
        return actions;
    }

    @Override
    public void refresh() {
        // Does not reload rows; it only rebuilds the action context from the current objectRef and
        // table.
        actions = new ActionContext(main, system, objectRef, this, table);
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
        // row is a view index, so viewToModel maps it before reading the model; without it a
        // sorted table would name the wrong journal. Column 0 is the journal name and column 1 its
        // library.
        String objectName = this.table.model.getValueAt(this.table.viewToModel(row), 0).toString();
        String library = this.table.model.getValueAt(this.table.viewToModel(row), 1).toString();

        objectRef = new ObjectReferenceNew(objectName, library, "*JRN");
        refresh();
    }

    @Override
    public void onRowDoubleClicked(SortableTable source, int selectedRow) {
        ObjectPropertiesAction.showProperties(this);
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        // Built lazily on the first right-click and kept for later ones.
        if(popupMenu == null) {
            popupMenu = MenuFactory.createJournalMenu(this);
        }
        MenuFactory.showPopupWithinScreen(this.table, popupMenu.getPopupMenu(), x,y);
    }

    @Override
    public void load() {
        // Busy is set and cleared around the reload; a failure inside loadJournal is caught there,
        // so the clear still runs.
        Main.setBusy(this, true);
        loadJournal();
        Main.setBusy(this, false);
    }
}
