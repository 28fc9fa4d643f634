/*
 * Shows the libraries of one system in a sortable table, loaded by a background task, and offers
 * object actions on them. The popup menu is built only when the connection grants object access,
 * and the same flag gates double-click properties. Selecting a row records the chosen object, and
 * refresh wraps it in an ActionContext that getContext hands to actions. refresh therefore has to
 * run before an action reads the context.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JMenu;

public final class JournalObjectListPanel extends TabPanel implements ContextProvider, TableActionListener {
    SortableTable listTable;
    VDSystem system;
    private JMenu popupMenu = null;
    Main main;
    private ObjectReferenceNew selectedObject;
    private ActionContext journalDialog = null;
    private boolean authorized;
    int selectedRow;

    public JournalObjectListPanel(Main main, VDSystem system) {
        this.system = system;
        this.main = main;

        setLayout(new BorderLayout());

        // The spec string alternates column titles with numbers. Column 0 holds the ObjectNode
        // that onRowSelected reads back.
        listTable = new SortableTable(this, "Library|117|Type|69|Description|344", new TextIconTableCellRenderer());
        add(listTable.createPanel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        loadObjects();

        this.authorized = this.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);
        if (this.authorized) {
            this.popupMenu = MenuFactory.createObjectMenu(this, this.main, system.getSystem(), true, false, true, '@');
        }
    }

    private void loadObjects() {
        // LoadJournalObjectsTask.execute clears this busy state when loading finishes.
        Main.setBusy(this, true);
        new LoadJournalObjectsTask(this).startThread();
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        selectedRow = row;
        if (popupMenu != null) {
            MenuFactory.showPopupWithinScreen(table, popupMenu.getPopupMenu(), x, y);
        }
    }

    @Override
    public ActionContext getContext() {
        return journalDialog;
    }

    @Override
    public void refresh() {
        journalDialog = new ActionContext(main, system, selectedObject, this);
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
        // Once the table is sorted, view and model rows differ, so the index is converted before
        // the model is read.
        int modelRow = listTable.viewToModel(row);
        selectedObject = new ObjectReferenceNew((ObjectNode) listTable.model.getValueAt(modelRow, 0));
    }

    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        if (authorized) {
            refresh();
            ObjectPropertiesAction.showProperties(this);
        }
    }

    @Override
    public void load() {
        Main.setBusy(this, true);
        loadObjects();
        Main.setBusy(this, false);
    }
}
