/*
 * A Swing panel for editing the library list of a system's signed-on user, or of one named user.
 * Libraries come from a typed name, the source table or a user-library combo, and the middle
 * buttons move rows into or out of the user table; the type combo picks the list type. Apply
 * writes through connectionManager in order: set the type, delete the user's entries, then re-add
 * them with their positions. Edit controls are gated on the ALLOWED_LIBRARY_EDIT authority.
 * Picking a system connects in a LibraryListSetupConnectTask, which then calls setSystem and
 * refreshButtonStates.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class LibraryListSetupPanel extends BasePanel
        implements ActionListener, ItemListener {

    JButton addButton, removeButton, applyButton, closeButton;
    JButton jobdButton;
    JButton noneButton;
    LibraryTablePanel sourceList, userList;
    Main surveyor;
    VDSystem system;
    JComboBox listTypeCombo;
    JComboBox systemCombo = null;
    /**
     * The list type now chosen; setSystem and updateListTypeState replace it, and saveLibraryList
     * writes it.
     */
    LibraryListType listType;
    String userName = null;
    /**
     * Stays null unless the per-user constructor sets it; clearUserLibraries compares against it
     * and saveLibraryList updates it only when non-null.
     */
    LibraryListType initialListType = null;
    JPanel addPanel, buttonPanel, typePanel, mainPanel;
    JRadioButton addRadio, listRadio, userRadio;
    JComboBox userLibCombo;
    InputTextField libraryNameField;
    GridBagConstraints constraints;
    JLabel statusLabel;
    /**
     * When null, the user radio button and user-library combo are never placed on the panel.
     */
    ArrayList userLibraries = null;

    public LibraryListSetupPanel(Main surveyor,
                             VDSystem system,
                             JComboBox systemCombo) {
        // With no user name and no user libraries, the list-type combo offers all four types and
        // no *NONE button is shown.
        this(surveyor, system, null, null, systemCombo, null);
    }

    public LibraryListSetupPanel(Main surveyor, VDSystem system,
                             String userName,
                             LibraryListType listType,
                             ArrayList userLibraries) {
        this(surveyor, system, userName, userLibraries, null, null);
        // The combo already has its item listener by now, so picking a type other than the current
        // one runs updateListTypeState. For a named user the combo holds only USRLIBL.
        listTypeCombo.setSelectedItem(listType.getCode());
        initialListType = listType;
        // The title gets the system and user appended, so each per-user dialog can be told apart.
        setName(getName() + " - " + system.getSystem() + " - " + userName);
    }

    public LibraryListSetupPanel(Main surveyor,
                             VDSystem system,
                             String userName,
                             ArrayList userLibraries,
                             JComboBox systemCombo,
                             Object ignore) {
        // The trailing parameter is not read; it only sets this signature apart from the
        // five-argument one.
        super();
        this.surveyor = surveyor;
        this.system = system;
        this.userName = userName;
        this.userLibraries = userLibraries;
        this.systemCombo = systemCombo;
        setLayout(new BorderLayout(0, 5));
        setName("Library List Setup");
        mainPanel = new JPanel(new GridBagLayout());
        addPanel = createAddPanel();
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 4;
        // The weightx values 4, 1 and 5 split spare width between the add, button and type panels.
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        ( (GridBagLayout) mainPanel.getLayout()).setConstraints(addPanel,
                constraints);
        mainPanel.add(addPanel);
        // The add and button panels must exist before createTypePanel, because it calls setSystem,
        // which may run updateListTypeState and enable libraryNameField, addButton and
        // removeButton.
        buttonPanel = createButtonPanel();
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        ( (GridBagLayout) mainPanel.getLayout()).setConstraints(buttonPanel,
                constraints);
        mainPanel.add(buttonPanel);
        typePanel = createTypePanel(userName);
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weightx = 5;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        ( (GridBagLayout) mainPanel.getLayout()).setConstraints(typePanel,
                constraints);
        mainPanel.add(typePanel);
        add(mainPanel, BorderLayout.CENTER);
        // Must run after mainPanel is built, because when a system combo is passed in,
        // createSystemPanel puts a titled border on mainPanel.
        add(createSystemPanel(), BorderLayout.NORTH);
        add(createBottomPanel(), BorderLayout.SOUTH);
        // Runs last because it dereferences jobdButton, which createBottomPanel has only just
        // created.
        refreshButtonStates();
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is fixed at 360 and the width is raised to at least 600; a 450 by 500
        // preference becomes 600 by 360, while 700 wide stays 700.
        Dimension size = super.getPreferredSize();
        size.height = 360;
        if (size.width < 600) {
            size.width = 600;
        }
        return size;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A deselect of the user radio asks the user-library combo to select an empty string, so
        // leaving that mode drops the chosen user.
        if (e.getSource() == userRadio &&
                e.getStateChange() == ItemEvent.DESELECTED) {
            userLibCombo.setSelectedItem("");
        }
        // All other reactions respond only to SELECTED events, so each radio switch acts once for
        // the newly chosen button.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource() == listTypeCombo) {
                updateListTypeState();
            }
            else if (e.getSource() == listRadio) {
                libraryNameField.setEnabled(false);
                userLibCombo.setEnabled(false);
                // The source table is reloaded with all libraries only when it is not in
                // multi-select mode.
                if (!sourceList.isMultiSelect()) {
                    sourceList.loadAllLibraries();
                }
                sourceList.setTableEnabled(true);
            }
            else if (e.getSource() == addRadio) {
                // The name field is enabled only for a type that is not an all-libraries type and
                // only with edit authority; otherwise it keeps its previous state.
                if (!listType.isAllLibraries() &&
                        surveyor.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)) {
                    libraryNameField.setEnabled(true);
                    userLibCombo.setEnabled(false);
                }
                sourceList.setTableEnabled(false);
            }
            else if (e.getSource() == userRadio) {
                libraryNameField.setEnabled(false);
                userLibCombo.setEnabled(true);
                userLibrarySelected();
            }
            else if (e.getSource() == systemCombo) {
                selectSystemByName(systemCombo.getSelectedItem().toString());
            }
            else if (e.getSource() == userLibCombo) {
                userLibrarySelected();
            }
        }
    }

    protected void selectSystemByName(String name) {
        // A blank name means no system is chosen: the system is cleared, the buttons are
        // re-evaluated for a null system, and the user table is emptied and disabled. Any other
        // name is looked up and connected in the background.
        if (!name.equals("")) {
            loadLibraryList(surveyor.findSystem(name));
        }
        else {
            system = null;
            refreshButtonStates();
            userList.table.clearRows();
            userList.setTableEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int i;
        // Only rows whose type column holds USR are removed. The others each raise their own
        // message, so removing three rows with one non-user library removes two and shows one
        // notice.
        if (e.getSource() == removeButton) {
            i = userList.getSelectedRow();
            if (i == -1) {
                MessageDialogs.showError(this, "Library not selected.");
                return;
            }
            Vector selected = userList.getSelectedRowData();
            for (i = 0; i < selected.size(); i++) {
                Vector row = (Vector) selected.elementAt(i);
                String type = row.elementAt(userList.getTypeColumn()).toString();
                if ("USR".equals(type)) {
                    userList.removeLibrary(row);
                }
                else {
                    MessageDialogs.showInformation(this,
                            "Library " +
                            ( (ObjectNode) row.elementAt(userList.getLibraryColumn())).
                            getLabel().trim() +
                            " is not a user library.\nLibrary cannot be removed.");
                }
            }
        }
        else if (e.getSource() == addButton) {
            Vector libList = null;
            // In add mode, a typed name is checked on the host with CHKOBJ. When it exists it
            // becomes a one-row list of library node, USR and a blank. When the check fails,
            // libList stays null and only the stderr line below is printed.
            if (addRadio.isSelected()) {
                String libraryName = libraryNameField.getText().trim();
                if (libraryName.equals("")) {
                    MessageDialogs.showError(Main.mainFrame,
                            "Library name must not be blank.");
                    return;
                }
                if (checkLibraryExists(surveyor, system,
                        libraryName, this)) {
                    Vector v = new Vector();
                    v.addElement(new ObjectNode(ObjectType.LIBRARY,
                                                libraryName, system.toString(),
                                                system.toString(),
                                                "QSYS"));
                    v.addElement("USR");
                    v.addElement(" ");
                    libList = new Vector();
                    libList.addElement(v);
                    libraryNameField.setText("");
                    libraryNameField.requestFocus();
                }
            }
            else {
                i = sourceList.getSelectedRow();
                if (i == -1) {
                    MessageDialogs.showError(this, "Library not selected.");
                    return;
                }
                libList = sourceList.getSelectedRowData();
            }
            // Zero means the host version has not yet been read, or the read failed. It is fetched
            // at most once per click, and only after the user table reaches 25 entries.
            int version = 0;
            if (libList != null) {
                for (i = 0; i < libList.size(); i++) {
                    Vector rowData = (Vector) libList.elementAt(i);
                    // A duplicate is reported and skipped, and the loop goes on with the remaining
                    // rows.
                    if (userList.containsLibrary(rowData)) {
                        MessageDialogs.showError(this,
                                "Library " +
                                ( (ObjectNode) rowData.elementAt(0)).
                                getLabel() +
                                " already in list.");
                    }
                    else {
                        int n = userList.countUserLibraries();
                        if (n >= 25) {
                            if (version == 0) {
                                try {
                                    AS400 as400 =
                                            surveyor.connectionManager.getAS400(system);
                                    version = as400.getVersion();
                                }
                                catch (Exception versionError) {
                                    versionError.printStackTrace();
                                }
                            }
                            // A version from 1 to 4 caps the list at 25. With 24 entries and three
                            // rows to add, the first is added and the second hits n equal to 25,
                            // so it shows the error and stops. Any other version, including an
                            // unread 0, stops only when the count equals 250.
                            if (version < 5 && version > 0) {
                                MessageDialogs.showError(this,
                                        "Attempt to exceeded maximum of 25 user libraries." +
                                        "\nOnly first 25 libraries added to user list.");
                                break;
                            }
                            else if (n == 250) {
                                MessageDialogs.showError(this,
                                        "Attempt to exceeded maximum of 250 user libraries." +
                                        "\nOnly first 250 libraries added to user list.");
                                break;
                            }
                        }
                        // Column 1 is the type column before any shift, and the row is marked as a
                        // user library. When drag is enabled, a blank is inserted first, which
                        // pushes every column one place right.
                        rowData.setElementAt("USR", 1);
                        if (userList.isDragEnabled()) {
                            rowData.insertElementAt("", 0);
                        }
                        userList.addLibraries(rowData);
                    }
                }
            }
            else {
                System.err.println("Library List rows null");
            }
        }
        else if (e.getSource() == closeButton) {
            closeDialog();
        }
        else if (e.getSource() == applyButton) {
            // saveLibraryList returns silently without edit authority, yet the dialog still
            // closes.
            saveLibraryList(true);
            closeDialog();
        }

        else if (e.getSource() == jobdButton) {
            String who = "You";
            if (userName != null) {
                who = userName.trim();
            }
            if (JOptionPane.showConfirmDialog(this,
                    "This option will remove all Surveyor added libraries, and " +
                    "revert back to your job description's library list.\n" +
                    who +
                    " must disconnect and re-connect before this takes effect.\n" +
                    "Continue?", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE) ==
                    JOptionPane.YES_OPTION) {
                // Passing false sets the type and deletes the user's entries but re-adds none, so
                // the list falls back to the job description.
                saveLibraryList(false);
                closeDialog();
            }
        }
        else if (e.getSource() == noneButton) {
            // This button is only placed on the panel when userName is set (see
            // createBottomPanel).
            if (JOptionPane.showConfirmDialog(this,
                    "This option removes all libraries from the user " +
                    "portion of this user's library list. " +
                    "\nThe resulting library list will appear empty." +
                    "\nContinue?", "Confirm", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE) ==
                    JOptionPane.YES_OPTION) {
                clearUserLibraries();
                closeDialog();
            }
        }
    }

    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    private void clearUserLibraries() {
        if (userName != null) {
            // After the user's entries are deleted, one entry holding only the owner is written.
            // The type is then forced to USRLIBL unless the dialog was opened with that type
            // already.
            surveyor.connectionManager.deleteUserLibraries(system, userName);
            surveyor.connectionManager.addLibraryListEntry(system,
                                                          LibraryListEntry.withOwner(userName));
            if (LibraryListType.USRLIBL != initialListType) {
                surveyor.connectionManager.setLibraryListType(system,
                                                              LibraryListType.
                        USRLIBL, userName);
            }
        }
        else {
            System.err.println("none pressed, user null");
        }
    }

    private void saveLibraryList(boolean updateLibraryList) {
        // Without edit authority nothing is written and no message is shown.
        if (!surveyor.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)) {
            return;
        }
        try {
            setBusyState(true);
            String user = userName;
            // A null userName means the list belongs to the user signed on to the system.
            if (user == null) {
                user = surveyor.connectionManager.getUserName(system);
            }
            surveyor.connectionManager.setLibraryListType(system, listType, user);
            // This keeps initialListType matching what was last saved, for later *NONE
            // comparisons; the system-level dialog leaves it null.
            if (initialListType != null) {
                initialListType = listType;
            }
            // Entries are deleted before they are re-added, so the stored order matches the table.
            // Each name is written with its index as its position, 0 for the first.
            surveyor.connectionManager.deleteUserLibraries(system, user);
            if (updateLibraryList) {
                Vector v = userList.getUserLibraryNames();
                // An empty table still writes one owner-only entry rather than leaving the user
                // with no entries.
                if (v.size() == 0) {
                    surveyor.connectionManager.addLibraryListEntry(system,
                                                                  LibraryListEntry.withOwner(user));
                }
                else {
                    for (int i = 0; i < v.size(); i++) {
                        surveyor.connectionManager.addLibraryListEntry(system,
                                new LibraryListEntry(user, (String) v.elementAt(i),
                                         i));
                    }
                }
                // The live session is only changed when the edited list belongs to the signed-on
                // user. In that case the list is reset, the library list command is run if the
                // command service is connected, and the system view is refreshed.
                if (userName == null ||
                        userName.equals(surveyor.connectionManager.
                                getUserName(
                                system))) {
                    surveyor.connectionManager.resetLibraryList(system);
                    AS400 as400 = surveyor.connectionManager.getAS400(system);
                    if (as400.isConnected(AS400.COMMAND)) {
                        surveyor.connectionManager.executeCommand(as400,
                                surveyor.connectionManager.getLibraryListNames(system,
                                surveyor.connectionManager.getUserName(system)));
                    }
                    Main.refreshSystem(system);
                }
            }
        }
        catch (Exception ex) {
            // Failures are printed and reported to the user. The busy state is always cleared in
            // finally.
            ex.printStackTrace();
            MessageDialogs.showError(this,
                    "Library list could not be saved.\n" + ex.getMessage());
        }
        finally {
            setBusyState(false);
        }
    }

    /**
     * Called by a LibraryTablePanel to trigger the button for its side: add for the source list,
     * remove for the user list.
     */
    public void clickFor(LibraryTablePanel panel) {
        if (panel == sourceList) {
            addButton.doClick();
        }
        else if (panel == userList) {
            removeButton.doClick();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return null;
    }

    private JPanel createAddPanel() {
        JPanel addPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        addPanel.setLayout(gridbag);

        addRadio = new JRadioButton("Add Library");
        addRadio.setSelected(true);
        addRadio.addItemListener(this);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(addRadio, constraints);
        addPanel.add(addRadio);

        libraryNameField = InputTextField.create(10);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(libraryNameField, constraints);
        addPanel.add(libraryNameField);

        listRadio = new JRadioButton("List Libraries");
        listRadio.addItemListener(this);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(listRadio, constraints);
        addPanel.add(listRadio);

        userRadio = new JRadioButton("User Libraries");
        userRadio.addItemListener(this);
        userLibCombo = new JComboBox();
        // Without a user-library list, the user radio and combo are not placed. userLibCombo is
        // still a non-null empty combo, so code that reads it does not dereference null.
        if (userLibraries != null) {
            constraints = new GridBagConstraints();
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(userRadio, constraints);
            addPanel.add(userRadio);
            userLibCombo = new JComboBox(userLibraries.toArray());
            userLibCombo.addItemListener(this);
            userLibCombo.setEditable(false);
            userLibCombo.setEnabled(false);
            constraints = new GridBagConstraints();
            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(userLibCombo, constraints);
            addPanel.add(userLibCombo);
        }

        ButtonGroup group = new ButtonGroup();
        group.add(addRadio);
        group.add(listRadio);
        group.add(userRadio);

        sourceList = new LibraryTablePanel(this, true, false, false);
        // The source table fills the row under the radio buttons and takes all spare space in the
        // add panel.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(sourceList, constraints);
        addPanel.add(sourceList);

        return addPanel;
    }

    public static JButton createAddButton(ActionListener listener) {
        JButton button = new JButton(Main.resources.addIcon);
        button.setToolTipText("Add selected libraries");
        button.addActionListener(listener);
        return button;
    }

    public static JButton createRemoveButton(ActionListener al) {
        JButton button = new JButton(Main.resources.removeIcon);
        button.setToolTipText("Remove selected libraries");
        button.addActionListener(al);
        return button;
    }

    public static boolean checkLibraryExists(Main surveyor, VDSystem system,
            String libraryName, Component parent) {
        // Runs CHKOBJ against QSYS for a library object needing *USE authority, and returns what
        // runCommand reports.
        return surveyor.connectionManager.runCommand(system,
                "CHKOBJ OBJ(QSYS/" + libraryName +
                ") OBJTYPE(*LIB) AUT(*USE)",
                parent, false, false, false, false, null,
                false, null);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new VerticalLayout(5));
        addButton = createAddButton(this);
        buttonPanel.add(addButton);
        removeButton = createRemoveButton(this);
        buttonPanel.add(removeButton);
        return buttonPanel;
    }

    private JPanel createTypePanel(
            String user) {
        JPanel typePanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        typePanel.setLayout(gridbag);
        statusLabel = new JLabel(" ");
        statusLabel.setForeground(Color.red);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipady = 10;
        gridbag.setConstraints(statusLabel, constraints);
        typePanel.add(statusLabel);
        JLabel typeLabel = new JLabel("Library List Type: ");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        gridbag.setConstraints(typeLabel, constraints);
        typePanel.add(typeLabel);
        listTypeCombo = new EditableComboBox();
        // A named user can only be given USRLIBL; the system-level dialog also offers LIBL, ALLUSR
        // and ALL.
        if (user == null) {
            listTypeCombo.addItem(LibraryListType.LIBL.getCode());
        }
        listTypeCombo.addItem(LibraryListType.USRLIBL.getCode());
        if (user == null) {
            listTypeCombo.addItem(LibraryListType.ALLUSR.getCode());
            listTypeCombo.addItem(LibraryListType.ALL.getCode());
        }
        // Called before the item listener is added and before userList exists. A type that differs
        // from the first item therefore only changes the selection here, with no listener call.
        setSystem(system);

        listTypeCombo.addItemListener(this);
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comboPanel.add(listTypeCombo);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        // When the user-library column exists, the combo leaves room for a 120-pixel strut that
        // keeps the layout wide enough.
        if (userLibraries != null) {
            constraints.gridwidth = GridBagConstraints.RELATIVE;
        }
        else {
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.HORIZONTAL;
        }
        gridbag.setConstraints(comboPanel, constraints);
        typePanel.add(comboPanel);

        if (userLibraries != null) {
            constraints = new GridBagConstraints();
            constraints.gridx = 2;
            constraints.gridy = 1;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            Component spacer = Box.createHorizontalStrut(120);
            gridbag.setConstraints(spacer, constraints);
            typePanel.add(spacer);
        }

        // A named user or a known system gets the same table setup; only when both are null is the
        // second flag false.
        if (user != null) {
            userList = new LibraryTablePanel(this, false, true, true);
        }
        else if (system != null) {
            userList = new LibraryTablePanel(this, false, true, true);
        }
        else {
            userList = new LibraryTablePanel(this, false, false, true);
        }
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(userList, constraints);
        typePanel.add(userList);

        return typePanel;
    }

    private JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new EqualWidthRowLayout(5));
        applyButton = ButtonFactory.createOkButton(this);
        closeButton = ButtonFactory.createCancelButton(this);
        jobdButton = new JButton("JOBD");
        jobdButton.setMnemonic('J');
        jobdButton.addActionListener(this);
        noneButton = new JButton("*NONE");
        noneButton.setMnemonic('N');
        noneButton.addActionListener(this);
        bottomPanel.add(applyButton);
        bottomPanel.add(closeButton);
        bottomPanel.add(jobdButton);
        // The *NONE button is created in every case but shown only when editing a named user.
        if (userName != null) {
            bottomPanel.add(noneButton);
        }
        return bottomPanel;
    }

    private JPanel createSystemPanel() {
        FormPanel systemPanel = new FormPanel(1);
        // Only the system-level dialog gets a header. If no system combo was passed in, a System
        // selector is built here. Otherwise the caller's combo is used and the main panel gets a
        // titled border instead, and the returned panel stays empty.
        if (userName == null) {
            if (systemCombo == null) {
                systemPanel.setBorder(BorderFactory.createEtchedBorder());
                systemCombo = SystemSelector.createSystemCombo(surveyor, system);
                systemCombo.addItemListener(this);
                systemPanel.add(new JLabel("System:"));
                systemPanel.add(systemCombo);
            }
            else {
                TitledBorder border = BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        "Individual Library List");
                border.setTitleFont(Main.getDialogBoldFont());
                mainPanel.setBorder(border);
            }
        }
        return systemPanel;
    }

    void setSystem(VDSystem system) {
        if (userName == null) {
            // Only the system-level dialog reads the system's type. A named user, or no system,
            // defaults to USRLIBL.
            if (system != null) {
                listType = surveyor.connectionManager.getLibraryType(system);
            }
            else {
                listType = LibraryListType.USRLIBL;
            }
        }
        else {
            listType = LibraryListType.USRLIBL;
        }
        this.system = system;
        if (userName == null) {
            // Only the system-level combo is synchronized here, since a named user's combo holds a
            // single type.
            String currentList = listTypeCombo.getSelectedItem().toString();
            if (listType.matches(currentList)) {
                //This dosn't always get called so it is best to call directly.
                updateListTypeState();
            }
            else {
                listTypeCombo.setSelectedItem(listType.getCode());
            }
        }
    }

    private void loadLibraryList(VDSystem system) {
        // Connecting may block, so it runs in a task that calls setSystem only after a successful
        // connect.
        new LibraryListSetupConnectTask(this, system).startThread();
    }

    private void updateListTypeState() {
        listType = LibraryListType.parse( (String)
                listTypeCombo.getSelectedItem());
        boolean enableTable = true;
        // List types enable editing only with authority and otherwise leave the controls as they
        // were. Other types disable editing and drag.
        if (listType.isLibraryList()) {
            if (surveyor.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)) {
                libraryNameField.setEnabled(true);
                addButton.setEnabled(true);
                removeButton.setEnabled(true);
                // jobdButton is still null when this runs during construction, via setSystem
                // inside createTypePanel.
                if (jobdButton != null) {
                    jobdButton.setEnabled(true);
                }
            }
        }
        else {
            enableTable = false;
            libraryNameField.setEnabled(false);
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            if (jobdButton != null) {
                jobdButton.setEnabled(false);
            }
        }
        // userList is null on the first call from createTypePanel. After that the user table is
        // reloaded for every type, and it stays enabled even when drag is off.
        if (userList != null) {
            userList.setDragEnabled(enableTable);
            userList.loadAllLibraries();
            userList.setTableEnabled(true);
        }
    }

    public void userLibrarySelected() {
        String u = userLibCombo.getSelectedItem().toString();
        // A blank or whitespace-only choice empties the source table, disables it and turns
        // multi-select off; any other name loads that user's libraries.
        if (u.trim().length() > 0) {
            sourceList.loadLibraries(u);
            sourceList.setTableEnabled(true);
        }
        else {
            sourceList.table.clearRows();
            sourceList.setTableEnabled(false);
            sourceList.setMultiSelect(false);
        }
    }

    final void refreshButtonStates() {
        // The list type, add and remove buttons, add and list radios, name field and JOBD button
        // all follow the edit authority. The user radio and user-library combo are not touched
        // here.
        boolean authorized = surveyor.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT);
        listTypeCombo.setEnabled(authorized);
        addButton.setEnabled(authorized);
        removeButton.setEnabled(authorized);
        addRadio.setEnabled(authorized);
        listRadio.setEnabled(authorized);
        libraryNameField.setEnabled(authorized);
        jobdButton.setEnabled(authorized);
    }

    @Override
    public void handleKey(KeyEvent ke, Component component) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            // In add mode Enter adds a typed name, or applies and closes when the field is blank;
            // in any other mode it applies and closes.
            if (addRadio.isSelected()) {
                addButton.requestFocus();
                if (libraryNameField.getText().trim().length() > 0) {
                    addButton.doClick();
                }
                else {
                    applyButton.doClick();
                }
            }
            else {
                applyButton.doClick();
            }
        }
    }
}
