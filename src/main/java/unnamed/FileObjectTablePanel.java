/*
 * Shows the records of one file in a sortable JTable with a record count below it. In preview mode
 * a member table sits above it in a split pane. Preview mode first runs LoadMembersTask, and
 * picking a member writes its name into the stored reference and restarts the record load. Record
 * loading always starts with setBusy followed by tableModel.computeColumnWidths. Sort, export,
 * print and copy-cell commands go through actionPerformed, with sortColumn as the target view
 * column. refresh builds the ActionContext that getContext returns, and release saves the divider
 * position.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.SplitPaneAppearanceAttributes;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Builds a panel that shows data of JDBC file records.
 */
public final class FileObjectTablePanel extends TabPanel implements ContextProvider, Releasable, ActionListener, TableActionListener {

    JTable table;
    SortableTable memberTable;
    FileRecordTableModel tableModel;
    VDSystem system;
    boolean previewEnabled;
    JFrame frame;
    Main main;
    SortedTableModel sorter;
    JPopupMenu popupMenu;
    JPopupMenu tablePopupMenu;
    JMenu sortMenu;
    JLabel countLabel;
    JMenuItem copyItem;
    JMenuItem exportItem;
    JScrollPane scrollPane;
    JPanel tablePanel;
    JSplitPane splitPane;
    /**
     * View column index used for sorting and for copy-cell. The value -1 makes
     * getSelectedCellValue return null.
     */
    int sortColumn;
    JMenu tableMenu = null;
    private FileObjectReference reference;
    ActionContext helper = null;
    boolean pendingReload;
    boolean refreshPending;

    public FileObjectTablePanel(Main main, FileObjectReference reference,
            VDSystem system, Boolean preview, JFrame frame) {
        this.main = main;
        this.system = system;
        // Unboxing preview here means a null Boolean throws NullPointerException before anything
        // is built.
        this.previewEnabled = preview;
        this.frame = frame;
        setLayout(new BorderLayout());
        countLabel = new JLabel(" ");
        tableModel = new FileRecordTableModel(this);
        // The JTable displays the sorter rather than tableModel, so view rows differ from model
        // rows once sorted. Column indexes pass through convertColumnIndexToModel before sorting.
        sorter = new SortedTableModel(tableModel);
        table = new ScrollableTable(this, sorter);
        table.getTableHeader().addMouseListener(new TableRightClickListener(this));
        table.addMouseListener(new RowRightClickListener(this));
        // With auto-resize off, columns keep their computed widths and wide records scroll
        // horizontally inside the scroll pane.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setBackground(UIManager.getColor("Tree.background"));
        StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
        stringRenderer.setFont(Main.getMonospacedFont());
        PlainDecimalRenderer decimalRenderer = new PlainDecimalRenderer();
        decimalRenderer.setFont(Main.getMonospacedFont());
        // Float, Double and the java.sql date types are registered one by one because JTable has
        // built-in renderers for Float, Double and java.util.Date. Without these entries, the
        // built-in renderers would win over the Number and Object entries for those classes.
        table.setDefaultRenderer(Number.class, decimalRenderer);
        table.setDefaultRenderer(Object.class, stringRenderer);
        table.setDefaultRenderer(Date.class, stringRenderer);
        table.setDefaultRenderer(Timestamp.class, stringRenderer);
        table.setDefaultRenderer(Time.class, stringRenderer);
        table.setDefaultRenderer(Float.class, decimalRenderer);
        table.setDefaultRenderer(Double.class, decimalRenderer);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel leftPanel = new JPanel(new BorderLayout());
        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        tablePanel.setBackground(UIManager.getColor("Tree.background"));
        leftPanel.add(tablePanel, BorderLayout.CENTER);
        leftPanel.add(countLabel, BorderLayout.SOUTH);
        if (preview) {
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
            splitPane.setOneTouchExpandable(true);
            splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // The divider position is read under the same key that release writes. If no
            // SplitPaneAppearanceAttributes is saved, the divider starts at 95 pixels.
            ComponentAppearanceAttributes attributes = Main.windowState.getAttributes("Preview Panel SplitPane 1");
            if (attributes != null && attributes instanceof SplitPaneAppearanceAttributes) {
                splitPane.setDividerLocation(((SplitPaneAppearanceAttributes) attributes).getDividerLocation());
            } else {
                splitPane.setDividerLocation(95);
            }
            memberTable = ObjectDetailPanel.createMemberTable(this);
            // The record table asks for 300 pixels of height. The minimum heights of 100 for the
            // lower panel and 55 for the member panel keep the divider from being dragged past
            // them.
            Dimension p = table.getPreferredScrollableViewportSize();
            table.setPreferredScrollableViewportSize(new Dimension(p.width, 300));
            leftPanel.setMinimumSize(new Dimension(p.width, 100));
            JPanel memberTablePanel = memberTable.createPanel();
            memberTablePanel.setMinimumSize(new Dimension(memberTablePanel.getSize().width, 55));
            splitPane.setTopComponent(memberTablePanel);
            // onRowSelected later calls setMember on the stored reference. Preview mode stores
            // reference.clone(), while non-preview stores the caller's object.
            setReference((FileObjectReference)reference.clone());
            // Passing false starts the member load without setting busy.
            loadRecords(false);
            splitPane.setBottomComponent(leftPanel);
            add(splitPane, BorderLayout.CENTER);
        } else {
            setReference(reference);
            // Without preview there is no member table, and records of the given reference load at
            // once.
            add(leftPanel, BorderLayout.CENTER);
            Main.setBusy(this, true);
            tableModel.computeColumnWidths();
        }
        popupMenu = new JPopupMenu();
        /**
         * Right click menu on jdbc data table
         */
        sortMenu = MenuFactory.createSortMenu(this);
        // The sort menu, the refresh item and the export and print items all share this popup for
        // the record table.
        popupMenu.add(sortMenu);
        popupMenu.addSeparator();
        JMenuItem refreshItem = MenuFactory.createRefreshItem(this);
        // ALLOWED_EXPORT gates refresh, export, copy and the copy-cell popup. tablePopupMenu stays
        // null when it is missing.
        boolean authorized = main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_EXPORT);
        refreshItem.setEnabled(authorized);
        popupMenu.add(refreshItem);
        popupMenu.addSeparator();
        popupMenu.add(exportItem = MenuFactory.createExportItem((ActionListener) this, '#'));
        popupMenu.add(copyItem = MenuFactory.createPrintItem((ActionListener) this, '#'));
        exportItem.setEnabled(authorized);
        copyItem.setEnabled(authorized);
        if (authorized) {
            tablePopupMenu = new JPopupMenu();
            tablePopupMenu.add(MenuFactory.createCopyCellItem((ActionListener) this));
        }
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * Empties the records and shows the count as complete, so an empty result reads "0 Records
     * Displayed".
     */
    private void resetTable() {
        tableModel.clear();
        updateRecordCount(true);
    }

