/*
 * Manages the library list groups of one system. Groups are listed in a table at the top, beside
 * buttons that act on the selected group. Below is an editor for the selected group's ordered
 * libraries, which are added from a typed name or picked from a list of all libraries. Adding,
 * renaming and deleting a group go to the server at once, but edits to a group's libraries stay in
 * groupLibraryModel until OK or Enter closes the panel. At that point checkUnsavedChanges compares
 * them with the savedLibraries snapshot and offers to save them with sequence numbers. Permissions
 * for the selected group are cached in groupAuthorities. reload clears that cache and starts
 * LoadGroupAuthoritiesTask, which reloads the libraries and the button states.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

/** 
 * Displays the components used to add/edit/delete Library List Groups. 
 */
public class LibraryListGroupManager extends LibraryListGroupPanel implements
	ActionListener, TableActionListener {

    /**
     * Set once in the constructor and returned by getSystem; every server call made by this panel
     * targets it.
     */
    VDSystem system;

    /**
     * Backs allLibrariesTable. It stays empty until List Libraries is first chosen, which then
     * loads it in the background.
     */
    LibraryTableModel libraryModel = null;
    /**
     * The edited, ordered contents of the selected group. Its row order becomes the saved
     * sequence.
     */
    DraggableLibraryTableModel groupLibraryModel = null;

    SortableTable allLibrariesTable; // with library list

    JRadioButton addLibraryRadio;
    JRadioButton listLibrariesRadio;
    InputTextField newLibraryField;

    private JButton addLibraryButton;
    private JButton removeLibraryButton;

    JButton deleteGroupButton;
    private JButton addGroupButton;

    JButton modifyAuthorityButton;
    JButton renameGroupButton;
    JButton findUsersButton;
    private JButton findGroupButton;

    /**
     * Lazily loaded permissions for the selected group; null means they must be fetched again on
     * next use.
     */
    private LibraryListGroupAuthorities groupAuthorities = null;
    /**
     * Copy of the group's libraries as last loaded. It is null until a group has been loaded and
     * is compared with groupLibraryModel on close.
     */
    ArrayList savedLibraries = null;

    /** 
     * Initializes a new LibraryListGroupManager. 
     */
    public LibraryListGroupManager(Main main, VDSystem sys)
    {
	super(main);
	this.system = sys;
	setName("Manage Library List Groups - " + sys.getSystem());
	layoutComponents();
	setSize(655, 695);
	// Fills the groups table straight away, after layoutComponents has created it.
	refreshGroups(main, getSystem());
    }

    private void layoutComponents()
    {
	setLayout(new BorderLayout());

	JPanel box = new JPanel(new GridLayout(1, 2));

	JPanel panel = createGroupsPanel(new GroupPopupListener(this));
	// Multiple selection lets Delete Group act on several groups at once.
	groupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	groupsTable.multiSelect = true;
	panel.setPreferredSize(new Dimension(panel
		.getPreferredSize().width, 200));
	box.add(panel);
	box.add(createGroupActionsPanel());
	add(box, BorderLayout.NORTH);

	add(createEditPanel(), BorderLayout.CENTER);
	add(ButtonFactory.createOkCancelPanel(this), BorderLayout.SOUTH);
    }

    /**
     * Creates the add/delete/modify/etc buttons.
     */
    private JPanel createGroupActionsPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(createTitledBorder("Library List Group Actions"));
	JPanel subpanel = new JPanel(new GridLayout(0, 2, 50, 20));
	subpanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

	addGroupButton = new JButton("Add Group");
	addGroupButton.setToolTipText(addGroupButton.getText());
	addGroupButton.addActionListener(this);

	deleteGroupButton = new JButton("Delete Group");
	deleteGroupButton.setToolTipText(deleteGroupButton.getText());
	deleteGroupButton.setActionCommand("Delete Group");
	deleteGroupButton.addActionListener(this);

	modifyAuthorityButton = new JButton("Modify Authority");
	modifyAuthorityButton.setToolTipText(modifyAuthorityButton.getText());
	modifyAuthorityButton.setActionCommand("Modify Authority");
	modifyAuthorityButton.addActionListener(this);

	renameGroupButton = new JButton("Rename/Change Desc");
	renameGroupButton.setToolTipText("Rename/Change Group description");
	renameGroupButton.setActionCommand("Rename/Change Desc");
	renameGroupButton.addActionListener(this);

	findUsersButton = new JButton("Find Users");
	findUsersButton.setToolTipText("Find users using a Group");
	findUsersButton.setActionCommand("Find Users");
	findUsersButton.addActionListener(this);

	findGroupButton = new JButton("Find Group");
	findGroupButton.setToolTipText("Find Groups using a library");
	findGroupButton.setActionCommand("Find Group");
	findGroupButton.addActionListener(this);

	subpanel.add(addGroupButton);
	subpanel.add(deleteGroupButton);
	subpanel.add(modifyAuthorityButton);
	subpanel.add(renameGroupButton);
	subpanel.add(findUsersButton);
	subpanel.add(findGroupButton);

	// Stays false if the user lookup fails, leaving Add Group disabled. The click handler checks
	// the same authority again.
	boolean authorized = false;
	try {
	    authorized = main.connectionManager.isAuthorized(getSystem(),
		    SurveyorAuthoritiesNew.ALLOWED_CREATE_LIBRARY_GROUPS, getSystem()
			    .getUserID());
	}
	catch (UserNotFoundException e) {
	    e.printStackTrace();
	}
	addGroupButton.setEnabled(authorized);

	panel.add(subpanel, BorderLayout.CENTER);
	return panel;
    }

    /**
     * First panel in the "Edit Library List Group" box.
     */
    private JPanel createAddLibraryPanel()
    {
	FormPanel panel;
	ListModeChangeListener itemListener = new ListModeChangeListener(this
		);
	panel = new FormPanel(2);
	addLibraryRadio = new JRadioButton("Add Library");
	// Add Library starts selected, so the name field is enabled and allLibrariesTable is shown without
	// its theme. ListModeChangeListener switches both when the mode changes.
	addLibraryRadio.setSelected(true);
	addLibraryRadio.addItemListener(itemListener);
	panel.add(addLibraryRadio);
	newLibraryField = new InputTextField();
	newLibraryField.setCaseMode(1);
	newLibraryField.setMaxLength(10);
	newLibraryField.setColumns(10);
	panel.addComponentFilled(newLibraryField, false, 0);
	listLibrariesRadio = new JRadioButton("List Libraries");
	listLibrariesRadio.addItemListener(itemListener);
	panel.addComponentAligned(listLibrariesRadio, true);
	// Makes the two radios exclusive, so each switch gives ListModeChangeListener exactly one
	// SELECTED event for the new mode.
	ButtonGroup bg = new ButtonGroup();
	bg.add(addLibraryRadio);
	bg.add(listLibrariesRadio);

	return panel;
    }

    /**
     * Creates the "Edit Library List Group" box.
     */
    private JPanel createEditPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(createTitledBorder("Edit Library List Group"));
	panel.add(createAddLibraryPanel(), BorderLayout.NORTH);

	JPanel centerPanel = new JPanel(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.anchor = GridBagConstraints.WEST;
	Insets tableInsets = new Insets(3, 3, 3, 3);
	// Three cells in one row: all libraries, the Add/Remove buttons, and the group's libraries.
	// The middle cell has zero weight, so the two tables share extra space equally.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.weightx = 0.5;
	gc.weighty = 0.5;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = tableInsets;
	centerPanel.add(createLibrariesPanel(), gc);

	gc = new GridBagConstraints();
	gc.gridx = 1;
	gc.gridy = 0;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.fill = GridBagConstraints.NONE;
	gc.insets = tableInsets;
	centerPanel.add(createButtonPanel(), gc);

	gc = new GridBagConstraints();
	gc.gridx = 2;
	gc.gridy = 0;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.weightx = 0.5;
	gc.weighty = 0.5;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = tableInsets;
	centerPanel.add(createGroupLibrariesPanel(), gc);

	panel.add(centerPanel, BorderLayout.CENTER);

	return panel;
    }

    /**
     * Creates the panel with the "Add" and "Remove" buttons.
     */
    private JPanel createButtonPanel()
    {
	JPanel panel = new JPanel(new VerticalLayout(5));
	addLibraryButton = LibraryListSetupPanel.createAddButton(this);
	panel.add(addLibraryButton);
	removeLibraryButton = LibraryListSetupPanel.createRemoveButton(this);
	panel.add(removeLibraryButton);

	return panel;
    }

    /**
     * Creates the "Libraries" box in the "Edit Library List Group" panel.
     */
    private JPanel createLibrariesPanel()
    {
	libraryModel = new LibraryTableModel(this);
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(createTitledBorder("Libraries"));
	allLibrariesTable = new SortableTable(this, 
		"Library|100|Description|299", libraryModel);
	// Sorting stays off so rows keep their loaded order. In the group table that order is the
	// saved sequence.
	allLibrariesTable.setSortingEnabled(false);
	allLibrariesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	allLibrariesTable.multiSelect = true;
	TableUtils.centerHeaders(allLibrariesTable);
	panel.add(allLibrariesTable.createPanel(), BorderLayout.CENTER);
	allLibrariesTable.setThemeEnabled(false);

	return panel;
    }

    /**
     * Creates the "Libraries in Group" panel.
     */
    private JPanel createGroupLibrariesPanel()
    {
	groupLibraryModel = new DraggableLibraryTableModel(this);
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(createTitledBorder("Libraries in Group"));
	libraryTable = new SortableTable(this, 
		"Drag|38|Library|100|Description|299",
		groupLibraryModel);
	libraryTable.setSortingEnabled(false);
	// The Drag column is drawn as a button. updateButtonStates later switches the first
	// mouse-selection flag according to REORDER authority.
	TableColumn draggableColumn = libraryTable.getColumn("Drag");
	draggableColumn.setCellRenderer(new ButtonCellRenderer());
	libraryTable.setMouseSelection(true, true);
	libraryTable
		.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	libraryTable.multiSelect = true;
	TableUtils.centerHeaders(libraryTable);
	panel.add(libraryTable.createPanel(), BorderLayout.CENTER);

	return panel;
    }

    /**
     * Etched border with a centred, bold title, shared by every titled box here.
     */
    final TitledBorder createTitledBorder(String title) {
	TitledBorder result = BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(), title);
	result.setTitleJustification(TitledBorder.CENTER);
	result.setTitleFont(Main.getDialogBoldFont());
	return result;
    }

    /**
     * Shows an error and returns false when no group row is selected; each group action calls this
     * first.
     */
    private boolean requireGroupSelected() {
	if (groupsTable.getSelectedRow() == -1) {
	    MessageDialogs.showError(this,
		    "Library List Group not selected.");
	    return false;
	}
	return true;
    }

    private void showAlreadyInList(String libName) {
	MessageDialogs.showError(this,
			"Library " + libName + " already in list.");
    }

    /**
     * Handles the "Add" button.
     */
    private void addLibraries() {
	if (!requireGroupSelected())
	    return;
	if (addLibraryRadio.isSelected()) {
	    String libName = newLibraryField.getText().trim();
	    if (libName.equals("")) {
		MessageDialogs.showError(this,
			"Library name must not be blank.");
		return;
	    }
	    // Typing a name needs ADD_LIB authority; a failed check shows its own error.
	    if (checkAuthority(LibraryListGroupAuthorities.ADD_LIB)) {
		// A typed name is always treated as a *LIB object in QSYS.
		ObjectReferenceNew ref = new ObjectReferenceNew(libName,
			"QSYS", "*LIB");
		// Duplicates are detected through containsObject and reported instead of being added
		// twice.
		if (groupLibraryModel.containsObject(ref))
		    showAlreadyInList(ref.getObjectName());
		else {
		    // The library must exist on the server before it is appended to the end of the group
		    // list.
		    if (LibraryListSetupPanel.checkLibraryExists(
			    main, system, libName, this)) {
			    groupLibraryModel.addObject(ref);
			    groupLibraryModel.fireTableDataChanged();
			    // Clears the field and refocuses it so the next name can be typed straight away.
			    newLibraryField.setText("");
			    newLibraryField.requestFocus();
		    }
		    
		}
	    }
	}
	else {
	    // Nothing is added in this mode unless at least one row of allLibrariesTable is selected.
	    if (allLibrariesTable.getSelectedRow() == -1) {
		MessageDialogs.showError(this,
			"Library not selected.");
		return;
	    }
	    // Selected rows are view indexes and are mapped to model rows before the objects are read.
	    int[] items = allLibrariesTable.getSelectedRows();
	    if (items == null || items.length == 0)
		return;
	    ObjectReferenceNew[] entries = new ObjectReferenceNew[items.length];
	    for (int i = 0, row; i < items.length; i++) {
		row = allLibrariesTable.toModelRow(items[i]);
		entries[i] = libraryModel
			.getObjectAt(row);
	    }
	    // Each duplicate is reported on its own while the others are appended in selection order.
	    // The table is refreshed once after the loop.
	    for (int i = 0; i < entries.length; i++) {
		if (groupLibraryModel.containsObject(entries[i]))
		    showAlreadyInList(entries[i].getObjectName());
		else
		    groupLibraryModel.addObject(entries[i]);
	    }
	    groupLibraryModel.fireTableDataChanged();

	}
    }

    /**
     * Handles the "Remove" button.
     */
    private void removeLibraries() {
	// With nothing selected this returns silently, without a message.
	int[] items = libraryTable.getSelectedRows();
	if (items == null || items.length == 0)
	    return;
	if (checkAuthority(LibraryListGroupAuthorities.REMOVE_LIB)) {
	    // The objects are collected first and then removed by value, because removing by row index
	    // one at a time would shift later indexes.
	    ObjectReferenceNew[] entries = new ObjectReferenceNew[items.length];
	    for (int i = 0, row; i < items.length; i++) {
		row = libraryTable.toModelRow(items[i]);
		entries[i] = groupLibraryModel
			.getObjectAt(row);
	    }
	    for (int i = 0; i < items.length; i++) {
		groupLibraryModel.getObjects().remove(entries[i]);
	    }
	    groupLibraryModel.fireTableDataChanged();
	}
    }

    /**
     * Called when "Delete Library List Group" is clicked.
     */
    private void deleteGroup()
    {
	// With several groups selected, each group's permissions are fetched separately and each
	// deletion is confirmed on its own. The list is refreshed once if any group was removed. A
	// single selection uses the cached permissions.
	if (requireGroupSelected()) {
	    if (groupsTable.getSelectedRowCount() > 1) {
		String[] groups = getSelectedGroups();
		boolean deletedSomething = false;
		for (String g : groups) {
		    
		    if (checkAuthority(LibraryListGroupAuthorities.DELETE_GROUP,
			    true, main.connectionManager.getAuthorities(getSystem(), g, getSystem().getUserID()))) {
			if (confirmAndDeleteGroup(g))
			    deletedSomething = true;
		    }
		}
		if (deletedSomething) {
		    // The group shown in the editor may have just been removed, so its library list is
		    // emptied.
		    groupLibraryModel.clearObjects();
		    refreshGroups(main, getSystem());
		}
	    }
	    else if (checkAuthority(LibraryListGroupAuthorities.DELETE_GROUP)) {
		if (confirmAndDeleteGroup(getSelectedGroup())) {
		    groupLibraryModel.clearObjects();
		    refreshGroups(main, getSystem());
		}
	    }
	    
	}
    }
    
    /** 
     * Handles clicking the "Find Users" button. 
     */
    private void showGroupUsers() {
	// Requires VIEW authority and reports any failure.
	if (requireGroupSelected()
		&& checkAuthority(LibraryListGroupAuthorities.VIEW, true)) {
	    ArrayList users = main.connectionManager.getGroupMembers(getSystem(),
		    getSelectedGroup());
	    // A null member list is taken to mean that no user has the group.
	    if (users != null) {
		PanelDialog.showFor(this, new LibraryGroupUsersDialog(this,
			getSelectedGroup(), users), false);
	    }
	    else
		MessageDialogs.showInformation(this,
			"No users are using Library List Group "
				+ getSelectedGroup());
	}
    }

    /** 
     * Handles clicking the "Find Group" button. 
     */
    private void findGroups() {
	// Opens the search with an empty initial text.
	PanelDialog.showFor(this,
		new FindGroupsDialog(this, ""), false);
    }

    /** 
     * Performs the deletion of a library list group. 
     * @param group group name
     * @return true if the delete action was performed, otherwise false.
     */
    private boolean confirmAndDeleteGroup(String group)
    {
	ArrayList users = main.connectionManager.getGroupMembers(getSystem(),
		group);
	String title = "Delete Confirmation";
	int response;
	// The warning changes when members exist, because deleting the group also removes it from
	// their library lists.
	if (users != null) {
	    response = MessageDialogs.confirm(
			    this,
			    title,
			    "Library List Group " + group
				    + " is being used.\n"
				    + "Press Yes to remove the group and remove it from user library lists.");
	}
	else {
	    response = MessageDialogs.confirm(this, title,
		    "Are you sure you want to delete group\n" + group);
	}
	// Any answer other than Yes, including closing the prompt, leaves the group untouched.
	if (response != JOptionPane.YES_OPTION)
	    return false;
	main.connectionManager.removeGroup(getSystem(), group);
	return true;
    }

    /**
     * Loads the permissions for the currently selected group on first use and keeps them until
     * reload clears the cache.
     */
    final LibraryListGroupAuthorities getGroupAuthorities() {
	if (groupAuthorities == null)
	    loadGroupAuthorities();
	return groupAuthorities;
    }

    private void loadGroupAuthorities() {
	groupAuthorities = main.connectionManager.getAuthorities(getSystem(),
		getSelectedGroup(), getSystem().getUserID());
    }
    
    /**
     * Shows an error message when the check fails.
     */
    private boolean checkAuthority(int authorityBit)
    {
	return checkAuthority(authorityBit, true);
    }

    boolean checkAuthority(int authorityBit, boolean showError) {
	// Checks against the cached permissions of the selected group.
	return checkAuthority(authorityBit, showError,
		getGroupAuthorities());
    }

    /**
     * Run after the permissions load. Each control is enabled from its own permission flag, and
     * both radios, the name field and Add all follow the add-library flag.
     */
    final void updateButtonStates() {
	if (checkAuthority(LibraryListGroupAuthorities.REORDER, false))
	    libraryTable.setMouseSelection(true, true);
	else
	    libraryTable.setMouseSelection(false, true);
	deleteGroupButton
		.setEnabled(getGroupAuthorities().isDeleteLibraryListGroup());
	modifyAuthorityButton
		.setEnabled(getGroupAuthorities()
			.isModifyLibraryListGroupAuthority());
	renameGroupButton.setEnabled(getGroupAuthorities().isModifyDescRename());
	addLibraryRadio.setEnabled(getGroupAuthorities().isAddLibrary());
	listLibrariesRadio.setEnabled(getGroupAuthorities().isAddLibrary());
	newLibraryField.setEnabled(getGroupAuthorities().isAddLibrary());
	addLibraryButton.setEnabled(getGroupAuthorities().isAddLibrary());
	removeLibraryButton.setEnabled(getGroupAuthorities().isRemoveLibrary());
    }

    @Override
    public VDSystem getSystem()
    {
	return this.system;
    }

    @Override
    public void loadGroups(LibraryListResult list)
    {
	// Replaces the editor's contents. The result must be an ObjectReferenceList, or the cast
	// throws.
	groupLibraryModel.setObjects(((ObjectReferenceList) list).toObjectReferences());
    }

    @Override
    public void handleKey(KeyEvent e, Component source) {
	// Enter in Add Library mode with text typed presses Add. With an empty field, or in List
	// Libraries mode, it runs the same close path as OK.
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    if (addLibraryRadio.isSelected()) {
		addLibraryButton.requestFocus();
		if (newLibraryField.getText().trim().length() > 0)
		    addLibraryButton.doClick();
		else
		    confirmAndClose();
	    }
	    else
		confirmAndClose();
	}
    }

    // Reloads the authorities and the libraries of the selected group.
    protected void reload() {
	// Clearing the cache forces a fresh fetch for the newly selected group. The fetch is then done
	// here, before the task checks VIEW against it.
	groupAuthorities = null;
	// Busy state is turned off by the task's execute step.
	setBusyState(true);
	loadGroupAuthorities();
	new LoadGroupAuthoritiesTask(this).startThread();
    }

    private void saveGroupLibraries()
    {
	// Runs on the calling thread, between the busy-state toggles.
	setBusyState(true);
	main.connectionManager.saveGroupEntries(getSystem(), getSelectedGroup(),
		buildLibraryEntries());
	setBusyState(false);
    }

    private ArrayList buildLibraryEntries()
    {
	ArrayList result = new ArrayList();
	ArrayList libs = groupLibraryModel.getObjects();
	// Sequence numbers start at 0 and follow table order, so three rows are saved as 0, 1 and 2.
	int sequence = 0;
	for (ObjectReferenceNew ref : (ArrayList<ObjectReferenceNew>)libs) {
	    result.add(new SequencedEntry(getSelectedGroup(), ref
		    .getObjectName(), sequence++));
	}
	return result;
    }

    /**
     * Called when the dialog is closed. 
     * If there have been libraries added or removed, the user is asked whether
     * they want to save their changes.
     */
    final void checkUnsavedChanges() {
	// With no snapshot, no group has been loaded yet, so there is nothing to save.
	if (savedLibraries != null
		&& !SurveyorUtilities.listsEqual(groupLibraryModel.getObjects(),
			savedLibraries))
	{
	    if (MessageDialogs.confirm(this, "Save Changes",
		    "Library List Group " + getSelectedGroup()
			    + " has changed\nSave changes?") == JOptionPane.YES_OPTION)
	    {
		// Only Yes saves; No discards the edits, and the panel closes either way.
		saveGroupLibraries();
	    }
	}
    }

    /**
     * Offers to save unsaved changes, then closes the dialog.
     */
    private void confirmAndClose() {
	// The save prompt must come before close, while the selected group and its edits are still
	// available.
	checkUnsavedChanges();
	close();
    }

    void logMessage(String msg) {
	System.err.println("[LibraryListGroupManager] " + msg);
    }
    
    
    
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
	// The three buttons that have no action command of their own are matched by event source;
	// everything else is matched by action command.
	if (evt.getSource() == addLibraryButton) {
	    addLibraries();
	}
	else if (evt.getSource() == removeLibraryButton) {
	    removeLibraries();
	}
	else if (evt.getSource() == addGroupButton) {
	    // Creation permission is checked again at click time and reported against the main frame.
	    if (!main.connectionManager.isAuthorized(getSystem(), SurveyorAuthoritiesNew.ALLOWED_CREATE_LIBRARY_GROUPS)) {
		MessageDialogs.showSecurityError(Main.mainFrame, getSystem(), 
			SurveyorAuthoritiesNew.ALLOWED_CREATE_LIBRARY_GROUPS, null);
		return;
	    }
	    PanelDialog.showFor(this, new GroupEditDialog(this,
			    "Add "), true);
	}
	else {
	    String s = evt.getActionCommand();
	    // Cancel closes without offering to save, while OK goes through the unsaved-changes
	    // prompt.
	    if ("Cancel".equals(s))
		close();
	    else if ("Modify Authority".equals(s)) {
		if (!requireGroupSelected())
		    return;
		PanelDialog.showFor(this, new GroupAuthorityPanel(main,
			getSystem(), getSelectedGroup()), false);
	    }
	    else if ("OK".equals(s))
		confirmAndClose();
	    else if ("Delete Group".equals(s))
		deleteGroup();
	    else if ("Rename/Change Desc".equals(s)) {
		if (!requireGroupSelected())
		    return;
		PanelDialog.showFor(this, new GroupEditDialog(this,
			"Rename/Change Desc "), true);
	    }
	    else if (findUsersButton.getActionCommand().equals(s)) {
		showGroupUsers();
	    }	    
	    else if (findGroupButton.getActionCommand().equals(s)) {
		findGroups();
	    }	    
	}
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void onRowSelected(SortableTable table, int row) {
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void onRowDoubleClicked(SortableTable table, int row) {
	// A disabled table ignores double-clicks. A double-click adds from the all-libraries table and
	// removes from the group table.
	if (table.isEnabled()) {
	    if (table == allLibrariesTable) // add libraries
		addLibraries();
	    else if (table == libraryTable) // remove library
		removeLibraries();
	}
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void onRowRightClicked(SortableTable table, int row, int x, int y)
    {
    }
}
