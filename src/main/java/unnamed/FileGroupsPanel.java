package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.FileReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * A panel that displays the file groups and the files of the selected group.
 * Allows the user to add files to a group, remove files or groups, and reset a group.
 */
public final class FileGroupsPanel extends BasePanel implements ContextProvider, ActionListener, TableActionListener {
    // Configuration and UI components
    SortableTable fileTable;
    SortableTable groupTable;
    Main main;
    JButton okButton;
    JButton resetButton;
    JButton closeButton;

    // Context menus
    JPopupMenu popupMenu;
    /**
     * Built on the first right-click of a file row and reused afterwards.
     */
    DynamicSubMenu pfMenu;
    DynamicSubMenu lfMenu;

    // State tracking
    int lastRow;
    /**
     * Null until a file row is selected; getContext hands it to menu actions.
     */
    ActionContext fileEditor = null;

    // Field to store the current group name
    private String groupName = "";

    // Field to track if this is the first focus (to prevent initial automatic selection)
    boolean firstFocus = true;

    /**
     * Constructor for the FileGroupsPanel.
     * 
     * @param main The main application instance
     */
    public FileGroupsPanel(Main main) {
        this.main = main;
        setSize(632, 428);

        // Set panel metadata and layout
        setName("File Groups");
        setLayout(new BorderLayout(0, 5));

        /* File table with reference */
        fileTable = new SortableTable(
                this,
                "System|130|" +
                        "Library|88|" +
                        "Name|200|" +
                        "Type|53|" +
                        "Attrib|56|" +
                        "Description|238|" +
                        "Size|60|" +
                        "Ref Date|150|" +
                        "Ref Size|100|" +
                        "Curr Size|100|" +
                        "Percent Change|100|" +
                        "User Created|96|" +
                        "Create Date|167|" +
                        "Last Used|173|" +
                        "Days Used|85|" +
                        "Save Date|167|" +
                        "Change Date|167|" +
                        "System File Name|108"
        );
        // Column order must match the rows GroupLoader builds. Attrib is at 4, the FileReference
        // object itself sits under Ref Date at 7, and the current size is at 9. The renderer,
        // menus and reset read those indexes.
        fileTable.setDefaultRenderer(Object.class, new FileGroupCellRenderer(this));

        /* Split the pane between group and file tables */
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
        pane.setOneTouchExpandable(true);
        // 80px keeps the group list short at start; the user can drag or collapse it.
        pane.setDividerLocation(80);    // Initial divider position
        pane.setDividerSize(10);

        // Remove the default border (etched line)
        pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        /* Group table */
        JPanel groupPanel = new JPanel(new BorderLayout(0, 5));

        groupTable = new SortableTable(
                this,
                "Group Name|400|" +
                        "File Count|200"
        );
        groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Set preferred size to ensure the group table is visible but not too large
        Dimension groupTableSize = groupTable.getPreferredScrollableViewportSize();
        // Keeps the width but forces a 50px viewport height, so the group table does not take most
        // of the split.
        groupTable.setPreferredScrollableViewportSize(
                new Dimension(groupTableSize.width, 50));  // Set smaller minimum height with 50px

        JPanel tabP = groupTable.createPanel();
        groupPanel.add(tabP, BorderLayout.CENTER);

        // The panel is not laid out yet, so getSize().width is 0 here. Only the 50px minimum
        // height matters: it stops the divider from squeezing the table away.
        tabP.setMinimumSize(new Dimension(tabP.getSize().width, 50));

        // Add components to split pane
        pane.setTopComponent(groupPanel);

        /* File Table */
        JPanel filePanel = fileTable.createPanel();
        filePanel.setMinimumSize(new Dimension(filePanel.getSize().width, 50));

        pane.setBottomComponent(filePanel);

        // Add the split pane to the main panel
        add(pane, BorderLayout.CENTER);

        // Create buttons panel with equal width buttons
        JPanel buttonP = new JPanel(new EqualWidthRowLayout(5));

        // okButton is the Close button. It is also the default button and the Escape target.
        okButton = ButtonFactory.createCloseButton(this);

        buttonP.add(okButton);

        // The field named closeButton holds the refresh button; closing goes through okButton.
        closeButton = ButtonFactory.createRefreshButton(this, false);

        closeButton.setMnemonic('f');
        buttonP.add(closeButton);

        resetButton = new JButton("Reset");
        resetButton.setMnemonic('R');
        resetButton.addActionListener(this);
        buttonP.add(resetButton);

        add(buttonP, BorderLayout.SOUTH);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Fills the group list only. Nothing is selected, so the file table stays empty until a
        // group is picked.
        reloadGroups();
    }