    /**
     * Only refresh calls this, and only when memberTable exists with more than one selected row.
     * Each node's reference is cast to FileObjectReference.
     */
    private FileObjectReference[] getSelectedObjects() {
        ObjectNode node = null;
        int rows[] = memberTable.getSelectedRows();
        FileObjectReference refs[] = new FileObjectReference[rows.length];
        for (int i = 0; i < rows.length; i++) {
            node = (ObjectNode) memberTable.model.getValueAt(memberTable.toModelRow(rows[i]), 0);
            refs[i] = (FileObjectReference) node.getReference();
        }
        return refs;
    }

    final FileObjectReference getReference() {
        return reference;
    }

    void setReference(FileObjectReference ref) {
        reference = ref;
    }

    /**
     * With allData false the count is marked partial: 500 loaded rows read "First 500 Records
     * Displayed", and with true they read "500 Records Displayed".
     */
    public void updateRecordCount(boolean allData) {
        if (allData) {
            countLabel.setText(tableModel.getRowCount() + " Records Displayed");
        } else {
            countLabel.setText("First " + tableModel.getRowCount() + " Records Displayed");
        }
        countLabel.repaint();
    }

    /**
     * In preview mode pendingReload is set before loading, and onRowSelected later copies it
     * into refreshPending.
     */
    @Override
    public void load() {
        if (previewEnabled) {
            pendingReload = true;
            loadRecords(true);
        } else {
            Main.setBusy(this, true);
            tableModel.computeColumnWidths();
        }

    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(700, 400);
    }

    /**
     * triggered decides whether busy is set here, and it is also passed to LoadMembersTask. The
     * constructor passes false and load passes true.
     */
    private void loadRecords(final boolean triggered) {
        if (triggered) {
            Main.setBusy(this, true);
        }
        (new LoadMembersTask(this,triggered)).startThread();
    }

    @Override
    public void onRowSelected(SortableTable source, int row) {
        // -1 means no row is selected, so nothing is reloaded.
        if (row == -1) {
            return;
        }
        // With no members left, the record table is cleared instead of loading anything.
        if (memberTable.getRowCount() == 0) {
            resetTable();
            return;
        }
        if (source == memberTable) {
            refreshPending = pendingReload;
            Main.setBusy(this, true);
            // The old rows are dropped before the member name changes. The view row is mapped to
            // its model row so a sorted member list yields the clicked member.
            tableModel.rows = new Object[0];
            getReference().setMember(((ObjectNode) memberTable.model.getValueAt(memberTable.toModelRow(row), 0)).getLabel());
            tableModel.computeColumnWidths();
        }
    }

