/*
 * A Swing panel that lists the users and groups that have access to one system and opens view,
 * add, edit and copy dialogs for them or removes their access. Picking a system in the combo box
 * sets currentSystem and reloads the table through AccessLoadTask; the blank first entry disables
 * the buttons and clears the model instead. Dialog actions start a LoadEntriesTask with the row
 * and an action name, and deletion confirms once and then calls the connection manager for each
 * selected row. The first time the panel is activated, currentSystem is selected in the combo box,
 * which runs the same path as a user picking it.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class UserAccessPanel extends BasePanel implements IdentifiedWindow,
        ActionListener, ItemListener, TableActionListener {
    /**
     * Changed by the combo box listener and read by the delete and reload paths, so it must match
     * the system shown in the combo box.
     */
    VDSystem currentSystem;

    Main mainApp;

    private SortableTable userTable;

    private UserAccessTableModel userModel;

    JButton viewButton;

    JButton addButton;

    JButton editButton;

    JButton deleteButton;

    private JButton closeButton;

    JButton helpButton;

    JButton copyButton;

    private JComboBox systemCombo;

    private JMenu popupMenu = null;

    private JMenuItem viewMenuItem;

    private JMenuItem editMenuItem;

    private JMenuItem deleteMenuItem;

    private JMenuItem copyMenuItem;

    /**
     * Starts false and decides whether the popup's Edit, Copy and Delete items are enabled.
     */
    boolean editEnabled = false;

    /**
     * Makes onActivated select the starting system only once, so later activations do not override
     * the user's choice.
     */
    boolean firstShow = true;

    /**
     * Contstructor Of The Class.
     * 
     * @param app
     * @param currentSystem
     */
    public UserAccessPanel(Main app, VDSystem currentSystem) {
        this.mainApp = app;
        this.currentSystem = currentSystem;
        this.setSize(795, 390);
        viewButton = new JButton("View");
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        closeButton = ButtonFactory.createCloseButton(this);
        // The button made by createRefreshButton; actionPerformed sends its clicks to
        // showUserAccessDialog, which reloads the table.
        helpButton = ButtonFactory.createRefreshButton(this);
        copyButton = new JButton("Copy");
        viewButton.setMnemonic('V');
        addButton.setMnemonic('A');
        editButton.setMnemonic('E');
        deleteButton.setMnemonic('D');
        copyButton.setMnemonic('Y');
        viewButton.addActionListener(this);
        addButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        copyButton.addActionListener(this);
        this.setLayout(new BorderLayout(5, 5));
        initTable();
        add(userTable.createPanel(), BorderLayout.CENTER);
        FormPanel systemPanel = new FormPanel(1);
        // The listener is registered before the blank first entry is added and selected, so
        // selecting the blank entry goes through itemStateChanged like any other choice.
        systemCombo = app.createSystemCombo(false, true, true);
        systemCombo.addItemListener(this);
        systemCombo.insertItemAt("", 0);
        systemCombo.setSelectedItem("");
        systemPanel.add(new JLabel(" System:"));
        systemPanel.add(systemCombo);
        add(systemPanel, BorderLayout.NORTH);
        JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
        buttonPanel.add(viewButton);
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(copyButton);
        buttonPanel.add(helpButton);
        buttonPanel.add(closeButton);
        add(buttonPanel, BorderLayout.SOUTH);
        this.setBorder(new EmptyBorder(10, 10, 10, 10));
    }

    private void initTable() {
        userModel = new UserAccessTableModel(this);
        userTable = new SortableTable(this, userModel.getColumnSpec(),
                userModel);
        userTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        userTable.multiSelect = true;
        // String cells are drawn by StringTableCellRenderer.
        userTable.setDefaultRenderer(String.class,
                new StringTableCellRenderer());
    }

    /**
     * This Method Resets The Table Model
     */
    final void refreshUsers() {
        // Passing null as the system clears what the model shows; buttons are disabled separately
        // in setButtonsEnabled.
        getModel().setSystem(null);
    }

    /**
     * This Method Gets The Record At a Row
     * 
     * @param row
     * @return UserRecord
     */
    public UserRecord getUserRecord(int row) {
        return getModel().getEntry(row);
    }

    /**
     * This Method Returns The Table Model
     * 
     * @return UserAccessTableModel
     */
    protected UserAccessTableModel getModel() {
        return userModel;
    }

    /**
     * This Method Gets The Authorities of a User
     * 
     * @param row
     * @return SurveyorAuthoritiesNew
     */
    public SurveyorAuthoritiesNew getAuthorities(int row) {
        return getUserRecord(row).getAuthorities();
    }

    /**
     * This Method Gets The UserId
     * 
     * @param row
     * @return String
     */
    public String getUserId(int row) {
        // The library field is trimmed, so trailing padding does not appear in the user ID.
        return getUserRecord(row).getLibrary().trim();
    }

    /**
     * This Method Gets the First Name of User
     * 
     * @param row
     * @return
     */
    public String getFirstName(int row) {
        return getUserRecord(row).getAudit();
    }

    /**
     * THis Method Gets the Last Name of User
     * 
     * @param row
     * @return
     */
    public String getLastName(int row) {
        return getUserRecord(row).getLog1();
    }

    /**
     * This Method Gets the Email of User
     * 
     * @param row
     * @return
     */
    public String getEmail(int row) {
        return getUserRecord(row).getLog2();
    }

    /**
     * This Method Gets the Phone for User
     * 
     * @param row
     * @return
     */
    public String getPhone(int row) {
        return getUserRecord(row).getLog3();
    }

    /**
     * This Method Gets the Address for User
     * 
     * @param row
     * @return
     */
    public String getAddress(int row) {
        return getUserRecord(row).getLog4();
    }

    /**
     * Handles State Changed Events
     * 
     * @param evt
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // A combo box fires DESELECTED for the old item and SELECTED for the new one; handling
        // only SELECTED reacts once per change.
        if (evt.getSource() == systemCombo
                && evt.getStateChange() == ItemEvent.SELECTED) {
            String systemName = (String) systemCombo.getSelectedItem();
            // The blank entry means no system, so the table is emptied and the buttons turned off
            // rather than a lookup made.
            if (systemName.length() != 0) {
                currentSystem = mainApp.findSystem(systemName);
                reloadTable();
            } else {
                setButtonsEnabled(false);
                refreshUsers();
            }
        }
    }

    void setButtonsEnabled(boolean enabled) {
        viewButton.setEnabled(enabled);
        addButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        // The refresh button is disabled too, so no reload runs while no system is chosen.
        helpButton.setEnabled(enabled);
        copyButton.setEnabled(enabled);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // The selected view row is passed through convertRowIndex before use; -1, meaning nothing
        // is selected, is kept as it is so the checks below can see it.
        int row = userTable.getSelectedRow();
        if (row != -1) {
            row = userTable.convertRowIndex(row);
        }
        if (source == viewButton || source == viewMenuItem) {
            if (row == -1) {
                MessageDialogs
                        .showMessage(SwingUtilities.windowForComponent(this),
                                "View User Warning",
                                "You must select a user to view",
                                JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            openUserDialog(row, "View");
        } else if (source == addButton) {
            // Add needs no selection, so the row passed on may be -1.
            openUserDialog(row, "Add");
        } else if (source == editButton || source == editMenuItem) {
            if (row == -1) {
                MessageDialogs
                        .showMessage(SwingUtilities.windowForComponent(this),
                                "Edit User Warning",
                                "You must select a user to edit",
                                JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            openUserDialog(row, "Edit");
        } else if (source == deleteButton || source == deleteMenuItem) {
            // Deletion does its own selection check, because it works on every selected row rather
            // than one.
            deleteSelectedUsers();
        } else if (source == copyButton || source == copyMenuItem) {
            if (row == -1) {
                MessageDialogs
                        .showMessage(SwingUtilities.windowForComponent(this),
                                "Copy User Warning",
                                "You must select a user to copy",
                                JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            openUserDialog(row, "Copy");
        } else if (source == closeButton) {
            SurveyorUtilities.disposeWindow(this);
        } else if (source == helpButton) {
            showUserAccessDialog();
        }
    }

    private void openUserDialog(int row, String action) {
        // The dialog is opened by a LoadEntriesTask carrying this panel, the action name ("View",
        // "Add", "Edit" or "Copy") and the row.
        new LoadEntriesTask(this, action, row).startThread();
    }

    /**
     * This Method Gets Group by providing a Row
     * 
     * @param row
     * @return
     */
    protected String getGroupAt(int row) {
        // Reads the model directly by column name, so the row must already be a model index.
        return userTable.model.getValueAt(row,
                userTable.indexOfColumnName("Group"))
                .toString();
    }

    /**
     * This Method Gets the UserId at a given row
     * 
     * @param row
     * @return String
     */
    protected String getUserIdAt(int row) {
        return userTable.model
                .getValueAt(row,
                        userTable.indexOfColumnName("User ID"))
                .toString().trim();
    }

    /**
     * This Method Returns the UserChoice Object of a particular row
     * 
     * @param row
     * @return
     */
    protected UserChoice getUserAt(int row) {
        String usr = getUserIdAt(row);
        String grp = getGroupAt(row);
        String userOrGroup;
        boolean isGroup = false;
        // A blank user ID marks a group row: a trimmed ID of "" with Group "ADMINS" gives a
        // UserChoice named "ADMINS" with isGroup true.
        if (usr.length() == 0) {
            userOrGroup = grp;
            isGroup = true;
        } else {
            userOrGroup = usr;
        }
        return new UserChoice(this, userOrGroup, isGroup);
    }

    /**
     * This Method creates a list of User Names
     * 
     * @return List of Names
     */
    protected ArrayList getUserList() {
        // The list begins with an empty string, so five table rows give six items; the loop index
        // is used as the model row without conversion.
        int rows = userTable.getRowCount();
        ArrayList userList = new ArrayList(rows + 1);
        userList.add("");
        for (int i = 0; i < rows; i++) {
            userList.add(getUserAt(i).getName());
        }
        return userList;
    }

    private void deleteSelectedUsers() {
        int[] rows = userTable.getSelectedRows();
        // Nothing selected means no prompt and no change.
        if (rows.length == 0) {
            MessageDialogs.showMessage(SwingUtilities
                    .windowForComponent(this), "Delete User Warning",
                    "No user(s) selected for delete operation",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        boolean confirmed = false;
        int response = JOptionPane.NO_OPTION;
        // The confirmation is asked once, on the first row, and its answer applies to every
        // selected row; with NO the loop still runs but changes nothing.
        for (int row = 0; row < rows.length; row++) {
            UserChoice user = getUserAt(userTable.convertRowIndex(rows[row]));
            if (!confirmed) {
                String msg;
                // Only a single-row delete names the user in the message.
                if (rows.length == 1) {
                    msg = "Are you sure you want to delete user "
                            + user.getName().trim() + "?";
                } else {
                    msg = "Are you sure you want to delete the selected users?";
                }
                response = JOptionPane.showConfirmDialog(this, msg,
                        "Delete Confirmation",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                confirmed = true;
            }
            try {
                if (response == JOptionPane.YES_OPTION) {
                    // Which call is made depends on the row's isAllowed flag: grantAccess when it
                    // is true, revokeAccess when it is false, both for currentSystem.
                    if (user.isAllowed()) {
                        mainApp.connectionManager.grantAccess(
                                this.currentSystem, user.getName());
                    } else {
                        mainApp.connectionManager.revokeAccess(
                                this.currentSystem, user.getName());
                    }
                }
            } catch (SQLException ex) {
                // An SQLException stops at that row: earlier rows stay changed, the rest are
                // skipped and the table is not reloaded.
                MessageDialogs.showMessage(this, "Delete Failed",
                        MessageDialogs.formatText(ex.getMessage()),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // The table is reloaded only after a YES and only when every row went through without an
        // SQLException.
        if (response == JOptionPane.YES_OPTION) {
            reloadTable();
        }
    }

    /**
     * This Method Reloads The Table
     */
    protected void reloadTable() {
        // Loading is handed to an AccessLoadTask, which reads this panel's state.
        new AccessLoadTask(this).startThread();
    }

    public String getFilterText(boolean isOwnFilter) {
        // Turns the flag into the text that SurveyorUtilities.toYesNo produces.
        return SurveyorUtilities.toYesNo(isOwnFilter);
    }

    @Override
    public void onRowSelected(SortableTable source, int row) {
    }

    @Override
    public void onRowDoubleClicked(SortableTable source, int row) {
        // A double-click goes through viewButton, so it has the same selection check as clicking
        // View.
        viewButton.doClick();
    }

    @Override
    public void onRowRightClicked(SortableTable source, int row, int x, int y) {
        // The menu is built on the first right-click and reused; its items are matched by object
        // identity in actionPerformed, so they need no action commands.
        if (popupMenu == null) {
            popupMenu = new JMenu();
            viewMenuItem = new JMenuItem(viewButton.getText());
            viewMenuItem.addActionListener(this);
            editMenuItem = new JMenuItem(editButton.getText());
            editMenuItem.addActionListener(this);
            deleteMenuItem = new JMenuItem(deleteButton.getText());
            deleteMenuItem.addActionListener(this);
            copyMenuItem = new JMenuItem(copyButton.getText());
            copyMenuItem.addActionListener(this);
            popupMenu.add(viewMenuItem);
            popupMenu.add(editMenuItem);
            popupMenu.add(deleteMenuItem);
            popupMenu.add(copyMenuItem);
        }
        // One or no selected row enables View, and Edit and Copy follow editEnabled; two or more
        // disable all three, since they work on a single row.
        if (source.getSelectedRowCount() < 2) {
            viewMenuItem.setEnabled(true);
            editMenuItem.setEnabled(editEnabled);
            copyMenuItem.setEnabled(editEnabled);
        } else {
            viewMenuItem.setEnabled(false);
            editMenuItem.setEnabled(false);
            copyMenuItem.setEnabled(false);
        }
        // Delete follows editEnabled whatever the number of selected rows, because
        // deleteSelectedUsers handles many rows.
        deleteMenuItem.setEnabled(editEnabled);
        MenuFactory.showPopupWithinScreen(source, popupMenu.getPopupMenu(), x,
                y);
    }

    public void showUserAccessDialog() {
        // The panel is marked busy while reloadTable starts the load, then marked not busy again.
        Main.setBusy(this, true);
        reloadTable();
        Main.setBusy(this, false);
    }

    @Override
    public void onActivated() {
        if (firstShow) {
            firstShow = false;
            if (currentSystem != null) {
                // Selecting the starting system's name fires itemStateChanged, which loads the
                // table for it.
                systemCombo.setSelectedItem(currentSystem.getSystem());
            }
        }
    }

    @Override
    public JButton getDefaultButton() {
        return viewButton;
    }

    @Override
    public String getTitle() {
        return "User Access Manager";
    }

    @Override
    public void handleKey(KeyEvent evt, Component c) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ESCAPE) {
            // Escape clicks closeButton, so the window is disposed by the same path as the Close
            // button.
            closeButton.doClick();
        }
    }

    @Override
    public String getWindowId() {
        return "User Access";
    }
}