    /**
     * Reloads the list of available groups in the group table.
     * Retrieves group data from the group cache, counts files in each group,
     * and displays the group names and file counts in the group table.
     */
    final void reloadGroups() {
        // Each cache value is a serialized Vector of file references, and its size is the file
        // count. Any exception ends the loop: later groups are left out and the table is not
        // refreshed.
        try {
            // Clear any existing rows from the group table
            groupTable.clearRows();

            // Iterate through all group keys in the group cache
            Enumeration en = Main.groupCache.keys();
            while (en.hasMoreElements()) {
                // Create a new row for each group with name and file count
                Vector row = new Vector();
                // Add group name to the row
                String key = (String) en.nextElement();
                row.addElement(key);

                // Add file count (size of the vector stored in the group)
                Vector t = (Vector) SurveyorUtilities.deserializeFromBytes((byte[]) Main.groupCache.get(key));
                // Autoboxed to Integer for the File Count column.
                row.addElement(t.size());

                // Add the row to the group table
                groupTable.addRow(row);
            }

            // Refresh the group table to display the rows
            groupTable.refresh();
        } catch (Exception e) {
            // Print stack trace if an exception occurs during group loading
            e.printStackTrace();
        }
    }

    /**
     * Reloads the currently selected group from storage without updating reference attributes.
     * This calls loadSelectedGroup with saveGroup=false.
     */
    final void reloadGroup() {
        loadSelectedGroup(false);
    }

    /**
     * Loads the group selected in the group table.
     * Populates the file table with objects from the selected group.
     * 
     * @param saveGroup Whether to reset the group's reference sizes and dates after loading
     */
    private void loadSelectedGroup(boolean saveGroup) {
        // Check if a group is selected
        int row = groupTable.getSelectedRow();
        // If no group is selected, return early
        if (row == -1)
            return;

        // Convert the selected row to a group name and load the group
        loadGroup(saveGroup, getGroupNameAt(row));
    }

    /**
     * Loads the specified group from storage.
     * Populates the file table with objects from the specified group.
     * 
     * @param saveGroup Whether to reset the group's reference sizes and dates after loading
     * @param groupName The name of the group to load
     */
    private void loadGroup(boolean saveGroup, String groupName) {
        // Set the UI to busy state and clear the file table
        Main.setBusy(this, true);
        // Busy state is cleared by GroupLoader.execute. Rows are cleared first so the old group's
        // files are not shown during the load.
        fileTable.clearRows();

        // Create and start a new GroupLoader task to load the group in the background
        GroupLoader task = new GroupLoader(this, groupName, saveGroup);
        task.startThread();
    }

    /**
     * Finds the system for the given file reference.
     *
     * @param ref The file reference containing the system name
     * @return The system object for the specified file reference
     * @throws SystemConnectionException if the system is not found
     */
    public VDSystem findSystem(FileReference ref) throws SystemConnectionException {
        // Find the system for the file reference
        VDSystem sys = main.findSystem(ref.system);
        // GroupLoader catches this to offer another system, removal or skipping the file.
        if (sys == null) {
            // Create and throw an exception if the system is not found
            String msg = "System " + ref.system + " not found for file " + ref.library + "/" + ref.file;
            throw new SystemConnectionException(msg, SystemConnectionException.CODE_GENERIC);
        }
        return sys;
    }

