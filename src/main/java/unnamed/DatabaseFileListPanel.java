/*
 * Lists the file objects under one object reference in a sortable, multi-select table, and offers
 * a popup menu for each file type. The constructor builds the table and the footer, then starts
 * DatabaseFileListLoader. The loader reads this panel's filter, terminology, extendedMode, main
 * and system fields, and it writes the rows and the count back into table and footer. refresh
 * turns the current selection into the ActionContext that getContext hands out, and that context
 * stays null until refresh runs.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.ListSelectionModel;

/**
 * Panel used to list JDBC file objects
 */
public final class DatabaseFileListPanel extends TabPanel implements ContextProvider, ActionListener, TableActionListener {

    SortableTable table;
    VDSystem system;
    ObjectReferenceNew objectRef;
    JMenu physicalFileMenu = null;
    JMenu logicalFileMenu = null;
    Main main;
    String filter;
    boolean extendedMode;
    NamingTerminology terminology;
    int selectedRow;
    ActionContext helper = null;
    ObjectCountLabel footer;

    public DatabaseFileListPanel(Main main, ObjectReferenceNew objectRef, VDSystem system, Boolean preview, String filter) {
        this.system = system;
        this.objectRef = objectRef;
        this.main = main;
        this.filter = filter;
        setLayout(new BorderLayout(0, 5));
        // Bit value 64 of the preference mask turns on the extended columns. It is read once, so
        // getColumnSpec and the loader see the same mode for the panel's whole life.
        this.extendedMode = MaskUtil.isFlagSet(Main.prefs.getMask(), 64);
        this.terminology = NamingTerminology.fromNamingSetting();
        table = new SortableTable(this, getColumnSpec(), new FilterModel());
        table.multiSelect = true;
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(table.createPanel(), BorderLayout.CENTER);
        // footer must exist before refreshData, because DatabaseFileListLoader.execute writes the count
        // into it.
        add(footer = new ObjectCountLabel(), BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The busy flag set in refreshData is cleared by DatabaseFileListLoader.execute.
        refreshData();
    }

    /**
     * Returns name|width pairs. Extended mode adds the size and date columns. Any terminology
     * other than ISERIES_TERMINOLOGY widens Name from 108 to 200 and appends System Name. The
     * result is 12 columns for extended iSeries, 13 for extended other, 5 for plain iSeries and 6
     * for plain other.
     */
    private String getColumnSpec() {
        if (extendedMode) {
            if (terminology == NamingTerminology.ISERIES_TERMINOLOGY) {
                return "Name|108|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167";
            }
            return "Name|200|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167|System Name|108";
        }
        if (terminology == NamingTerminology.ISERIES_TERMINOLOGY) {
            return "Name|108|Library|88|Type|53|Description|238|Attrib|76";
        }
        return "Name|200|Library|88|Type|53|Description|238|Attrib|76|System Name|108";
    }

    private void refreshData() {
        Main.setBusy(this, true);
        (new DatabaseFileListLoader(this)).startThread();
    }

    /**
     * Each selected view row is mapped to its model row before column 0 is read, so a sorted table
     * still yields the clicked objects. A node without a reference gets a new reference to its
     * *FIRST member. Otherwise the node's own reference supplies its first-member reference.
     */
    private FileObjectReference[] getSelectedObjects() {
        ObjectNode node = null;
        int[] rows = table.getSelectedRows();
        FileObjectReference refs[] = new FileObjectReference[rows.length];
        for (int i = 0; i < rows.length; i++) {
            node = (ObjectNode) table.model.getValueAt(table.toModelRow(rows[i]), 0);
            if (node.getReference() == null) {
                refs[i] = new FileObjectReference(node, "*FIRST");
            } else {
                refs[i] = node.getReference().getFileObjectReferenceFirstMember();
            }
        }
        return refs;
    }

    @Override
    public void onRowRightClicked(SortableTable source, int rowIndex, int x, int y) {
        selectedRow = rowIndex;
        ObjectNode node = (ObjectNode) table.model.getValueAt(table.toModelRow(selectedRow), 0);
        // Only PF_FILE and LF_FILE rows get a menu, and any other type shows nothing. Each menu is
        // built on first use and then reused. With more than one row selected, only the data-area
        // items stay enabled.
        if (node.getType() == ObjectType.PF_FILE) {
            if (physicalFileMenu == null) {
                physicalFileMenu = MenuFactory.createObjectMenu(this, main, system.getSystem(), true, false, false, '#');
            }
            if (source.getSelectedRowCount() > 1) {
                MenuFactory.enableOnlyDataAreaItems(physicalFileMenu);
            } else {
                MenuFactory.setMenuItemsEnabled(physicalFileMenu, true);
            }
            MenuFactory.showPopupWithinScreen(table, physicalFileMenu.getPopupMenu(), x, y);
        } else if (node.getType() == ObjectType.LF_FILE) {
            if (logicalFileMenu == null) {
                logicalFileMenu = MenuFactory.createFileObjectMenu(this, main, system.getSystem(), true, false, false, '#');
            }
            if (source.getSelectedRowCount() > 1) {
                MenuFactory.enableOnlyDataAreaItems(logicalFileMenu);
            } else {
                MenuFactory.setMenuItemsEnabled(logicalFileMenu, true);
            }
            MenuFactory.showPopupWithinScreen(table, logicalFileMenu.getPopupMenu(), x, y);
        }
    }

    @Override
    public void onRowSelected(SortableTable source, int row) {
    }

    @Override
    public void onRowDoubleClicked(SortableTable source, int row) {
        // The context is rebuilt from the current selection first, so the properties action acts
        // on the row that was double-clicked.
        refresh();
        ObjectPropertiesAction.showProperties(this);
    }

    @Override
    public void load(){
        refreshData();
    }

    @Override
    public ActionContext getContext() {
        return helper;
    }
       
    @Override
    public void refresh() {
        FileObjectReference references[] = getSelectedObjects();
        helper = new ActionContext(main, system, references, this, table);
    }
    
   @Override
   public void actionPerformed(ActionEvent evt) {
        // Only a delete coming from a DeleteActionBase updates the footer, and it rereads the
        // count from the table's current row count.
        if(evt.getActionCommand().equals("Delete Database Object") && evt.getSource() instanceof DeleteActionBase){
           footer.setObjectCount(table.getRowCount());
        }
    }    
}
