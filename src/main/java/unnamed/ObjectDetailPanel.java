/*
 * Shows the details of one file object as a tab. In members mode, a member table with record,
 * deleted-record and member totals sits above the detail table in a vertical split pane, and the
 * divider position is restored from and saved to window state. Otherwise only the detail table is
 * shown, with its own menu bar. ObjectFetchTask fills the member table; selecting a single member
 * makes it the current reference and starts a MemberFetchTask to refill the detail table. refresh
 * builds the ActionContext that getContext hands out, from either the selected members or the
 * current reference.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.SplitPaneAppearanceAttributes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class ObjectDetailPanel extends TabPanel implements Disposable, ContextProvider, Releasable,
        ActionListener, TableActionListener {
    public SortableTable objectTable;
    public SortableTable memberTable;
    VDSystem system;
    boolean membersMode;
    Main main;
    JLabel recordCountLabel;
    JLabel deletedCountLabel;
    JLabel memberCountLabel;
    JMenuBar menuBar;
    JSplitPane splitPane;
    private FileObjectReference objectReference;
    JMenu contextMenu = null;
    ActionContext objectActions = null;

    /**
     * memberTable exists only in members mode, hence the null check.
     */
    @Override
    public void dispose() {
        main = null;
        setObjectReference(null);
        system = null;
        objectTable.releaseResources();
        if (memberTable != null) {
            memberTable.releaseResources();
        }
    }

    public ObjectDetailPanel(Main app, FileObjectReference ror, VDSystem system, boolean membersMode) {
        main = app;
        this.system = system;
        this.membersMode = membersMode;
        setLayout(new BorderLayout());
        // getColumn("Value") below relies on Value being one of the names in this column spec.
        objectTable = new SortableTable(new TablePopupHandler(), "Label|200|Keyword|94|Value|350");
        objectTable.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
        objectTable.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        objectTable.multiSelect = true;
        if (membersMode) {
            JPanel tablePanel = new JPanel(new BorderLayout());
            JPanel recPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            recPanel.add(new JLabel("Total Records: "));
            recordCountLabel = new JLabel();
            recPanel.add(recordCountLabel);
            recPanel.add(new JLabel("Total Deleted Records: "));
            deletedCountLabel = new JLabel();
            recPanel.add(deletedCountLabel);
            recPanel.add(new JLabel("Total Members: "));
            memberCountLabel = new JLabel();
            recPanel.add(memberCountLabel);
            tablePanel.add(recPanel, BorderLayout.SOUTH);
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
            splitPane.setOneTouchExpandable(true);
            splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // Reads the divider position that release saves under the same key; without a saved
            // split-pane entry the divider starts at 130.
            ComponentAppearanceAttributes eam = Main.windowState.getAttributes("Member Panel SplitPane 1");
            if (eam != null && eam instanceof SplitPaneAppearanceAttributes) {
                SplitPaneAppearanceAttributes spaa = (SplitPaneAppearanceAttributes) eam;
                splitPane.setDividerLocation(spaa.getDividerLocation());
            } else {
                splitPane.setDividerLocation(130);
            }
            memberTable = createMemberTable(this);
            JPanel memberTablePanel = memberTable.createPanel();
            // The 55-pixel minimum height limits how far the divider can be dragged over this
            // pane.
            memberTablePanel.setMinimumSize(new Dimension(memberTablePanel.getSize().width, 55));
            tablePanel.add(memberTablePanel, BorderLayout.CENTER);
            splitPane.setTopComponent(tablePanel);
            // The reference must be set before loadObject, because ObjectFetchTask clones it to
            // request all members of the file.
            setObjectReference(ror);
            loadObject(false, true, true);
            JPanel tp = objectTable.createPanel();
            tp.setMinimumSize(new Dimension(tp.getSize().width, 55));
            splitPane.setBottomComponent(tp);
            add(BorderLayout.CENTER, splitPane);
        } else {
            // Plain mode has only the detail table and a menu bar, and loadMemberInfo fills the
            // table for ror.
            setObjectReference(ror);
            add(objectTable.createPanel(), BorderLayout.CENTER);
            menuBar = new JMenuBar();
            JMenu menu = MenuFactory.createObjectMenu(this, app, system.getSystem(), false, false, '@',
                    getObjectReference());
            MenuFactory.setMainMenuLabel(menu);
            menu.add(MenuFactory.createRefreshItem((ContextProvider) this));
            menuBar.add(menu);
            loadMemberInfo(true);
        }
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * updateTotals reads columns 3 and 4 of this layout, Records and Deleted Records, as Integers.
     * The preferred viewport keeps its width but drops to 55 high.
     */
    public static SortableTable createMemberTable(TableActionListener al) {
        SortableTable mt = new SortableTable(al, "Member|140|Type|80|Description|350|Records|100|Deleted Records|150|Created|130|Changed|130");
        mt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        mt.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mt.multiSelect = true;
        Dimension size = mt.getPreferredScrollableViewportSize();
        mt.setPreferredScrollableViewportSize(new Dimension(size.width, 55));
        return mt;
    }

    /**
     * Converts each selected row through convertRowIndex before reading the ObjectNode in model
     * column 0. This gives one reference per selected row, in ascending row order.
     */
    private FileObjectReference[] getSelectedReferences() {
        FileObjectReference ror = null;
        int[] indices = memberTable.getSelectedRows();
        FileObjectReference[] rorA = new FileObjectReference[indices.length];
        for (int x = 0; x < indices.length; x++) {
            ObjectNode n = (ObjectNode) memberTable.model.getValueAt(memberTable.convertRowIndex(indices[x]), 0);
            rorA[x] = (FileObjectReference) n.getReference();
        }
        return rorA;
    }

    public FileObjectReference getObjectReference() {
        return objectReference;
    }

    void setObjectReference(FileObjectReference ror) {
        objectReference = ror;
    }

    @Override
    public ActionContext getContext() {
        return objectActions;
    }

    /**
     * Several selected members give a context over all their references; one or no selected
     * member, or no member table, gives the current reference. getContext returns the last context
     * built, which is null before the first refresh.
     */
    @Override
    public void refresh() {
        if (memberTable != null && memberTable.getSelectedRowCount() > 1)
            objectActions = new ActionContext(main, system, getSelectedReferences(), this, memberTable);
        else {
            objectActions = new ActionContext(main, system, getObjectReference(), this, memberTable);
        }
    }

    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(700, 400);
    }

    /**
     * The three count setters work only in members mode, where their labels are created.
     */
    void setRecordCount(String s) {
        recordCountLabel.setText(s);
    }

    final void setDeletedCount(String s) {
        deletedCountLabel.setText(s);
    }

    final void setMemberCount(String s) {
        memberCountLabel.setText(s);
    }

    /**
     * Member count is the row count; records and deleted records are sums over columns 3 and 4.
     * For example, rows 10/2 and 5/0 give 2 members, 15 records and 2 deleted. A null or
     * non-Integer cell throws inside the try, which leaves the member count updated but the other
     * two labels unchanged.
     */
    final void updateTotals() {
        try {
            int rows = memberTable.getRowCount();
            setMemberCount(String.valueOf(rows));
            int rcrds = 0;
            int dltd = 0;
            for (int x = 0; x < rows; x++) {
                Integer i = ((Integer) memberTable.model.getValueAt(memberTable.convertRowIndex(x), 3));
                Integer d = ((Integer) memberTable.model.getValueAt(memberTable.convertRowIndex(x), 4));
                rcrds += i.intValue();
                dltd += d.intValue();
            }
            setRecordCount(String.valueOf(rcrds));
            setDeletedCount(String.valueOf(dltd));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * restoreMemberSelection is passed as the task's showBusy argument, and selectFirst as its
     * selectFirst.
     */
    private void loadObject(boolean selectFirst, boolean setBusy, boolean restoreMemberSelection) {
        if (setBusy)
            Main.setBusy(this, true);
        new ObjectFetchTask(this, restoreMemberSelection, selectFirst).startTask();
    }

    /**
     * The same flag tells the task to clear busy when it finishes, which keeps busy on and off
     * paired.
     */
    private void loadMemberInfo(boolean setBusy) {
        if (setBusy)
            Main.setBusy(this, true);
        new MemberFetchTask(this, setBusy).startTask();
    }

    /**
     * Clears the detail table only; member rows stay.
     */
    final void clearAll() {
        objectTable.clearRows();
        objectTable.refresh();
    }

    /**
     * Only a single selection in the member table retargets the panel, so extending a
     * multi-selection leaves the detail rows showing the previous member.
     */
    @Override
    public void onRowSelected(SortableTable table, int row) {
        if (row == -1) return;
        if (table == memberTable) {
            if (table.getSelectedRowCount() == 1) {
                ObjectNode n = (ObjectNode) memberTable.model.getValueAt(memberTable.convertRowIndex(row), 0);
                setObjectReference((FileObjectReference) n.getReference());
                loadMemberInfo(true);
            }
        }
    }

    /**
     * When EditorPanelFinder finds a FileEditorPanel for this panel, a double-click in either
     * table reloads that editor's member synchronously between busy on and off. Otherwise only
     * member-table double-clicks act: they open properties after refresh, so the context matches
     * the selection.
     */
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        FileEditorPanel fep = EditorPanelFinder.find((Component) this);
        if (fep != null) {
            Main.setBusy(this, true);
            fep.reloadMember();
            Main.setBusy(this, false);
        } else if (table == memberTable) {
            refresh();
            PropertiesAction.openSelected(this);
        }
    }

    /**
     * The menu is built once, for the reference current at that moment, and then reused. A
     * multi-selection narrows it to data-area items, and a single selection re-enables all items.
     */
    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        if (table == memberTable) {
            if (contextMenu == null) {
                contextMenu = MenuFactory.createObjectMenu(this, main, system.getSystem(), false, true, '#',
                        getObjectReference());
            }
            if (table.getSelectedRowCount() > 1)
                MenuFactory.enableOnlyDataAreaItems(contextMenu);
            else
                MenuFactory.setMenuItemsEnabled(contextMenu, true);
            MenuFactory.showPopupWithinScreen(memberTable, contextMenu.getPopupMenu(), x, y);
        }
    }

    /**
     * The member list is reloaded only in members mode, this time selecting its first row; the
     * detail rows are always refetched for the current reference.
     */
    @Override
    public void load(){
        if (membersMode) loadObject(true, true, false);
        loadMemberInfo(true);
    }

    /**
     * Saves the divider location under the key the constructor reads; without a split pane nothing
     * is saved.
     */
    @Override
    public void release() {
        if (splitPane == null) {
            return;
        }
        SplitPaneAppearanceAttributes spaa = new SplitPaneAppearanceAttributes("Member Panel SplitPane 1");
        spaa.setDividerLocation(splitPane.getDividerLocation());
        Main.windowState.saveAttributes(spaa);
    }

    /**
     * After a Delete Object command, the totals are recomputed from the remaining rows. Then the
     * first member is selected and scrolled to, or the detail table is cleared when no member is
     * left.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if ("Delete Object".equals(event.getActionCommand())) {
            updateTotals();
            if (memberTable.getRowCount() > 0) {
                memberTable.setRowSelectionInterval(0, 0);
                memberTable.scrollRectToVisible(memberTable.getCellRect(0, 0, true));
            } else {
                clearAll();
            }
        }
    }
}