    /**
     * Gets the group name at the specified row in the group table.
     *
     * @param row The row index in the group table
     * @return The group name at the specified row
     */
    public String getGroupNameAt(int row) {
        // Row is a view index. The sortable table maps it to the model row before column 0 is
        // read.
        row = groupTable.toModelRow(row);

        return groupTable.model.getValueAt(row, 0).toString();
    }

    /**
     * Handles button and menu actions.
     * 
     * @param e The action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // 1. "Refresh": Reloads the group list and attempts to maintain selection
        // 2. "Open" / "Load Group": Loads the selected group
        // 3. "Add File": Shows file selection dialog and adds selected file to the group of the last clicked row
        // 4. "Remove Group": Removes the group after confirmation
        //    - Clears file table and reloads group list
        // 5. "Remove": Removes the selected group without confirmation
        // 6. "Remove From Group": Removes selected file from current group
        //    - Updates group and reloads group list
        // 7. "Close": Closes the dialog and sets surveyorFrame to null
        // 8. "Reset": Resets the reference values of the selected group after confirmation

        // Get the action 
        String s = e.getActionCommand();

        // Targets lastRow, the last right-clicked group row, not the current selection.
        if (s.equals("Add File")) {
            // Create file browser in "add to group" mode
            ObjectBrowserPanel fb = new ObjectBrowserPanel(main, false, true, false, false);

            // Show file selection dialog
            FilePromptPanel promptPanel = new FilePromptPanel(this, fb);
            // isConfirmed is read right after construction, so this relies on the dialog being
            // modal.
            new PanelDialog(this, promptPanel, true);

            // Process selected file if user didn't cancel
            if (promptPanel.isConfirmed()) {
                FileObjectReference fRef = new FileObjectReference(fb.getFileName(), fb.getLibraryName());
                ActionContext context = new ActionContext(main, fb.getSelectedSystem(), fRef, this);

                // Add the selected file to the current group
                AddToGroupItem.addToGroup(
                        (String) groupTable.model.getValueAt(groupTable.toModelRow(lastRow), 0),
                        context, this);
            }
        } else if (s.equals("Close")) {
            // Reset surveyorWindow reference and close the window
            Main.surveyorFrame = null;
            // The frame reference is cleared before disposal; release does the same.
            SurveyorUtilities.disposeWindow(this);
        } else if (s.equals("Remove")) {
            // Remove the selected group from the group cache
            int row = groupTable.getSelectedRow();
            // If no group is selected, return early
            if (row == -1)
                return;

            // Convert the selected row to a group name and remove it from the group cache
            Main.groupCache.remove(groupTable.model.getValueAt(groupTable.toModelRow(row), 0));
            // Removal is immediate with no prompt, and is keyed on the selected row.
            reloadGroups();

            // Clear the file table as the selected group has been removed
            fileTable.clearRows();
            fileTable.refresh();
        } else if (s.equals("Remove Group")) {
            // Prompt user for confirmation before removing the selected group
            if (MessageDialogs.confirm(this, "Confirm", "Are you sure you want to remove the current group?") == JOptionPane.NO_OPTION)
                return;

            // Remove the group from the group cache
            Main.groupCache.remove(groupTable.model.getValueAt(groupTable.toModelRow(lastRow), 0));
            // Only NO_OPTION cancels. The group removed is the one under lastRow, which can differ
            // from the selected row.
            reloadGroups();

            // Clear and refresh the file table
            fileTable.clearRows();
            fileTable.refresh();
        } else if (s.equals("Remove From Group")) {
            // Load the current group from the group cache
            Vector group = (Vector) SurveyorUtilities.deserializeFromBytes((byte[]) Main.groupCache.get(getGroupName()));

            // Get the file reference of the selected file 
            FileReference ref = (FileReference) fileTable.model.getValueAt(fileTable.toModelRow(lastRow), 7);

            // Find and remove the file from the group
            for (int i = 0; i < group.size(); i++) {
                // Compared with equals; only the first matching reference is removed.
                FileReference objectRef = (FileReference) group.elementAt(i);
                if (objectRef.equals(ref)) {
                    group.removeElement(objectRef);
                    break;
                }
            }

            // Save the updated group and refresh the group list
            Main.putGroup(getGroupName(), group);
            // Reloads the files first, then the group list, so the file count shown matches the
            // saved group.
            loadGroup(false, getGroupName());
            reloadGroups();
        } else if (s.equals("Reset")) {
            // Check if a group is currently selected
            if (groupTable.getSelectedRow() == -1) {
                MessageDialogs.showError(this, "No group is currently selected");
                return;
            }

            // Prompt user for confirmation before resetting the current group
            String promptMsg = "Are you sure you want to reset the current group?\n" +
                    "The reference date and reference size will be set to current values.";

            // Any result other than NO_OPTION goes on with the reset.
            if (MessageDialogs.confirm(this, "Confirm", promptMsg) == JOptionPane.NO_OPTION) {
                return;
            }

            // Reload the group with saveGroup=true to update all references
            loadSelectedGroup(true);
        } else if (s.equals("Refresh")) {
            // Remember the currently selected group row
            int row = groupTable.getSelectedRow();

            // Reload the group list
            reloadGroups();

            // Restore the selection if it existed
            if (row != -1)
                groupTable.addRowSelectionInterval(row, row);

            // Reload the selected group
            reloadGroup();
        } else if (s.equals("Open")) {
            // Call reloadGroup() to load the group
            reloadGroup();
        } else if (s.equals("Load Group")) {
            // Call reloadGroup() to load the group
            reloadGroup();
        }
    }

    /**
     * Provides the action context for menu operations.
     * 
     * @return ActionContext The action context for menu operations
     */
    @Override
    public ActionContext getContext() {
        // Stays null until the first file row is selected.
        return fileEditor;
    }