    @Override
    public void onRowDoubleClicked(SortableTable sortableTable, int i) {
        if (sortableTable == memberTable) {
            refresh();
            PropertiesAction.openSelected(this);
        }
    }

    @Override
    public void onRowRightClicked(SortableTable source, int rowIndex, int x, int y) {
        // Only the member table has this menu. It is built once, around the reference held by the
        // panel.
        if (source == memberTable) {
            if (tableMenu == null) {
                tableMenu = MenuFactory.createObjectMenu(this, main, system.getSystem(), false, true, '#', getReference());
            }
            if (source.getSelectedRowCount() > 1) {
                MenuFactory.enableOnlyDataAreaItems(tableMenu);
            } else {
                MenuFactory.setMenuItemsEnabled(tableMenu, true);
            }
            MenuFactory.showPopupWithinScreen(memberTable, tableMenu.getPopupMenu(), x, y);
        }
    }    
    
    /**
     * Reads the sorted view at the selected row and sortColumn. It returns null when no row is
     * selected or sortColumn is -1.
     */
    private Object getSelectedCellValue() {
        Object temp = null;
        int selRow = table.getSelectedRow();
        if(selRow != -1 && sortColumn != -1){
           temp = table.getValueAt(selRow, sortColumn);
        }
        return temp;
    }

    private void copyCellToClipboard() {
        String value = null;
        Object temp = getSelectedCellValue();
        if(temp != null){
          value = temp.toString();  
          if(value != null){
             // Trailing spaces are trimmed before copying. The StringSelection serves as both the
             // clipboard contents and its owner.
             StringSelection ss = new StringSelection(SurveyorUtilities.trimTrailingSpaces(value));
             Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,ss);      
          }      
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String s = evt.getActionCommand();
        // Default order drops the sort, and ascending or descending sorts the model column under
        // sortColumn. Each branch clears the selection because the selected view row would point
        // at a different record after reordering.
        if (s.equals("Sort Default")) {
            sorter.resetOrder();
            table.clearSelection();
        } else if (s.equals("Sort Ascending")) {
            sorter.sortByColumn(table.convertColumnIndexToModel(sortColumn), true);
            table.clearSelection();
        } else if (s.equals("Sort Descending")) {
            sorter.sortByColumn(table.convertColumnIndexToModel(sortColumn), false);
            table.clearSelection();
        } else if (s.equals("Export Table")) {
            exportTable();
        } else if ("Delete Object".equals(s)) {
            if (memberTable.getRowCount() > 0) {
                memberTable.setRowSelectionInterval(0, 0);
                memberTable.scrollRectToVisible(memberTable.getCellRect(0, 0, true));
            } else {
                resetTable();
            }
        } else if (evt.getSource() == copyItem) {
            String heading = Main.getReportHeading(this);
            if (heading != null) {
                TablePreviewPanel.showPreview(table, heading);
            }
        } else if (evt.getSource() == exportItem) {
            String heading = Main.getReportHeading(this);
            if (heading != null) {
                new PanelDialog(this, new PrintPreviewDialog(table, heading), true);
            }
        }else if ("Copy Table Cell".equals(s)) {
           copyCellToClipboard();
        }
    }

    @Override
    public ActionContext getContext() {
        return helper;
    }

    @Override
    public void refresh() {
        // No member table, or at most one selected member, uses the panel's own reference. Several
        // selected members give one reference each.
        if (memberTable == null || memberTable.getSelectedRowCount() <= 1) {
            helper = new ActionContext(main, system, getReference(), this, memberTable);
        } else {
            helper = new ActionContext(main, system, getSelectedObjects(), this, memberTable);
        }
    }

    private void exportTable() {
        // Exports what the record table shows, in wizard mode 2 with the "Export Preview"
        // function. The export is tied to the panel's reference and to the system name from the
        // context.
        TableExportInput exportInput = new TableExportInput(null, table, false);
        ActionContext context = new ActionContext(main, system, getReference(), this);
        context.setMode(WindowMode.SURVEYOR_DIALOG);
        ExportSpecification spec = new ExportSpecification();
        spec.setExportInput(exportInput);
        spec.setExportWizardMode(2);
        spec.setDataTransferExportFunction("Export Preview");
        spec.setMainFile(getReference());
        spec.setSurveyorSystemName(context.getSystem().getSystem());
        ExportAction.exportSpecification(context, spec);
    }

    @Override
    public void release() {
        // Only preview mode has a split pane to save. The key matches the one the constructor
        // reads.
        if (splitPane == null) {
            return;
        }
        SplitPaneAppearanceAttributes attributes = new SplitPaneAppearanceAttributes("Preview Panel SplitPane 1");
        attributes.setDividerLocation(splitPane.getDividerLocation());
        Main.windowState.setAttributes(attributes);
    }

}
