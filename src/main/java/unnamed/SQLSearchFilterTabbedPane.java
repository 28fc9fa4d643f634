/*
 * Shows an information tab followed by one tab per SQL search filter for a system. With a filter
 * name it shows the filters matching that name; without one, those for the system's database.
 * Selecting a tab makes it load its table. Table events record the active table, and refresh turns
 * its selected rows into references inside an action context that getContext returns to menus and
 * actions. The pane listens to the filter registry and rebuilds all tabs when filters change,
 * until dispose removes that listener.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SQLSearchFilterTabbedPane extends JTabbedPane
        implements Disposable, ContextProvider, ActionListener,
        ChangeListener, TableActionListener,
        SqlFilterChangeListener {

    /**
     * Package-visible because FilterLoadTask reads main and system through the tab's owner.
     */
    Main main;
    VDSystem system;
    /**
     * Null selects filters by database instead of by name.
     */
    private String filterName;
    private JLabel countLabel;
    /**
     * Each menu is built on the first right click on its object type and reused afterwards.
     */
    private JMenu pfMenu = null;
    private JMenu lfMenu = null;
    private JMenu triggerMenu = null;
    private JMenu procMenu = null;
    private JMenu functionMenu = null;
    private JMenu constraintMenu;
    private SortableTable selectedTable;
    /**
     * Built by refresh; null until refresh first runs.
     */
    private ActionContext operation = null;

    public SQLSearchFilterTabbedPane(Main mThread, VDSystem sys, String filterName) {
        super();
        main = mThread;
        system = sys;
        this.filterName = filterName;
        setUI(new ShiftedTabbedPaneUI());
        setTabPlacement(JTabbedPane.RIGHT);
        populateTabs();
        addChangeListener(this);
        // Paired with the removal in dispose.
        Main.libraryRegistry.addFilterListener(this);
    }

    private void populateTabs() {
        // The info tab comes first. createInfoPanel also creates countLabel, so it exists before
        // the count text is set below.
        addTab("Filter Information", Main.resources.infoIcon, createInfoPanel());
        ArrayList filters;
        if (filterName != null) {
            filters = Main.libraryRegistry.getSqlFilters(filterName, system.getSystem());
        } else {
            filters = Main.libraryRegistry.getSqlFiltersByDatabase(system.getSystem());
        }
        for (Iterator i = filters.iterator(); i.hasNext();) {
            SQLSearchFilter filter = (SQLSearchFilter) i.next();
            addTab(filter.getFilterName(), Main.resources.filterIcon,
                    new SQLSearchFilterTab(this, filter));
        }
        // For example, three filters give the text 3 SQL Search Filters available.
        countLabel.setText(
                filters.size() + " " + "SQL Search" +
                " " + "Filters available.");
    }

    private JPanel createInfoPanel() {
        JPanel entry = new JPanel();
        countLabel = new JLabel(" ");
        entry.add(countLabel);
        return entry;
    }

    public void refreshSelectedTab() {
        if (getSelectedComponent() instanceof SQLSearchFilterTab) {
            ((SQLSearchFilterTab) getSelectedComponent()).load();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // After a delete from a DeleteActionBase source, the selected tab's row count is shown
        // again with an empty note. No rows are reloaded here.
        if (command.equals("Delete Object") ||
                command.equals("Delete Database Object")) {
            if (e.getSource() instanceof DeleteActionBase) {
                if (getSelectedComponent() instanceof SQLSearchFilterTab) {
                    ((SQLSearchFilterTab) getSelectedComponent()).showStatus("");
                }
            }
        }
    }

    @Override
    public ActionContext getContext() {
        return operation;
    }

    @Override
    public void refresh() {
        // Works on the table recorded by onRowSelected, which must have run first, because
        // selectedTable starts null. At least one row must be selected, since node is read after
        // the loop.
        int[] index = getTable().getSelectedRows();
        ObjectReferenceNew[] list = new ObjectReferenceNew[index.length];
        ObjectNode node = null;
        for (int i = 0; i < index.length; i++) {
            // An existing LabeledReference is reused as is, and a constraint's own reference is
            // cast to a file reference. A procedure gets a new ProcReference; anything else gets a
            // FileObjectReference for member *FIRST.
            node = getRowObject(index[i]);
            if ((node.getReference() != null) &&
                    (node.getReference() instanceof LabeledReference)) {
                //has reference, get it
                list[i] = (LabeledReference) node.getReference();
            } else if (node.getType() == ObjectType.CONSTRAINT) {
                list[i] = (FileObjectReference) node.getReference();
            } else if (node.getType() == ObjectType.PROC) {
                list[i] = new ProcReference(node);
            } else {
                list[i] = new FileObjectReference(node, "*FIRST");
            }
        }
        // The system is looked up from the last row's library, so all selected rows are taken to
        // share that system.
        operation = new ActionContext(main, main.findSystem(node.getLibrary()), list,
                this, getTable());
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
        setTable(table);
    }

    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        // refresh runs first so the chosen action sees a context for the current selection.
        refresh();
        ObjectNode node = getRowObject(row);
        // Procedures are executed, functions do nothing, and every other type shows its
        // properties.
        if (node.getType() == ObjectType.PROC) {
            ExecuteProcedureAction.execute(this);
        } else if (node.getType() != ObjectType.FUNCTION) {
            ObjectPropertiesAction.showProperties(this);
        }
    }

    private ObjectNode getRowObject(int row) {
        return (ObjectNode) getTable().model.getValueAt(getTable().convertRowIndex(row), 0);
    }

    @Override
    public void onRowRightClicked(SortableTable src, int row, int x, int y) {
        // Types without a menu get null, so no popup appears.
        JMenu defaultMenu = getMenuFor(getRowObject(row));
        if (defaultMenu != null) {
            // All items are enabled again each time, because the menus are shared and an earlier
            // popup may have disabled some.
            MenuFactory.setMenuItemsEnabled(defaultMenu, true);
            if (src.getSelectedRowCount() > 1) {
                // With several rows selected, only data area items stay enabled. A single
                // constraint row also binds the constraint menu's items to that row's reference.
                MenuFactory.enableOnlyDataAreaItems(defaultMenu);
            } else if (defaultMenu == constraintMenu) {
                MenuFactory.bindSjItemsToReference(constraintMenu, getRowObject(row).getReference());
                MenuFactory.setMenuItemsEnabled(constraintMenu, true);
            }
            MenuFactory.showPopupWithinScreen(src, defaultMenu.getPopupMenu(), x, y);
        }
    }

    private JMenu getMenuFor(ObjectNode node) {
        JMenu menu = null;
        if (node.getType() == ObjectType.PF_FILE) {
            if (pfMenu == null) {
                pfMenu = MenuFactory.createFullObjectMenu(this, main,
                        system.getSystem(), true, false, false, '#');
            }
            menu = pfMenu;
        } else if (node.getType() == ObjectType.LF_FILE) {
            if (lfMenu == null) {
                lfMenu = MenuFactory.createDataObjectMenu(this, main,
                        system.getSystem(), true, false, false, '#');
            }
            menu = lfMenu;
        } else if (node.getType() == ObjectType.TRIGGER) {
            if (triggerMenu == null) {
                triggerMenu = MenuFactory.createObjectMenuWithSettings(this, main,
                        system.getSystem(), false, true, '#');
            }
            menu = triggerMenu;
        } else if (node.getType() == ObjectType.PROC) {
            if (procMenu == null) {
                procMenu = MenuFactory.createProcedureObjectMenu(this, main,
                        system.getSystem(), false);
            }
            menu = procMenu;
        } else if (node.getType() == ObjectType.FUNCTION) {
            if (functionMenu == null) {
                functionMenu = MenuFactory.createFunctionObjectMenu(this, main, system.getSystem(), false);
            }
            menu = functionMenu;
        } else if (node.getType() == ObjectType.CONSTRAINT) {
            if (constraintMenu == null) {
                // Built with the same call as the trigger menu but kept as a separate menu,
                // because onRowRightClicked compares against constraintMenu by identity.
                constraintMenu = MenuFactory.createObjectMenuWithSettings(this, main,
                        system.getSystem(), false, true, '#');
            }
            menu = constraintMenu;
        }
        return menu;
    }

    private SortableTable getTable() {
        return selectedTable;
    }

    private void setTable(SortableTable table) {
        selectedTable = table;
    }

    @Override
    public void onFiltersChanged(SqlFilterChangeEvent evt) {
        // Detached while the tabs are rebuilt, so removeAll and addTab cannot trigger table loads
        // through stateChanged; attached again afterwards.
        removeChangeListener(this);
        removeAll();
        populateTabs();
        addChangeListener(this);
    }

    @Override
    public void dispose() {
        // main and system become null, so the pane should not be repopulated or used after
        // dispose.
        main = null;
        system = null;
        removeChangeListener(this);
        Main.libraryRegistry.removeFilterListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Selecting a filter tab triggers its one-time table build and first load; the info tab is
        // skipped.
        int n = getSelectedIndex();
        if ((getComponentAt(n) != null) &&
                (getComponentAt(n) instanceof SQLSearchFilterTab)) {
            ((SQLSearchFilterTab) getComponentAt(n)).loadTable();
        }
    }
}
