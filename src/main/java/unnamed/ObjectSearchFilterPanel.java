/*
 * Lists every saved object search filter from the system registry in a sortable table and lets the
 * user act on them through buttons, a context menu and double clicks. In SELECT mode only Select
 * and Close are offered, and the chosen filter is kept for getSelectedFilter after the window
 * closes. In other modes, View, Add, Edit, Copy, Delete, Refresh and Object Search open an
 * ObjectFilterDialog, delete from the registry or open a search frame. Every button routes through
 * actionPerformed by its action command, and loadFilters rebuilds all rows whenever the list may
 * have changed.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class ObjectSearchFilterPanel extends BasePanel implements ActionListener, TableActionListener {
    private Main main;
    private BrowseMode mode;
    private SortableTable filterTable;
    private JMenu contextMenu = null;
    private JButton viewButton;
    private JButton selectButton;
    /**
     * Model index of the row last selected or acted on; it comes from the view row, so sorting
     * does not change which filter it points at.
     */
    int selectedRowIndex;
    /**
     * Filter chosen with Select; it stays null if the window closes any other way.
     */
    private ObjectSearchFilter selectedFilter = null;


    /**
     * The table must exist before loadFilters fills it, so createTable runs before the rows are
     * loaded.
     */
    public ObjectSearchFilterPanel(Main main,BrowseMode mode) {
        this.main=main;
        this.mode = mode;
        setLayout(new BorderLayout(5, 5));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setSize(680, 390);
        add(createTable(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        this.loadFilters();
    }
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5));
        // Only one of selectButton and viewButton is created, depending on the mode. onRowDoubleClicked
        // clicks whichever one matches the mode.
        if (mode == BrowseMode.SELECT) {
            selectButton = ButtonFactory.createSelectButton(this);
            panel.add(selectButton);
        } else {
            viewButton = new JButton("View");
            viewButton.setMnemonic('V');
            viewButton.setActionCommand("View Object Filter");
            viewButton.addActionListener(this);
            JButton addButton = new JButton("Add");
            addButton.setMnemonic('A');
            addButton.setActionCommand("Add Object Filter");
            addButton.addActionListener(this);
            JButton editButton = new JButton("Edit");
            editButton.setMnemonic('E');
            editButton.setActionCommand("Edit Object Filter");
            editButton.addActionListener(this);

            JButton copyButton = new JButton("Copy");
            copyButton.setMnemonic('p');
            copyButton.setActionCommand("Copy Object Filter");
            copyButton.addActionListener(this);
            JButton deleteButton = new JButton("Delete");
            deleteButton.setMnemonic('D');
            deleteButton.setActionCommand("Delete Object Filter");
            deleteButton.addActionListener(this);

            JButton refreshButton = ButtonFactory.createRefreshButton(this);
            JButton objectSearchButton = new JButton("Object Search");
            objectSearchButton.setMnemonic('O');
            objectSearchButton.addActionListener(this);
            objectSearchButton.setActionCommand("Object Search Object Filter");
            objectSearchButton.setMargin(new Insets(2, 3, 2, 3));

            panel.add(viewButton);
            panel.add(addButton);
            panel.add(editButton);
            panel.add(copyButton);
            panel.add(deleteButton);
            panel.add(refreshButton);
            panel.add(objectSearchButton);

        }
        panel.add(ButtonFactory.createCloseButton(this));
        return panel;
    }
    private Container createTable() {
        // Each column is a name followed by a number, one per value that loadFilters adds to a row
        // and in the same order. There are twenty columns here and twenty values there.
        String columnNames = "Filter Name|120|All Libraries|100|All Systems|100|Database Node|100|Detail|50|System|100|Object|100|Library|100|Object Type|100|Object Attribute|100|Description|160|Match Case|100|Date Type|100|Beginning Date|100|Ending Date|100|Beginning Size|100|Ending Size|100|Size Unit|60|Days|100|User|100|";
        filterTable = new SortableTable(this, columnNames);
        // Only outside SELECT mode can several filters be selected at once, which
        // deleteSelectedFilters and the context menu work with.
        if (mode != BrowseMode.SELECT) {
            filterTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            filterTable.multiSelect = true;
        }
        return filterTable.createPanel();
    }

    /**
     * Close, Add and Refresh work without a selection. Every other command needs at least one
     * selected row and shows an error otherwise. getSelectedRow gives the first selected view row
     * or -1, and that row is mapped to a model index before the filter is read.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        if (command.equals("Close")) {
            closeDialog();
            return;
        } else if (command.equals("Add Object Filter")) {
            openFilterDialog(null, FilterMode.ADD);
            return;
        } else if (command.equals("Refresh")) {
            this.refresh();
            return;
        }
        int selectedIndex = filterTable.getSelectedRow();
        if (selectedIndex != -1) {
            selectedRowIndex = filterTable.toModelRow(selectedIndex);
            // Delete handles every selected row itself, not just the first, so it leaves before
            // the single filter is read.
            if (command.equals("Delete Object Filter")) {
                this.deleteSelectedFilters();
                return;
            }
            // Column 0 holds the ObjectSearchFilter object itself, because loadFilters adds it
            // first in each row.
            ObjectSearchFilter filter = (ObjectSearchFilter)filterTable.tableModel.getValueAt(selectedRowIndex, 0);
            if (command.equals("View Object Filter")) {
                openFilterDialog(filter, FilterMode.VIEW);
            } else if (command.equals("Edit Object Filter")) {
                openFilterDialog(filter, FilterMode.EDIT);
            } else if (command.equals("Copy Object Filter")) {
                openFilterDialog(filter, FilterMode.COPY);
            } else if (command.equals("Object Search Object Filter")) {
                if (filter.getObjectReferenceSearch().getLibrary().equals("ALL_LIBRARIES")) {
                    ObjectReferenceSearch otherSearch = (ObjectReferenceSearch)filter.getObjectReferenceSearch().clone();
                    otherSearch.setLibrary("");
                }
                // Opens a separate frame that runs an object search with the selected filter, with
                // this panel passed in as the invoker.
                new SurveyorFrame(new ObjectSearchPanel(main,filter),main,this);
            } else if (command.equals("Select")) {
                // The filter is stored before the window is disposed, so the caller can still read
                // it afterwards through getSelectedFilter.
                selectedFilter = filter;
                closeDialog();
                return;
            }
        } else {
            MessageDialogs.showError(this, "No filter selected");
        }
    }
    public ObjectSearchFilter getSelectedFilter() {
        return selectedFilter;
    }
    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }
    /**
     * The dialog gets this panel as its owner. For Add, a null filter is passed.
     */
    private void openFilterDialog(ObjectSearchFilter filter, FilterMode mode) {
        new PanelDialog(this, new ObjectFilterDialog(mode, this, main, filter), true);
    }
    /**
     * Static entry for callers outside this panel; it passes null where openFilterDialog passes
     * the panel.
     */
    public static void showFilterDialog(Component invokingDialog,Main main, VDSystem system, ObjectSearchFilter filter, FilterMode mode) {
        new PanelDialog(invokingDialog, new ObjectFilterDialog(mode, null, main, filter), true);
    }
    /**
     * Builds one row per filter in registry order and replaces the whole table, so it is also the
     * refresh path after add, edit or delete. Zero and placeholder values become blank cells
     * through the format helpers. For example, a beginning size of 0 and an ending size of 500
     * show "", "500" and the size unit, while 0 and 0 show three blanks.
     */
    protected void loadFilters() {
        ArrayList rows = new ArrayList();
        Iterator filters=Main.systemRegistry.getFilterIterator();
        while (filters.hasNext()) {
            ArrayList aRow = new ArrayList();
            ObjectSearchFilter aFilter = (ObjectSearchFilter)filters.next();
            aRow.add(aFilter);
            aRow.add(formatBoolean(aFilter.isAllLibraries()));
            aRow.add(formatBoolean(aFilter.isAllSystems()));
            aRow.add(formatBoolean(aFilter.isShowInDatabaseNode()));
            aRow.add(formatDetail(aFilter.getObjectReferenceSearch().getDetail()));
            aRow.add(aFilter.getObjectReferenceSearch().getSystem());
            aRow.add(aFilter.getObjectReferenceSearch().getObjectName());
            aRow.add(aFilter.getObjectReferenceSearch().getLibrary());
            aRow.add(aFilter.getObjectReferenceSearch().getObjectType());
            aRow.add(aFilter.getObjectReferenceSearch().getObjectAttribute());
            aRow.add(aFilter.getObjectReferenceSearch().getObjectDescription());
            aRow.add(aFilter.getObjectReferenceSearch().getMatchCase());
            aRow.add(formatDateType(aFilter.getObjectReferenceSearch().getDateType()));
            aRow.add(formatDate(aFilter.getObjectReferenceSearch().getBeginningDate()));
            aRow.add(formatDate(aFilter.getObjectReferenceSearch().getEndingDate()));
            // Both sizes are read first because the size unit column depends on them.
            long beginningSize = aFilter.getObjectReferenceSearch().getBeginningSize();
            long endingSize = aFilter.getObjectReferenceSearch().getEndingSize();
            aRow.add(formatSize(beginningSize));
            aRow.add(formatSize(endingSize));
            aRow.add(formatSizeUnit(aFilter.getObjectReferenceSearch().getSizeUnit(), beginningSize, endingSize));
            aRow.add(formatCount(aFilter.getObjectReferenceSearch().getNumberOfDays()));
            aRow.add(aFilter.getObjectReferenceSearch().getUser());
            rows.add(aRow);
        }
        filterTable.setRowsFromList((AbstractList) rows);
        filterTable.refresh();
    }
    /**
     * Only "H" shows as High; every other value, including null, shows Low.
     */
    private String formatDetail(String detail) {
        if ("H".equals(detail)){
            return "High";
        } else {
            return "Low";
        }
    }
    /**
     * "*ALL" shows as a blank cell; any other value, including null, passes through unchanged.
     */
    private String formatDateType(String dateType) {
        if ("*ALL".equals(dateType)) {
            return "";
        }
        return dateType;
    }
    /**
     * Expects a non-null date; any other date prints in Date.toString form.
     */
    private String formatDate(Date date) {
        // this timestamp marks an unset date
        if (date.getTime() == -2208967200000L) {
            return "";
        }
        return date.toString();
    }
    private String formatBoolean(boolean value) {
        return SurveyorUtilities.toYesNo(value);
    }
    /**
     * A count of zero days shows as blank, so an unset count and an explicit zero look the same.
     */
    private String formatCount(int count) {
        if (count == 0) {
            return "";
        }
        return String.valueOf(count);
    }
    private String formatSize(long size) {
        if (size == 0) {
            return "";
        }
        return String.valueOf(size);
    }
    /**
     * The unit is shown only when at least one size bound is nonzero; with both at zero there is
     * no size for it to qualify.
     */
    private String formatSizeUnit(String sizeUnit, long beginningSize, long endingSize) {
        if (beginningSize == 0 && endingSize == 0) {
            return "";
        }
        return sizeUnit;
    }
    @Override
    public void onRowSelected(SortableTable table, int row) {
        // Ignores the row argument and reads the table's current first selection instead,
        // converting it to a model index.
        selectedRowIndex = filterTable.toModelRow(filterTable.getSelectedRow());
    }
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        if (mode == BrowseMode.SELECT){
            selectButton.doClick();
        } else {
            viewButton.doClick();
        }
    }
    @Override
    public void onRowRightClicked(SortableTable table, int row, int xPos, int yPos) {
        // No context menu is shown in SELECT mode. The menu is created on first use and reused,
        // and its item states are set again on each right click.
        if (mode != BrowseMode.SELECT) {
            if(contextMenu==null) {
                contextMenu = MenuFactory.createContextMenu(this,false);
            }
            // True when fewer than two rows are selected; the four single-filter items are enabled
            // only then, while the other items keep their state.
            boolean multiple = (table.getSelectedRowCount()<2);
            MenuFactory.setMenuItemEnabledByText(contextMenu,multiple,"View");
            MenuFactory.setMenuItemEnabledByText(contextMenu,multiple,"Edit");
            MenuFactory.setMenuItemEnabledByText(contextMenu,multiple,"Copy");
            MenuFactory.setMenuItemEnabledByText(contextMenu,multiple,"Open Object Search");
            MenuFactory.showPopupWithinScreen(table, contextMenu.getPopupMenu(),xPos, yPos);
        }
    }
    public void refresh() {
        this.loadFilters();
    }
    /**
     * The confirmation is asked once, on the first selected row: one row names that filter,
     * several rows use the generic message. The same answer then applies to every row. For
     * example, three selected rows and Yes remove three filters.
     */
    private void deleteSelectedFilters() {
        int[] selectedRows = filterTable.getSelectedRows();
        // Starts as NO_OPTION, so nothing is removed or saved unless the user confirms.
        int result = JOptionPane.NO_OPTION;
        boolean asked=false;
        ObjectSearchFilter aFilter;
        for (int i = 0; i < selectedRows.length; i++) {
            int selectedRow = filterTable.toModelRow(selectedRows[i]);
            aFilter = (ObjectSearchFilter)filterTable.tableModel.getValueAt(selectedRow, 0);
            if(!asked) {
            if (selectedRows.length == 1) {
                result = confirmDeleteFilter(this, aFilter.getFilterName());
            }else {
                result = confirmDelete(this);
            }
            asked=true;
        }
            if (result == JOptionPane.YES_OPTION) {
                Main.systemRegistry.removeFilter(aFilter);
            }
        }
        // Saving and reloading happen once, after all removals, and are skipped entirely on No.
        if (result == JOptionPane.YES_OPTION) {
            Main.systemRegistry.saveFilters();
            this.loadFilters();
        }
    }
    public static int confirmDelete(Component invokingDialog) {
        return showDeleteConfirm(invokingDialog, "Are you sure you want to delete the selected filters?");
    }
    public static int confirmDeleteFilter(Component invokingDialog, String filterName) {
        return showDeleteConfirm(invokingDialog, "Are you sure you want to delete filter " + filterName + "?");
    }
    /**
     * JOptionPane returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is dismissed;
     * only YES_OPTION leads to deletion.
     */
    public static int showDeleteConfirm(Component invokingDialog, String message) {
        return JOptionPane.showConfirmDialog(invokingDialog,
                message,
                "Delete Confirmation",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
    }
    /**
     * @return the default button, or null if there is none
     */
    @Override
    public JButton getDefaultButton(){
        return null;
    }

    @Override
    public String getTitle() {
        // Appends the mode's label, so select and browse windows get different titles.
        return "Object Search Filter " + mode.getLabel();
    }

    @Override
    public void handleKey(KeyEvent e, Component invoker) {
        // Only Escape is handled. It closes the window like Close does, leaving selectedFilter
        // null unless Select ran earlier.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.closeDialog();
        }
    }
}
