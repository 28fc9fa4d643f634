/*
 * Panel showing one library table for its LibraryListSetupPanel owner, either all libraries or a
 * library list. It builds the table, starts a LibraryTableLoader to fill it, and offers row
 * lookups, searches, additions and removals by trimmed library label. Column positions move when
 * drag is on, so every index goes through adjustColumn. A double-click on an enabled table is
 * passed to the owner's clickFor.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of libraries for a LibraryListSetupPanel. With drag on, an extra first "Drag" column shifts
 * every other column index up by one.
 */
public class LibraryTablePanel extends JPanel implements TableActionListener {

    SortableTable table;
    boolean librariesMode;
    /**
     * Written by LibraryTableLoader: true after loading all libraries, false after loading one
     * user's.
     */
    boolean multiSelect=false;
    boolean dragEnabled=false;
    /**
     * The component currently in the center, kept so a rebuild can remove it before adding the new
     * one.
     */
    JPanel scrollPane=null;

    final LibraryListSetupPanel owner;

    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        if (table.isEnabled()) {
            owner.clickFor(this);
        }
    }

    @Override
    public void onRowSelected(SortableTable table, int row) {
    }

    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
    }

    public LibraryTablePanel(LibraryListSetupPanel aowner, boolean libraries_mode, boolean loadall, boolean dragEnabled) {
        super();
        owner=aowner;
        librariesMode=libraries_mode;
        // Drag is forced off for list types that cover all libraries, whatever the argument says.
        if (owner.listType!=null) {
            this.dragEnabled=(owner.listType.isAllLibraries()) ? false : dragEnabled;
        } else {
            this.dragEnabled=dragEnabled;
        }
        this.setLayout(new BorderLayout());
        rebuildTable();
        TitledBorder border=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),(libraries_mode) ? "Libraries" : "Library List");
        border.setTitleFont(Main.getDialogBoldFont());
        setBorder(border);

        if (loadall) {
            loadAllLibraries();
        } else {
            // Without an initial load the table starts disabled.
            setTableEnabled(false);
        }
    }

    public void setDragEnabled(boolean enabled) {
        if (this.isDragEnabled()!=enabled) {
            dragEnabled=enabled;
            // The rebuild creates a new table; rows of the old table are not copied into it here.
            rebuildTable();
        }
    }

    private void rebuildTable() {
        table=null;
        if (this.isDragEnabled()) {
            table=new SortableTable(this,"Drag|38|Library|100|Type|80|Description|299");
            table.getColumn("Drag").setCellRenderer(new ButtonCellRenderer());
        } else {
            table=new SortableTable(this,"Library|100|Type|80|Description|299");
        }
        table.getColumn("Library").setCellRenderer(new DefaultTableCellRenderer());
        table.getColumn("Type").setCellRenderer(new DefaultTableCellRenderer());
        table.getColumn("Description").setCellRenderer(new DefaultTableCellRenderer());
        TableUtils.centerHeaders(table);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setMouseSelection(this.isDragEnabled(),this.isDragEnabled());
        if (scrollPane!=null) {
            // Without this removal the old and new scroll panels would both be added to the panel.
            this.remove(scrollPane);
        }
        scrollPane=table.createPanel();
        this.add(scrollPane,BorderLayout.CENTER);

        // Hides the Type column: index 1 without drag, 2 with it.
        table.hideColumn(this.adjustColumn(1));
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Maps a column index for the no-drag layout to the current one; for example, Library 0
     * becomes 1 when drag is on.
     */
    public int adjustColumn(int col) {
        if (this.isDragEnabled()) {
            col++;
        }
        return col;
    }
    public int getLibraryColumn() {
        return adjustColumn(0);
    }
    public int getTypeColumn() {
        return adjustColumn(1);
    }

    protected void loadAllLibraries() {
        loadLibraries((String)null);
    }

    protected void loadLibraries(String type) {
        // A null type loads all libraries; the loader runs off the calling thread and fills this
        // panel when done.
        new LibraryTableLoader(this, type).startThread();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multi) {
        multiSelect=multi;
    }

    public void setTableEnabled(boolean enabled) {
        table.setThemeEnabled(enabled);
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    public int countUserLibraries() {
        int user_count=0;
        for (int idx=0;idx<table.getRowCount();idx++) {
            if (this.isUserLibrary(idx)) {
                user_count++;
            }
        }
        return user_count;
    }

    public ObjectNode getLibraryAt(int tableRow) {
        return (ObjectNode)table.getModel().getValueAt(tableRow,this.getLibraryColumn());
    }

    public String getLibraryNameAt(int tableRow) {
        return this.getLibraryAt(tableRow).getLabel();
    }

    public String getTypeAt(int tableRow) {
        return (String)table.getModel().getValueAt(tableRow,this.getTypeColumn());
    }

    public boolean isUserLibrary(int tableRow) {
        return "USR".equals(this.getTypeAt(tableRow));
    }

    public Vector getUserLibraryNames() {
        Vector v_usr=new Vector();
        for (int idx=0;idx<table.getRowCount();idx++) {
            if (isUserLibrary(idx)) {
                v_usr.addElement(this.getLibraryNameAt(idx));
            }
        }
        return v_usr;
    }

    /**
     * Returns null when nothing is selected. Otherwise it returns a clone of each selected row's
     * vector, with each view row mapped to its model row so sorting does not mix up rows.
     */
    public Vector getSelectedRowData() {
        if (table.getSelectedRow()==-1) {
            return null;
        }
        int[] rows=table.getSelectedRows();
        Vector copies=new Vector();
        for (int r=0;r<rows.length;r++) {
            copies.addElement(((Vector)table.getRowsAsVectors().elementAt(table.modelRowAt(rows[r]))).clone());
        }
        return copies;
    }

    /**
     * Reads the node from element 0 of the given row and reports whether any table row has the
     * same trimmed label; stops at the first match.
     */
    public boolean containsLibrary(Vector tableRowData) {
        ObjectNode node=(ObjectNode)tableRowData.elementAt(0);
        boolean found=false;
        for (int i=0; i<table.getRowCount(); i++) {
            ObjectNode libraryNode=this.getLibraryAt(i);
            if (node.getLabel().trim().equals(libraryNode.getLabel().trim())) {
                found=true;
                break;
            }
        }
        return found;
    }

    public void addLibraries(Vector rows) {
        table.addRow(rows);
        table.refresh();
        this.repaint();
    }

    /**
     * Unlike containsLibrary, the node is taken from the current Library column, and only the
     * first row with a matching trimmed label is removed.
     */
    public boolean removeLibrary(Vector tableRowData) {
        ObjectNode obj=(ObjectNode)tableRowData.elementAt(this.getLibraryColumn());
        boolean found=false;
        for (int i=0; i<table.getRowCount(); i++) {
            ObjectNode llobj=this.getLibraryAt(i);
            if (obj.getLabel().trim().equals(llobj.getLabel().trim())) {
                found=true;
                table.removeRow(i);
                table.refresh();
                break;
            }
        }
        return found;
    }

    @Override
    public Insets getInsets() {
        // Fixed margins: 25 at the top, 15 on the other sides.
        return new Insets(25,15,15,15);
    }
}
