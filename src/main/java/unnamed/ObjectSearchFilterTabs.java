/*
 * Shows the object search filters for one system as tabs down the right side. The first tab is an
 * information tab with a count, followed by one FilterResultsPanel per filter: either those
 * matching a search name or all filters for the system's database. Selecting a tab builds and
 * loads that filter's result table, and the registry's filter change notification rebuilds every
 * tab. Row events from the result tables record the clicked table and object, which refresh turns
 * into the ActionContext that getContext hands out. dispose detaches this pane from the registry
 * and from its own change events.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectSearchFilterTabs extends JTabbedPane implements Disposable, ContextProvider, ActionListener, ChangeListener, TableActionListener, FilterChangeListener {

    /**
     * Context menus are kept per object type and reused across right clicks; getMenuFor creates
     * each one on first need.
     */
    private JMenu ddmFileMenu;
    private JMenu physicalFileMenu;
    private JMenu logicalFileMenu;
    private JMenu dataAreaMenu;
    private JMenu otherObjectMenu;
    private JMenu libraryMenu;
    private JMenu saveFileMenu;
    private JMenu journalMenu;
    /**
     * Last single object selected or right-clicked; refresh reads it when at most one row is
     * selected.
     */
    private ObjectReferenceNew selectedObject;
    /**
     * Result table that last reported a row selection. Each filter tab has its own table, so this
     * follows the one the user last selected a row in.
     */
    private SortableTable table;
    private JLabel countLabel;
    /**
     * Built by refresh and returned by getContext; null until refresh first runs.
     */
    private ActionContext rowMenuHandler = null;
    Main main;
    VDSystem system;
    /**
     * When null, loadTabs takes every filter for the system's database instead of the filters
     * matching this name.
     */
    private String searchName;


    /**
     * loadTabs runs before the change listener is added, so adding the tabs builds no result
     * table; a table is built only when the user selects its tab.
     */
    public ObjectSearchFilterTabs(Main main, VDSystem system, String searchName) {
        this.main = main;
        this.system = system;
        this.searchName = searchName;
        setUI(new ShiftedTabbedPaneUI());
        setTabPlacement(SwingConstants.RIGHT);
        loadTabs();
        addChangeListener(this);
        Main.systemRegistry.addFilterChangeListener(this);

    }
    /**
     * The information tab always comes first, and createInfoPanel creates countLabel before the
     * count text is set at the end. For example, two filters give three tabs and the text "2
     * Object Search Filters available."
     */
    private void loadTabs() {
        this.addTab("Filter Information", Main.resources.filterInfoIcon, createInfoPanel());
        ArrayList filters;
        if (searchName != null) {
            filters=Main.systemRegistry.getFilters(searchName, system.getSystem());
        }else {
            filters=Main.systemRegistry.getFiltersByDatabase(system.getSystem());
        }
        Iterator iter=filters.iterator();
        while(iter.hasNext()){
            ObjectSearchFilter filter= (ObjectSearchFilter)iter.next();
            this.addTab(filter.getFilterName(), Main.resources.filterIcon, new FilterResultsPanel(this,filter));
        }
        countLabel.setText(filters.size() + " " + "Object Search" + " " + "Filters available.");
    }
    private JPanel createInfoPanel() {
        JPanel panel = new JPanel();
        countLabel = new JLabel(" ");
        panel.add(countLabel);
        return panel;
    }
    @Override
    public void stateChanged(ChangeEvent e) {
        int selectedIndex = getSelectedIndex();
        if (getComponentAt(selectedIndex) != null) {
            if (getComponentAt(selectedIndex) instanceof FilterResultsPanel) {
                ((FilterResultsPanel)getComponentAt(selectedIndex)).buildTable();
            }
        }

    }
    /**
     * Reloads the selected filter's results; nothing happens when the information tab is selected.
     */
    public void refreshSelectedTab() {
        if (getSelectedComponent() instanceof FilterResultsPanel) {
            ((FilterResultsPanel)getSelectedComponent()).load();
        }
    }
    @Override
    public void dispose() {
        this.main = null;
        this.system = null;
        this.removeChangeListener(this);
        Main.systemRegistry.removeFilterChangeListener(this);
    }
    @Override
    public ActionContext getContext() {
        return rowMenuHandler;
    }
    @Override
    public void refresh() {
        // Relies on the table recorded by onRowSelected. With several rows selected, the
        // context carries all of them; otherwise it carries the last single selection.
        if (getTable().getSelectedRowCount() > 1) {
            rowMenuHandler = new ActionContext(main,system,getSelectedObjects(), this, getTable());
        } else {
            rowMenuHandler = new ActionContext(main,system,getSelectedObject(), this, getTable());
        }
    }
    /**
     * Maps each selected view row to its model row and takes the ObjectNode in column 0. It uses
     * the node's reference, or one built from the node, as referenceOf does for a single row.
     */
    private ObjectReferenceNew[] getSelectedObjects() {
        ObjectNode node =null;
        int[] selectedRows =getTable().getSelectedRows();
        ObjectReferenceNew[] objects = new ObjectReferenceNew[selectedRows.length];
        for (int i = 0; i< selectedRows.length; i++) {
            node=(ObjectNode)getTable().tableModel.getValueAt(getTable().toModelRow(selectedRows[i]), 0);
            objects[i] = node.getReference();
            if (objects[i] == null) {
                objects[i] = new ObjectReferenceNew(node);
            }
        }
        return objects;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        if ((command.equals("Delete Object") || command.equals("Delete Database Object")) && (evt.getSource() instanceof DeleteActionBase)) {
            if (getSelectedComponent() instanceof FilterResultsPanel) {
                ((FilterResultsPanel)getSelectedComponent()).setStatus("");
            }
        }
    }
    @Override
    public void onRowSelected(SortableTable table, int row) {
        setTable(table);
        ObjectNode node = (ObjectNode)table.tableModel.getValueAt(table.toModelRow(row), 0);
        setSelectedObject(referenceOf(node));
    }
    /** The node's own reference, or one built from the node when it has none. */
    private static ObjectReferenceNew referenceOf(ObjectNode node) {
        ObjectReferenceNew reference = node.getReference();
        if (reference == null) {
            reference = new ObjectReferenceNew(node);
        }
        return reference;
    }
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        refresh();
        ObjectPropertiesAction.showProperties(this);
    }
    @Override
    public void onRowRightClicked(SortableTable table, int row, int xPos, int yPos) {

        ObjectNode node = (ObjectNode)table.tableModel.getValueAt(table.toModelRow(row), 0);
        JMenu menu;
        if (table.getSelectedRowCount() > 1) {
            JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(MenuFactory.createRemoveLibraryItem((ContextProvider)this, ' ', main, node.getLibrary()));
            popupMenu.add(MenuFactory.createFtpMenu(main, node.getLibrary(), this));
            MenuFactory.showPopupWithinScreen(table, popupMenu, xPos, yPos);
        } else {
            setSelectedObject(referenceOf(node));
            menu = getMenuFor(node);
            if (menu != null) {
                MenuFactory.showPopupWithinScreen(table, menu.getPopupMenu(), xPos, yPos);
            }
        }
    }
    /**
     * For example, an OTHER_OBJECT node whose reference type is "*JRN" gets journalMenu. An
     * OTHER_OBJECT that matches none of the earlier checks and is not a save file gets
     * otherObjectMenu. Types outside these cases return null.
     */
    private JMenu getMenuFor(ObjectNode node) {
        // Each menu is created once per type and reused. The data area, journal and save file
        // checks must precede the general OTHER_OBJECT case, which would otherwise catch them.
        // Only the other-object and save file menus are rebound to the node's reference on reuse.
        if (node.getType() == ObjectType.DDM_FILE) {
            if (ddmFileMenu == null) {
                ddmFileMenu = MenuFactory.createObjectOnlyMenu(this, main, system.getSystem(),true, true, '#');
            }
            return ddmFileMenu;
        }
        if (node.getType() == ObjectType.PF_FILE || node.getType() == ObjectType.LF_FILE) {
            if (node.getType() == ObjectType.PF_FILE) {
                if (physicalFileMenu == null) {
                    physicalFileMenu = MenuFactory.createFullObjectMenu(this, main, system.getSystem(),true,false,false, '#');
                }
                return physicalFileMenu;
            } else {
                if (logicalFileMenu == null) {
                    logicalFileMenu = MenuFactory.createDataObjectMenu(this, main, system.getSystem(),true,false,false, '#');
                }
                return logicalFileMenu;
            }
        }
        if (node.getType() == ObjectType.OTHER_OBJECT && "*DTAARA".equals(node.getReference().getObjectType())) {
            if (dataAreaMenu == null) {
                dataAreaMenu = MenuFactory.createDataAreaMenu(this, main, system.getSystem(), false, true, '#');
            }
            return dataAreaMenu;
        }
        if (node.getType() == ObjectType.OTHER_OBJECT && "*JRN".equals(node.getReference().getObjectType())) {
            if (journalMenu == null) {
                journalMenu = MenuFactory.createJournalMenu(this, main, system.getSystem(), false, true, '#');
            }
            return journalMenu;
        }
        if (node.getType() == ObjectType.OTHER_OBJECT && node.getReference().isSaveFile()) {
            if (saveFileMenu == null) {
                saveFileMenu = MenuFactory.createObjectReferenceSubMenu(this, main, system.getSystem(), false, true, '#', node.getReference());
            }else {
                MenuFactory.bindObjectReferenceToItems(saveFileMenu, node.getReference());
            }
            return saveFileMenu;
        }
        if (node.getType() == ObjectType.OTHER_OBJECT) {
            if (otherObjectMenu == null) {
                otherObjectMenu = MenuFactory.createObjectReferenceMenu(this, main, system.getSystem(), false, true, '#', node.getReference());
            }else {
                MenuFactory.bindObjectReferenceToItems(otherObjectMenu, node.getReference());
            }
            return otherObjectMenu;
        }
        if (node.getType() == ObjectType.LIBRARY) {
            if (libraryMenu == null) {
                libraryMenu = MenuFactory.createCompactObjectMenu(this, main, system.getSystem(), true, false,true, '#');
            }
            return libraryMenu;
        }
        return null;
    }

    private void setSelectedObject(ObjectReferenceNew selectedObject) {
        this.selectedObject = selectedObject;
    }
    private ObjectReferenceNew getSelectedObject() {
        return selectedObject;
    }
    private SortableTable getTable() {
        return table;
    }
    private void setTable(SortableTable table) {
        this.table = table;
    }
    // Rebuilds the tabs when the saved object search filters change.
    @Override
    public void filtersChanged(FilterChangeEvent change) {
        this.removeChangeListener(this);
        this.removeAll();
        this.loadTabs();
        this.addChangeListener(this);
    }
    
}