    /**
     * Refreshes the action context for the current file selection.
     * Retrieves file information from the selected row and creates a new action context.
     * Handles both short and long file names.
     */
    @Override
    public void refresh() {
        // Get file reference information from the selected row
        FileReference ref = (FileReference) fileTable.model.getValueAt(fileTable.toModelRow(lastRow), 7);
        // Get the long file name from the table
        String fileName = fileTable.model.getValueAt(fileTable.toModelRow(lastRow), 2).toString();
        // Get the file attribute from the table
        String fileType = (String) fileTable.model.getValueAt(fileTable.toModelRow(lastRow), 4);

        // Find the system for this file
        VDSystem sys = main.findSystem(ref.system);
        // Create a new file reference with system, library, and type information
        FileObjectReference fObjRef = new FileObjectReference(ref.systemFileName, ref.library, fileType, "*FIRST");

        // Set long name if available and different from system file name
        if (!fileName.trim().equals(ref.systemFileName))
            fObjRef.setLongName(fileName.trim());

        // Create a new action context with the file reference and the file table
        fileEditor = new ActionContext(main, sys, fObjRef, this, fileTable);
    }

    /**
     * Creates a menu item for removing files from a group.
     * 
     * @return JMenuItem The created menu item
     */
    private JMenuItem createRemoveFromGroupItem() {
        JMenuItem rs = new JMenuItem("Remove From Group");
        rs.addActionListener(this);

        return rs;
    }

    /**
     * Table callback that needs no handling here.
     * 
     * @param table The table that raised the event
     * @param row The index passed by the table
     */
    @Override
    public void onRowSelected(SortableTable table, int row) {
        // No implementation needed
    }

