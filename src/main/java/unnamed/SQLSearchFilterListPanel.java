/*
 * Lists every registered SQL search filter in a sortable table, with the filter object itself in
 * the first cell of each row. Buttons, context menu, double click and the Escape key are handled
 * here. Select mode shows only Select and Close and does not turn on multiple selection. Other
 * modes offer view, add, edit, copy, delete, refresh and search. Actions read the filter back from
 * column 0 of the selected row, then open a filter dialog, open a search frame, store the
 * selection or remove filters. Dialogs opened here get this panel as parent, so a saved filter
 * reloads the table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class SQLSearchFilterListPanel extends BasePanel
        implements ActionListener, TableActionListener {

    private Main main;
    private BrowseMode mode;
    private JButton viewButton;
    private JButton selectButton;
    private JMenu contextMenu = null;
    private SortableTable table;
    /**
     * Model index of the last selected row, converted from the view index by row selection and by
     * actionPerformed.
     */
    private int selectedRow;
    /**
     * The filter chosen with Select, which then closes the panel; null if nothing was selected.
     */
    private SQLSearchFilter selectedFilter = null;

    public SQLSearchFilterListPanel(Main main, BrowseMode mode) {
        this.main = main;
        this.mode = mode;
        setLayout(new BorderLayout(5, 5));
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setSize(650, 420);
        add(createTable(), "Center");
        add(createButtonPanel(), "South");
        reloadFilters();
    }

    private Container createTable() {
        // Headings, each followed by a number, separated by pipes. reloadFilters adds the cells of
        // each row in this same order.
        String list = "Filter Name|120|All Libraries|100|All Systems|100|Database Node|100|System|100|Object|100|Library|100|";
        table = new SortableTable(this, list);
        if (mode != BrowseMode.SELECT) {
            table.setSelectionMode(
                    ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table.multiSelect = true;
        }
        return table.createPanel();
    }

    private JPanel createButtonPanel() {
        JPanel buttons = new JPanel(new EqualWidthRowLayout(5));
        if (mode == BrowseMode.SELECT) {
            selectButton = ButtonFactory.createSelectButton(this);
            buttons.add(selectButton);
        } else {
            viewButton = new JButton("View");
            viewButton.setMnemonic('V');
            // actionPerformed matches on this action command, not on the button label.
            viewButton.setActionCommand("View SQL Search Filter");
            viewButton.addActionListener(this);
            JButton addButton = new JButton("Add");
            addButton.setMnemonic('A');
            addButton.setActionCommand("Add SQL Search Filter");
            addButton.addActionListener(this);
            JButton editButton = new JButton("Edit");
            editButton.setMnemonic('E');
            editButton.setActionCommand("Edit SQL Search Filter");
            editButton.addActionListener(this);
            JButton copyButton = new JButton("Copy");
            copyButton.setMnemonic('p');
            copyButton.setActionCommand("Copy SQL Search Filter");
            copyButton.addActionListener(this);
            JButton deleteButton = new JButton("Delete");
            deleteButton.setMnemonic('D');
            deleteButton.setActionCommand("Delete SQL Search Filter");
            deleteButton.addActionListener(this);
            JButton refreshButton = ButtonFactory.createRefreshButton(this);
            JButton runButton = new JButton("SQL Search");
            runButton.setMnemonic('O');
            runButton.addActionListener(this);
            runButton.setActionCommand("SQL Search");
            runButton.setMargin(new Insets(2, 3, 2, 3));
            buttons.add(viewButton);
            buttons.add(addButton);
            buttons.add(editButton);
            buttons.add(copyButton);
            buttons.add(deleteButton);
            buttons.add(refreshButton);
            buttons.add(runButton);
        }
        buttons.add(ButtonFactory.createCloseButton(this));
        return buttons;
    }

    protected void reloadFilters() {
        // Raw lists and casts are used because the registry iterator is untyped. Every registered
        // filter must be an SQL search filter.
        ArrayList list = new ArrayList();
        Iterator filters = Main.libraryRegistry.getFilters();
        while (filters.hasNext()) {
            ArrayList row = new ArrayList();
            SQLSearchFilter filter = (SQLSearchFilter) filters.next();
            // The filter object itself is the first cell; every action reads it back through
            // column 0.
            row.add(filter);
            row.add(formatBoolean(filter.isAllLibraries()));
            row.add(formatBoolean(filter.isAllSystems()));
            row.add(formatBoolean(filter.isShowInDatabaseNode()));
            row.add(filter.getSystem());
            row.add(filter.getSqlSearchReference().getObjectName());
            row.add(filter.getLibrary());
            list.add(row);
        }
        table.setRowsFromList((AbstractList) list);
        table.refresh();
    }

    public void refresh() {
        reloadFilters();
    }

    private String formatBoolean(boolean flag) {
        return SurveyorUtilities.toYesNo(flag);
    }

    public SQLSearchFilter getSelectedFilter() {
        return selectedFilter;
    }

    private void close() {
        System.out.println(getTitle() + " " + getSize());
        SurveyorUtilities.disposeWindow(this);
    }

    private void openFilterDialog(SQLSearchFilter filter, FilterMode mode) {
        // Passing this panel as parent lets the dialog call reloadFilters after saving.
        PanelDialog pd = new PanelDialog(this, new SQLSearchFilterDialog(mode, this, main, filter), true);
    }

    public static void showFilterDialog(Component parent, Main main,
            VDSystem system, SQLSearchFilter filter, FilterMode mode) {

        // With no list panel as parent, the dialog still saves the filter but reloads no list.
        PanelDialog pd = new PanelDialog(parent, new SQLSearchFilterDialog(mode, null, main, filter), true);
    }

    private void deleteSelectedFilters() {
        // Confirmation is asked once, before the first filter: one selected row gives a prompt
        // naming that filter, several give a general one. Answer 0 removes every selected filter,
        // then saves the registry and reloads once. Any other answer, or an empty selection,
        // removes and saves nothing. Reloading only after the loop keeps the converted indexes
        // valid while filters are removed.
        int[] index = table.getSelectedRows();
        int answer = 1;
        boolean checked = false;
        for (int i = 0; i < index.length; i++) {
            int selectedRow = table.convertRowIndex(index[i]);
            SQLSearchFilter filter = (SQLSearchFilter) table.model.getValueAt(selectedRow, 0);
            if (!checked) {
                if (index.length == 1) {
                    answer = ObjectSearchFilterPanel.confirmDeleteFilter(this, filter.getFilterName());
                } else {
                    answer = ObjectSearchFilterPanel.confirmDelete(this);
                }
                checked = true;
            }
            // 0 means the deletion was confirmed
            if (answer == 0) {
                Main.libraryRegistry.removeFilter(filter);
            }
        }
        if (answer == 0) {
            Main.libraryRegistry.save();
            reloadFilters();
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        // Close, Add and Refresh need no selected row. Every other command requires one and
        // reports an error when none is selected.
        if (command.equals("Close")) {
            close();
        } else if (command.equals("Add SQL Search Filter")) {
            openFilterDialog(null, FilterMode.ADD);
        } else if (command.equals("Refresh")) {
            refresh();
        } else {
            int viewModelIndex = table.getSelectedRow();
            if (viewModelIndex != -1) {
                // Converts the view index to a model index, because sorting can reorder the
                // displayed rows.
                selectedRow = table.convertRowIndex(viewModelIndex);
                if (command.equals("Delete SQL Search Filter")) {
                    deleteSelectedFilters();
                } else {
                    SQLSearchFilter filter = (SQLSearchFilter) table.model.getValueAt(selectedRow, 0);
                    if (command.equals("View SQL Search Filter")) {
                        openFilterDialog(filter, FilterMode.VIEW);
                    } else if (command.equals("Edit SQL Search Filter")) {
                        openFilterDialog(filter, FilterMode.EDIT);
                    } else if (command.equals("Copy SQL Search Filter")) {
                        openFilterDialog(filter, FilterMode.COPY);
                    } else if (command.equals("SQL Search")) {
                        SurveyorFrame sf = new SurveyorFrame(
                                new SqlSearchPanel(this.main, filter),
                                this.main, this);
                    } else if (command.equals("Select")) {
                        // Stored before close so the caller can read it afterwards through
                        // getSelectedFilter.
                        selectedFilter = filter;
                        close();
                    }
                }
            } else {
                MessageDialogs.showError(this, "No filter selected");
            }
        }
    }

    @Override
    public void onRowSelected(SortableTable sort, int row) {
        selectedRow = table.convertRowIndex(table.getSelectedRow());
    }

    @Override
    public void onRowDoubleClicked(SortableTable sort, int row) {
        // A double click repeats the button's action, so it goes through the same selection checks
        // in actionPerformed.
        if (mode == BrowseMode.SELECT) {
            selectButton.doClick();
        } else {
            viewButton.doClick();
        }
    }

    @Override
    public void onRowRightClicked(SortableTable src, int row, int x, int y) {
        if (mode == BrowseMode.SELECT) {
            return;
        }
        if (contextMenu == null) {
            // Built on the first right click and reused afterwards.
            contextMenu = MenuFactory.createContextMenu(this, false);
        }
        // View, Edit, Copy and SQL Search each act on one filter, so they are disabled when two or
        // more rows are selected.
        boolean enabled = (src.getSelectedRowCount() < 2);
        MenuFactory.setMenuItemEnabledByText(contextMenu, enabled, "View");
        MenuFactory.setMenuItemEnabledByText(contextMenu, enabled, "Edit");
        MenuFactory.setMenuItemEnabledByText(contextMenu, enabled, "Copy");
        MenuFactory.setMenuItemEnabledByText(contextMenu, enabled, "SQL Search");
        MenuFactory.showPopupWithinScreen(src, contextMenu.getPopupMenu(), x, y);
    }

    @Override
    public String getTitle() {

        return "SQL Search Filter " + mode.getLabel();
    }

    @Override
    public void handleKey(KeyEvent evt, Component source) {
        // Escape closes the panel like the Close button.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            close();
        }
    }
}