    /**
     * Handles row selection events for the tables.
     * 
     * @param table The table containing the selected row
     * @param row The selected row index
     */
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
        // Despite its name, this is the row-selection callback. A group row loads that group. A
        // file row records lastRow and rebuilds the context before the menus are told about the
        // selection.
        if (table == groupTable) {
            reloadGroup();
        } else if (table == fileTable) {
            lastRow = row;
            refresh();
            GroupMenus.onFileSelected(this);
        }
    }

    /**
     * Shows the context menu for a row of one of the tables.
     * 
     * @param table The table that was clicked
     * @param row The index of the clicked row
     * @param x The x-coordinate of the click
     * @param y The y-coordinate of the click
     */
    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y) {
        // Show appropriate context menu based on the table and row clicked
        if (table == groupTable) {
            // Show popup menu for group table
            if (popupMenu == null) {
                // Create popup menu with Add, Open, and Remove options
                popupMenu = new JPopupMenu();

                // Add file option to popup menu
                JMenuItem item = new JMenuItem("Add File");
                // In both branches, row is the clicked view row. lastRow is set after the popup
                // opens, which is before any of its items can fire.
                item.addActionListener(this);
                popupMenu.add(item);
                popupMenu.addSeparator();

                // Open option to popup menu
                item = new JMenuItem("Open Group");
                // The label reads Open Group, but the command is Open, which actionPerformed
                // handles.
                item.setActionCommand("Open");
                item.addActionListener(this);
                popupMenu.add(item);

                // Remove option to popup menu
                item = new JMenuItem("Remove Group");
                item.addActionListener(this);
                popupMenu.add(item);
            }

            // Show the popup menu at the specified coordinates
            MenuFactory.showPopupWithinScreen(table, popupMenu, x, y);
        } else if (table == fileTable) {
            // Determine if the selected file is a physical file (PF)
            boolean physical = ((String) fileTable.model.getValueAt(fileTable.toModelRow(row),
                    4)).startsWith("PF");

            // Get the file reference for the selected row
            FileReference ref = (FileReference) fileTable.model.getValueAt(fileTable.toModelRow(row), 7);

            // If the file is a physical file, show physical file menu
            if (physical) {
                // Create physical file menu if it doesn't exist
                if (pfMenu == null) {
                    // Built once, using the system of the first clicked row. Later clicks pass
                    // their own row's system to showPopupAt.
                    pfMenu = (DynamicSubMenu) MenuFactory.createFullObjectMenu(this, main, ref.system, true, true, true, '#');

                    // Add "Remove From Group" option to physical file menu
                    pfMenu.insert(createRemoveFromGroupItem(), 0);
                }

                // Show the physical file menu at the specified coordinates
                pfMenu.showPopupAt(table, x, y, ref.system);
            } else {
                // Create logical file menu if it doesn't exist
                if (lfMenu == null) {
                    // Any attribute that does not start with PF gets the logical-file menu.
                    lfMenu = (DynamicSubMenu) MenuFactory.createDataObjectMenu(this, main, ref.system, true, true, true, '#');

                    // Add "Remove From Group" option to logical file menu
                    lfMenu.insert(createRemoveFromGroupItem(), 0);
                }

                // Show the logical file menu at the specified coordinates
                lfMenu.showPopupAt(table, x, y, ref.system);
            }
        }

        // Update the last row reference
        lastRow = row;
    }

    /**
     * Releases the resources held by the FileGroupsPanel.
     */
    @Override
    public void release() {
        // Set the surveyorWindow reference to null to allow garbage collection
        Main.surveyorFrame = null;
    }

    @Override
    public void onActivated() {
        // Don't select any row by default, even if there is a current selection
        if (firstFocus) {
            // The user must explicitly click on a row to get the option menu if a group is loaded
            // on the bottom table
            firstFocus = false;
            groupTable.clearSelection();

            okButton.requestFocus();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return okButton;
    }

    @Override
    public void handleKey(KeyEvent e, Component src) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape closes the panel through the same path as the Close button.
            okButton.doClick();
        }
    }

    /**
     * Gets the name of the group.
     * 
     * @return The name of the group
     */
    public String getGroupName() {
        // Trimmed on read. It is empty when the last loaded group had no rows.
        return groupName.trim();
    }

    /**
     * Sets the name of the group.
     * 
     * @param libraryName The name of the group to set
     */
    public void setGroupName(String libraryName) {
        this.groupName = libraryName;
    }

}
