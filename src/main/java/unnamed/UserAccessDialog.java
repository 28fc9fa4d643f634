/*
 * Builds and drives a tabbed Swing form that shows, edits, adds or copies one access record,
 * either a user or a group, in a mode chosen by the mode string. The constructor builds every tab
 * first, then loadUser copies the row's authorities and settings strings from the UserAccessPanel
 * store into the controls through applyAuthorities. Item events go through itemStateChanged, which
 * calls updateDependencies and other handlers to keep dependent boxes consistent. The
 * suppressEvents flag stops those programmatic changes from cascading. On OK, actionPerformed
 * validates the sub-panels, turns the controls into an authorities object with buildAuthorities
 * and writes a record through the connection manager, then reloads the store's table. A user
 * placed in a group is saved with the group's authorities and settings in place of its own.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class UserAccessDialog extends BasePanel implements ActionListener, ItemListener {

	/**
	 * Row of the record in userStore. loadUser, the Edit setup and the blank-group case of the
	 * group selector handler read this row's authorities; Add mode builds fresh authorities
	 * instead.
	 */
	int               rowIndex;
	UserAccessPanel   userStore;
	InputTextField    userIdField;
	InputTextField    descriptionField;
	JLabel            groupLabel;
	JLabel            userIdLabel;
	JLabel            descriptionLabel;
	JLabel            modifiedByValue;
	JLabel            modifiedByLabel;
	JLabel            modifiedTimeValue;
	JLabel            modifiedTimeLabel;
	JLabel            lastLogOnValue;
	JLabel            lastLogOnLabel;
	JLabel            fileEditorLabel;
	JCheckBox         surveyorAccess;
	JCheckBox         allowSql;
	JCheckBox         administrator;
	JCheckBox         modifyLibraryList;
	JCheckBox         commandEditor;
	JCheckBox         exportFiles;
	JCheckBox         massDelete;
	JCheckBox         massUpdate;
	JCheckBox         fileAdd;
	JCheckBox         fileChange;
	JCheckBox         fileDelete;
	JCheckBox         fileUndelete;
	JCheckBox         ftpAccess;
	JCheckBox         allowSqlUpdates;
	JCheckBox         allowTn5250;
	JCheckBox         manageSpooled;
	JCheckBox         exportSpooled;
	JCheckBox         objectAccess;
	JCheckBox         publicLayout;
	JCheckBox         exportLayouts;
	JCheckBox         exportToDatabase;
	JCheckBox         viewUserAccess;
	JCheckBox         useLibraryGroups;
	JCheckBox         createLibraryGroups;
	
	JCheckBox         editDataArea;
	JCheckBox         importAllowReplace      = null;

	AccessModeComboBox              fileEditorAccess;
	JButton        okButton;
	JButton        cancelButton;
	JButton        modifyLibraryListButton;
	AuditOptionsPanel fileEditorAuditPanel     = null;
	ExportImportLogPanel dataTransferLogPanel  = null;
	/**
	 * Compared by exact string throughout: "View", "Edit", "Add" or "Copy". Any other value builds
	 * the tabs but loads nothing and sets no group listener.
	 */
	String         mode;
	/**
	 * Set by loadUser in every mode except Copy, and passed to updateUser with the new record on
	 * an Edit save.
	 */
	String         originalUserId;
	/**
	 * Group as loaded, trimmed. After an Edit save it is compared with the current group to decide
	 * whether the group's library list rules apply.
	 */
	String         originalGroup;
	/**
	 * Holds " User <id>" or " Group <name>", set by loadUser in Copy mode and appended to the
	 * title.
	 */
	String         copyTitleSuffix;
	/**
	 * Trimmed name of the copied user or group, used to look up the library list offered after a
	 * copy.
	 */
	String         copySourceUser;
	// Set when the entry being copied is a group.
	boolean        copyingGroup = false;
	
	/**
	 * Item events from the dependency check boxes are handled only while this
	 * is true. It is cleared while fields are being set programmatically.
	 */
	boolean        suppressEvents      = true;
	Main           main;
	VDSystem       system;
	JCheckBox              databaseMaintenance     = null;
    JCheckBox              importFiles             = null;
    JCheckBox      		procedureCalls			= null;
	JRadioButton           allSpooledAccess        = null;
	JRadioButton           noSpooledAccess         = null;
	JRadioButton           ownSpooledAccess        = null;
	JRadioButton           addUserRadio            = null;
	JRadioButton           addGroupRadio           = null;
	Font           titleFont           = null;
	EditableComboBox       groupSelector       = null;
	/**
	 * Feeds the group selector's list in every mode except Copy, and is searched with contains for
	 * the duplicate check when a group is added.
	 */
	Vector         existingGroups;
	/**
	 * Replaced by loadUser from the store row and handed to the library list setup panel opened by
	 * the Modify Library List button.
	 */
	LibraryListType        libraryListMode         = LibraryListType.USRLIBL;
	/**
	 * These five strings travel beside the authorities. They are loaded from the store, replaced
	 * by a group record's values when a group applies, read back from the panels on OK, and
	 * written to the record's audit and log1 to log4 fields.
	 */
	String         auditSettings       = "";
	String         transferSettings    = "";
	String         transferLogSettings = "";
	String         transferLogOptions  = "";
	SqlLogPanel            sqlPanel            = null;
	String         sqlLogSettings      = "";
	MaxExportRecordsPanel exportMaxRecordsField = null;
	IfsAuthorityPanel     ifsPanel      = null;
    /**
     * Stays false in every mode except Edit of a group record, so the warning about losing library
     * edit can fire only there.
     */
    boolean        modifyLibraryListWasSet = false;

    /**
     * Makes onActivated set the first focus and attach the file editor listener just once, on the
     * first activation.
     */
    boolean        initialFocusPending = true;

	/**
	 * Every tab is built before the mode branch runs, because loadUser, setFieldsEnabled and
	 * updateDependencies touch controls on all of them. That includes the audit, IFS, SQL and
	 * transfer log panels created here or in buildSqlPanel.
	 */
	UserAccessDialog(String mode, UserAccessPanel userStore, int rowIndex,
		Main main, VDSystem system, Vector existingGroups)
	{
		this.mode   = mode;
		this.userStore    = userStore;
		this.rowIndex     = rowIndex;
		this.main         = main;
		this.system       = system;
		this.existingGroups = existingGroups;

		// The fixed size is set only under the Windows look and feel.
		if(Main.isWindowsLookAndFeel())
			setSize(690, 393);
		setLayout(new BorderLayout(0, 5));
		setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

		titleFont = Main.getDialogBoldFont();

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("General", buildGeneralPanel());
		tabPane.addTab("Library List", buildLibraryPanel());
		tabPane.addTab("File Editor", buildFileEditorPanel());
		fileEditorAuditPanel = new AuditOptionsPanel(main, system);
		tabPane.addTab("File Editor Audit", fileEditorAuditPanel);
		ifsPanel = new IfsAuthorityPanel(this);
		tabPane.addTab("IFS", ifsPanel);
		tabPane.addTab("SQL", buildSqlPanel());
		tabPane.addTab("Data Transfer", buildDataTransferPanel());
		dataTransferLogPanel = new ExportImportLogPanel(this);
		tabPane.addTab("Data Transfer Log", dataTransferLogPanel);
		tabPane.addTab("TN5250", buildTn5250Panel());
		tabPane.addTab("Spooled Files", buildSpooledPanel());
		tabPane.addTab("Data Areas", buildDataAreaPanel());

		// A two-row GridLayout gives the user information panel and the tab pane equal height.
		JPanel topPane = new JPanel(new GridLayout(2,1));
		topPane.add(buildUserInfoPanel());
		topPane.add(tabPane);

		add(topPane, BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.SOUTH);

		// View loads the row and disables every input. The group selector gets no listener, and OK
		// closes without saving because buildButtonPanel gives it the Cancel command.
		if(mode.equals("View")) {
			loadUser(rowIndex);
			userIdField.setEnabled(false);
			descriptionField.setEnabled(false);
			setGroupSelectorEnabled(false);
			setFieldsEnabled(false);
		}
		else if(mode.equals("Edit")) {
			loadUser(rowIndex);
			userIdField.setEnabled(false);
			userIdLabel.setEnabled(false);
			// Dependencies are applied before the grouped-user check, so setFieldsEnabled(false)
			// below overrides anything updateDependencies enabled.
			updateDependencies(null);
			SurveyorAuthoritiesNew authorities = userStore.getAuthorities(rowIndex);
			if(hasUserAndGroup()) {
				// A user belonging to a group shows the group's authorities read-only. The library
				// list button stays usable if the record has the library edit authority.
				setFieldsEnabled(false);
				if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT))
					modifyLibraryListButton.setEnabled(true);
			}

			// An empty user ID marks a group record. Its group cannot be changed, and its initial
			// library edit authority is kept for the warning on OK.
			if(isUserIdEmpty()) {
				setGroupSelectorEnabled(false);
				modifyLibraryListWasSet = authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT);
			}
			else
				groupSelector.addItemListener(this);
		}
		else if(mode.equals("Add")) {
			// The blank entry stands for no group. It is selected before the listener is attached,
			// so the handler does not run for it. With a new record every box starts unchecked, so
			// updateDependencies(null) takes its no-Surveyor-access path and disables the
			// dependent controls.
			groupSelector.addItem("");
			groupSelector.setSelectedItem("");
			groupSelector.addItemListener(this);
			updateDependencies(null);
		}
		else if(mode.equals("Copy")) {
			// loadUser sets copyingGroup, so a copied group selects the Add Group radio. That
			// fires itemStateChanged, which disables the user ID and, in Copy mode, enables the
			// group selector. A copied user keeps Add User selected and the selector stays
			// disabled.
			loadUser(rowIndex);
			modifyLibraryListButton.setEnabled(false);
			if(copyingGroup)
				addGroupRadio.setSelected(true);
			else
				setGroupSelectorEnabled(false);
			updateDependencies(null);
		}
	}

	/**
	 * The length check does not trim, so a user ID made only of spaces counts as non-empty here,
	 * while the blank check on OK trims.
	 */
	private boolean isUserIdEmpty() {
		return userIdField.getText().length() == 0;
	}

	/**
	 * True only for a user that belongs to a group: the user ID has text and the group name is not
	 * blank.
	 */
	private boolean hasUserAndGroup() {
		String groupName = getGroupName();
		return !isUserIdEmpty() && groupName.length() > 0;
	}

	/**
	 * An editable selector, as in Add and Copy, yields the trimmed typed text. Otherwise the
	 * selected item's text is returned untrimmed, which needs an item to be selected.
	 */
	private String getGroupName() {
		String groupName;
		if(groupSelector.isEditable())
			groupName = groupSelector.getEditorText().trim();
		else
			groupName = groupSelector.getSelectedItem().toString();
		return groupName;
	}

	/**
	 * Only the enabled state changes, never a selection. Among the identity controls only the user
	 * ID and description labels are affected; the user ID field, description field and group
	 * selector are left to the callers.
	 */
	private void setFieldsEnabled(boolean bvalue) {
		surveyorAccess.setEnabled(bvalue);
		allowSql.setEnabled(bvalue);
		allowSqlUpdates.setEnabled(bvalue);
		databaseMaintenance.setEnabled(bvalue);
		procedureCalls.setEnabled(bvalue);
		sqlPanel.setFieldsEnabled(bvalue);
		fileEditorAuditPanel.setFieldsEnabled(bvalue);
		administrator.setEnabled(bvalue);
		userIdLabel.setEnabled(bvalue);
		descriptionLabel.setEnabled(bvalue);
		commandEditor.setEnabled(bvalue);
		objectAccess.setEnabled(bvalue);
		ifsPanel.setIfsEnabled(bvalue);
		allowTn5250.setEnabled(bvalue);
		exportFiles.setEnabled(bvalue);
		importFiles.setEnabled(bvalue);
		modifyLibraryList.setEnabled(bvalue);
		fileEditorLabel.setEnabled(bvalue);
		fileEditorAccess.setEnabled(bvalue);
		ftpAccess.setEnabled(bvalue);
		massUpdate.setEnabled(bvalue);
		massDelete.setEnabled(bvalue);
		fileAdd.setEnabled(bvalue);
		fileChange.setEnabled(bvalue);
		fileDelete.setEnabled(bvalue);
		fileUndelete.setEnabled(bvalue);
		manageSpooled.setEnabled(bvalue);
		exportSpooled.setEnabled(bvalue);
		exportLayouts.setEnabled(bvalue);
		useLibraryGroups.setEnabled(bvalue);
		modifyLibraryListButton.setEnabled(bvalue);
		createLibraryGroups.setEnabled(bvalue);
		viewUserAccess.setEnabled(bvalue);
		allSpooledAccess.setEnabled(bvalue);
		noSpooledAccess.setEnabled(bvalue);
		ownSpooledAccess.setEnabled(bvalue);
		editDataArea.setEnabled(bvalue);
		importAllowReplace.setEnabled(bvalue);
		publicLayout.setEnabled(bvalue);
		dataTransferLogPanel.setFieldsEnabled(bvalue);
		exportToDatabase.setEnabled(bvalue);
		exportMaxRecordsField.setPanelEnabled(bvalue);
	}

	/**
	 * Fills the form from the store row in three steps: identity and description, then the group
	 * selector, then authorities and settings. In Copy mode the user ID field stays empty for the
	 * new ID.
	 */
	public void loadUser(int row) {
		UserRecord userRecord        = userStore.getUserRecord(row);
		String      userId         = userStore.getUserIdAt(row);
		String      description    = userRecord.getDescription();
		String      changeUser     = userRecord.getChangeUser();
		String      changeStamp    = userRecord.getChangeTimestamp();
		String      logOn          = userRecord.getLogon();
		String      groupName      = userStore.getGroupAt(row).trim();
		
		// Turned off while identity fields and the group list are set, so no dependency handling
		// runs during that part.
		suppressEvents = false;
		
		if(! mode.equals("Copy")) {
			originalUserId      = userId;
			userIdField.setText(userId);
			originalGroup       = groupName;
		}
		else {
			// This is a copy. Just record where we're copying from and modify
			// the dialog title for user/group. If this is a group we'll have
			// to land on the Add Group button.
			if(groupName.trim().length() == 0) {
				copySourceUser = userId.trim();
				copyTitleSuffix = " User " + userId;
			}
			else {
				copyingGroup = true;
				copySourceUser = groupName.trim();
				copyTitleSuffix = " Group " + groupName;
			}
			
		}
		
		descriptionField.setText(description);
		
		// Both modes add a blank entry for no group. Copy selects it in every case, since the copy
		// is not placed into the source's group; for a copied group the group name is instead
		// taken from what is typed.
		if(mode.equals("Edit") || mode.equals("Copy")) {
			groupSelector.addItem("");
			// Check for copying a user profile that has no group first.
			if(groupName.trim().length() == 0)
				groupSelector.setSelectedItem("");
			else if(mode.equals("Edit"))
				groupSelector.setSelectedItem(groupName);
			else
				groupSelector.setSelectedItem("");
		}

		// Turned back on before applyAuthorities. Each setSelected that changes surveyor access,
		// administrator, SQL, import or object access therefore fires itemStateChanged and runs
		// updateDependencies for that box.
		suppressEvents = true;
		SurveyorAuthoritiesNew authorities;
		// new authorities if mode is add else fetch from userstore.
		if(mode.equals("Add"))
			authorities = new SurveyorAuthoritiesNew();
		else {
			authorities = userStore.getAuthorities(row);
			// The library list type and the five settings strings are read through these store
			// accessors for the row, as they stand.
			libraryListMode = LibraryListType.parse(userStore.getUserId(row));
			auditSettings = userStore.getFirstName(row);
			transferSettings = userStore.getLastName(row);
			transferLogSettings = userStore.getEmail(row);
			transferLogOptions = userStore.getPhone(row);
			sqlLogSettings = userStore.getAddress(row);
		}
		// Change stamp, change user and last logon are shown as the stored text.
		modifiedTimeValue.setText(changeStamp);
		modifiedByValue.setText(changeUser);
		lastLogOnValue.setText(logOn);
		
		applyAuthorities(authorities);

	}

	/**
	 * Copies each authority flag onto its control. Apart from the edit-detail and public layout
	 * boxes, the enabled state is left to updateDependencies and setFieldsEnabled.
	 */
	private void applyAuthorities(SurveyorAuthoritiesNew authorities) {
		surveyorAccess.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_ACCESS));
		objectAccess.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS));
		allowSql.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_SQL));
		allowSqlUpdates.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_SQL_UPDATES));
		databaseMaintenance.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE));
		procedureCalls.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS));
		administrator.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ADMINISTRATOR));
		// The editor and edit-mode flags together choose the combo entry. The public layout check
		// below reads the combo state that this call sets, so the order matters.
		fileEditorAccess.setAccess(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EDITOR), authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EDIT_MODE));
		// The edit detail boxes are loaded only when edit mode, the second setAccess argument, is
		// set. Otherwise they are cleared and disabled.
		if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EDIT_MODE)) {
			massUpdate.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_MASS_UPDATE));
			massDelete.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_MASS_DELETE));
			fileAdd.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_ADD));
			fileChange.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_CHANGE));
			fileDelete.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_DELETE));
			fileUndelete.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_FILE_EDITOR_UNDELETE));
		}
		else {
			massUpdate.setSelected(false);
			massUpdate.setEnabled(false);
			massDelete.setSelected(false);
			massDelete.setEnabled(false);
			fileAdd.setSelected(false);
			fileChange.setSelected(false);
			fileDelete.setSelected(false);
			fileUndelete.setSelected(false);

			fileAdd.setEnabled(false);
			fileChange.setEnabled(false);
			fileDelete.setEnabled(false);
			fileUndelete.setEnabled(false);
		}

		// With the combo on no access, public layout is cleared and locked whatever the stored
		// flag says.
		if(fileEditorAccess.isNoSelected()) {
			publicLayout.setEnabled(false);
			publicLayout.setSelected(false);
		}
		else {
			publicLayout.setEnabled(true);
			publicLayout.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_PUBLIC_LAYOUT_AUTH));
		}

		commandEditor.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND));
		ftpAccess.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_FTP));
		ifsPanel.setReadAccess(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_IFS));
		ifsPanel.setWriteAccess(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		ifsPanel.setDisplay(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE));
		ifsPanel.setCreate(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_CREATE_IFS_SHARE));
		ifsPanel.setChange(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_CHANGE_IFS_SHARE));
		ifsPanel.setDelete(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_DELETE_IFS_SHARE));
		allowTn5250.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_5250));
		exportFiles.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT));
		importFiles.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_IMPORT));
		modifyLibraryList.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT));
		// Spooled file access off gives no access. It and all-users access both on give all
		// users. Spooled file access alone gives own files only. This is the reverse of the
		// mapping in buildAuthorities.
		if(!authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS)) {
			noSpooledAccess.setSelected(true);
		}
		else {
			if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS) &&
				authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_SPOOLED_FILE_ACCESS_ALL_USERS))
				allSpooledAccess.setSelected(true);
			else
				ownSpooledAccess.setSelected(true);

			// Manage and export spooled are loaded only when spooled access is on; otherwise they
			// keep their current state.
			manageSpooled.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_MANAGE_SPOOLED_FILES));
			exportSpooled.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT_SPOOLED_FILES));			
		}

		editDataArea.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT));
		// Import replace is loaded only when import is set. Otherwise the box keeps its
		// current state.
		if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_IMPORT))
			importAllowReplace.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_IMPORT_REPLACE));
		exportLayouts.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT_LAYOUT));

		// Export to database is loaded only when export is set; otherwise the box keeps its
		// current state.
		if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT))
			exportToDatabase.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT_TO_DATABASE));
		
		// The record limit is loaded only when export or layout export is set, matching
		// buildAuthorities.
		if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT) ||
		   authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_EXPORT_LAYOUT))
			exportMaxRecordsField.setMaxRecords(authorities.getExportMaxRecords());

		// The settings panels receive the strings loaded by loadUser or copied from a group
		// record, so those fields must be set before this method runs.
		fileEditorAuditPanel.setAuditValues(authorities.getAuthority(SurveyorAuthoritiesNew.AUDIT_EDITOR), auditSettings);
		dataTransferLogPanel.setValues(transferSettings, transferLogSettings, transferLogOptions);
		sqlPanel.setValues(sqlLogSettings, authorities.isLogSelectStatments());
		viewUserAccess.setSelected(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_VIEW_USER_ACCESS));
		useLibraryGroups.setSelected(authorities.isAllowedUseLibraryGroups());
		createLibraryGroups.setSelected(authorities.isAllowedCreateLibraryGroups());
	}

	/**
	 * Clears the three settings panels and the five strings before another group's settings are
	 * applied. Choosing the blank group therefore leaves them empty rather than keeping the
	 * previous group's values.
	 */
	private void resetSettings() {
		fileEditorAuditPanel.reset();
		dataTransferLogPanel.clear();
		sqlPanel.clear();
		transferSettings = "";
		transferLogSettings = "";
		transferLogOptions = "";
		sqlLogSettings = "";
		auditSettings = "";
	}

	/**
	 * Closes the hosting window through the shared utility; nothing is saved here.
	 */
	private void finishDialog() {
		SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Dispatches on the source. The library list button opens the setup dialog, Cancel closes, and
	 * OK validates and then saves according to mode.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object      source       = e.getSource();
		String      action       = e.getActionCommand();

		if(source == modifyLibraryListButton) {
			setBusyCursor(true);
			// A group record has an empty user ID, so its library list is keyed by the group name;
			// a user's list is keyed by the user ID.
			String qualifier;
			if(isUserIdEmpty())
				qualifier = getGroupName();
			else
				qualifier = userIdField.getText();

			 // The busy cursor set above is cleared only after the PanelDialog constructor
			 // returns.
			 new PanelDialog(this, new LibraryListTypePanel(main, system,
				new LibraryListSetupPanel(main, system, qualifier, libraryListMode,
				userStore.getUserList()),
				Boolean.valueOf(useLibraryGroups.isSelected()),
				qualifier), true);
			 setBusyCursor(false);
		}
		else if(source == cancelButton || action.equals("Cancel")) {
			finishDialog();
		}
		else if(source == okButton) {

			// Each panel's validateInput returning true stops the save and leaves the dialog open.
			// The busy cursor is not yet set, so these returns need no reset.
			if(fileEditorAuditPanel.validateInput())
				return;
			if(dataTransferLogPanel.validateInput())
				return;
			if(sqlPanel.validateInput())
				return;
			
			setBusyCursor(true);
			// The authorities and settings read here may still be replaced by a group record's
			// values below, before the record is built.
			SurveyorAuthoritiesNew authorities = buildAuthorities();
			auditSettings = fileEditorAuditPanel.getAuditSelection();
			transferSettings = dataTransferLogPanel.getExportLibraryPath();
			transferLogSettings = dataTransferLogPanel.getImportLibraryPath();
			transferLogOptions  = dataTransferLogPanel.getSpoolLibraryPath();
			sqlLogSettings = sqlPanel.getLibraryPath();

			if(mode.equals("Add") || mode.equals("Copy")) {
				String groupName;
				String userId;
				groupName = getGroupName();
				
				// Adding a group needs a non-blank name that is not already in existingGroups.
				// Vector.contains compares with equals, so the match is exact and case-sensitive
				// on the trimmed typed text.
				if(addGroupRadio.isSelected()) {
					if(groupName.length() == 0) {
						MessageDialogs.showMessage(this, "Add Group Failed",
							"Group name cannot be blank.", JOptionPane.ERROR_MESSAGE);
							setBusyCursor(false);
						return;
					}
					if(existingGroups.contains(groupName)) {
						MessageDialogs.showMessage(this, "Add Group Failed",
							"Group '" + groupName + "' already exists.",
							JOptionPane.ERROR_MESSAGE);
						setBusyCursor(false);
						return;
					}
					// An empty user ID marks the record as a group, the same test isUserIdEmpty
					// applies when a group is edited.
					userId = "";
				}
				else {
					userId = userIdField.getText();
					// The trimmed check rejects an ID of only spaces; the untrimmed text is still
					// what gets saved.
					if(userId.trim().length() == 0) {
						MessageDialogs.showMessage(this, "Add User Failed",
							"User ID cannot be blank.", JOptionPane.ERROR_MESSAGE);
						setBusyCursor(false);
						return;
					}
					// A user joining a group takes the group record's authorities and all five
					// settings strings, so the dialog's own selections are discarded. A missing
					// group record stops the add.
					if(groupName.length() > 0) {
						UserRecord groupRecord 
							= userStore.mainApp.connectionManager.getAuthorityRecord(userStore.currentSystem, groupName);
						if(groupRecord == null) {
							MessageDialogs.showMessage(this, "Add User Failed",
								"Trying to add user to a group that does not exist.\n" +
								"Create the group first then add the users to it.",
								JOptionPane.ERROR_MESSAGE);
							setBusyCursor(false);
							return;
						}
						authorities = groupRecord.getAuthorities();
						auditSettings = groupRecord.getAudit();
						transferSettings = groupRecord.getLog1();
						transferLogSettings = groupRecord.getLog2();
						transferLogOptions = groupRecord.getLog3();
						sqlLogSettings = groupRecord.getLog4();
					}
				}
				// The group flag follows the Add Group radio, and the change user is the name of
				// the current connection's user.
				try {
					UserRecord record = new UserRecord();
					record.setUserId(userId);
					record.setDescription(descriptionField.getText());
					record.setGroup(groupName);
					record.setGroupFlag(addGroupRadio.isSelected());
					record.setAuthorities(authorities);
					record.setChangeUser(userStore.mainApp.connectionManager.getUserName(userStore.currentSystem));
					record.setAudit(auditSettings);
					record.setLog1(transferSettings);
					record.setLog2(transferLogSettings);
					record.setLog3(transferLogOptions);
					record.setLog4(sqlLogSettings);
					userStore.mainApp.connectionManager.addUser(
						userStore.currentSystem, record);
				}
				catch(Exception ex) {
					setBusyCursor(false);
					String title = "Add Failed";
					String msg = ex.getMessage();
					if(msg != null && msg.indexOf("CPF9801") != -1)
						msg = "The user profile " + userId + " does not exist.\n" +
							"The profile must exist before it can be added to " +
							"Surveyor/400";
					MessageDialogs.showMessage(this, title,
						MessageDialogs.formatText(msg),
						JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Get the library list if we have a group.
				if(groupName.length() > 0 && authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT))
					offerGroupLibraryList(groupName);

				// After a copy, the source's library list, looked up by copySourceUser, is offered
				// for the new group name when Add Group is selected, or else for the new user ID.
				// A null list skips the prompt.
				if("Copy".equals(mode)) {
					ArrayList libraryList = main.connectionManager.getLibraryListEntries(userStore.currentSystem, copySourceUser);
					if(libraryList != null) {
						if(MessageDialogs.confirm(this, "Library List",
							"Would you also like to copy " + copySourceUser + "'s library list") == JOptionPane.YES_OPTION) {
							if(addGroupRadio.isSelected()) {
								copyLibraryList(libraryList, groupName);
							}
							else
								copyLibraryList(libraryList, userId);
						}
					}
				}
				// The table is reloaded only after a successful add.
				userStore.reloadTable();
			}
			else if(mode.equals("Edit")) {
				// Edit saves under the original user ID and group. Group records are saved with an
				// empty user ID.
				String groupName = getGroupName();
				// Used as a flag: 1 once the group warning has been accepted.
				int     clearLibraryList = 0;
				
				// modifyLibraryListWasSet is only set when a group (empty user ID) is loaded in
				// Edit mode. This warning therefore fires only when a group loses library edit.
				// Cancelling returns before anything is saved. JOptionPane.YES_OPTION and
				// OK_OPTION are both 0, so OK passes the test.
				if(modifyLibraryListWasSet && !authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)) {
					String msg = "The 'Modify Library List' box has been unchecked.\n" +
						"All users in this group will now use the group's library list. " +
						"Each user's current library lists will be removed.\n\n" +
						"Press OK to proceed";
					if(JOptionPane.showConfirmDialog(this, msg, "Group Edit Warning", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
						setBusyCursor(false);
						return;
					}
					clearLibraryList = 1;
				}

				// Holds a failed update so the later steps can test for it.
				Exception ee = null;
				UserRecord record = new UserRecord();
				record.setUserId(userIdField.getText());
				record.setDescription(descriptionField.getText());
				record.setGroup(groupName);
				// The group flag is recomputed from the user ID field, which cannot be changed in
				// Edit mode.
				record.setGroupFlag(isUserIdEmpty());
				record.setAuthorities(authorities);
				record.setChangeUser(userStore.mainApp.connectionManager.getUserName(userStore.currentSystem));
				record.setAudit(auditSettings);
				record.setLog1(transferSettings);
				record.setLog2(transferLogSettings);
				record.setLog3(transferLogOptions);
				record.setLog4(sqlLogSettings);
				
				// A failed update is held rather than returned at once. The library list clear,
				// the group change handling and the refresh of the signed-on user's settings are
				// skipped. The error is shown afterwards, and the dialog stays open without reloading
				// the table.
				try {
					userStore.mainApp.connectionManager.updateUser(
						userStore.currentSystem, record, originalUserId, originalGroup);
				} catch (Exception ex) {
					ex.printStackTrace();
					ee  = ex;
				}
				if(clearLibraryList != 0 && ee == null)
					main.connectionManager.clearLibraryLists(userStore.currentSystem, groupName);
					
				// Determine whether group new library list rules apply.
				if(ee == null && hasUserAndGroup() && !groupName.equals(originalGroup)) {
					SurveyorAuthoritiesNew g = null;
					try {
						g = userStore.mainApp.connectionManager.getGroupAuthorities(userStore.currentSystem, groupName);
					} catch (UserNotFoundException ex) {
						ex.printStackTrace();
					}
					if(g == null || !g.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT))
						main.connectionManager.clearUserLibraryList(userStore.currentSystem, userIdField.getText());
					else
						offerGroupLibraryList(groupName);
				}
				
				// When the signed-on user edits their own record and Administrator is checked, the
				// new authorities and settings are also pushed to the current connection.
				if(ee == null && userStore.currentSystem.getUserID().equals(userIdField.getText())
					&& administrator.isSelected()) {
					main.connectionManager.updateAudit(system, auditSettings);
					main.connectionManager.updateAuthorities(system, authorities);
					main.connectionManager.updateLog1(system, transferSettings);
					main.connectionManager.updateLog2(system, transferLogSettings);
					main.connectionManager.updateLog3(system, transferLogOptions);
					main.connectionManager.updateLog4(system, sqlLogSettings);
				}
				if(ee != null) {
					setBusyCursor(false);
					MessageDialogs.showMessage(this, "Update failed",
						MessageDialogs.formatText(ee.getMessage()), JOptionPane.WARNING_MESSAGE);
					return;
				}
				else
					userStore.reloadTable();
			}
			
			// Reached only after a successful save. Every failure path above returns with the
			// dialog still open.
			setBusyCursor(false);
			finishDialog();
			
		}
	}

	/**
	 * A null library list means the group has none, so no prompt appears. On Yes the user's list
	 * is cleared first and then replaced by the group's entries under the user ID.
	 */
	private void offerGroupLibraryList(String groupName) {
		ArrayList libraryList = main.connectionManager.getLibraryListEntries(userStore.currentSystem, groupName);
		if(libraryList != null) {
			String msg = "Group " + groupName + " has a library list.\n" +
				"You may initialize the user's library list with the group's library list " +
				"or you may leave the user's current library list alone\n\n" +
				"Press Yes to initialize the user's with the group's.\n" +
				"Press No to leave the user's library list alone.";
			if(MessageDialogs.confirm(this, "Set Initial Library List", msg) == JOptionPane.YES_OPTION) {
				main.connectionManager.clearUserLibraryList(userStore.currentSystem, userIdField.getText());
				copyLibraryList(libraryList, userIdField.getText());
			}
		}
	}

	/**
	 * Each fetched entry is renamed in place and saved in list order, so the entries passed in end
	 * up belonging to userName.
	 */
	private void copyLibraryList(ArrayList libraryList, String userName) {
		for(Iterator it = libraryList.iterator(); it.hasNext();) {
			LibraryListEntry record = (LibraryListEntry)it.next();
			record.setUserName(userName);
			main.connectionManager.saveLibraryEntry(userStore.currentSystem, record);
		}
	}

	/**
	 * The panel must be inside a JDialog when this runs, because the cursor is set on that
	 * ancestor.
	 */
	private void setBusyCursor(boolean flag) {
		JDialog parent = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, this);
		if(flag)
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		else
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Builds a new authorities object from the controls as they stand. The settings strings are
	 * read separately by actionPerformed.
	 */
	public SurveyorAuthoritiesNew buildAuthorities() {
		SurveyorAuthoritiesNew authorities = new SurveyorAuthoritiesNew();
		authorities.setAdministrator(administrator.isSelected());
		authorities.setAllowedAccess(surveyorAccess.isSelected());
		authorities.setAllowedObjectAccess(objectAccess.isSelected());
		authorities.setAllowedExport(exportFiles.isSelected());
		authorities.setAllowedImport(importFiles.isSelected());
		authorities.setAllowedSql(allowSql.isSelected());

		// The audit flag is on whenever the audit panel has any selection other than no audit.
		authorities.setAuditEditor(!fileEditorAuditPanel.isNoAuditSelected());
		authorities.setAllowedSqlUpdates(allowSqlUpdates.isSelected());
		authorities.setAllowedDatabaseMaintanance(databaseMaintenance.isSelected());
		authorities.setAllowedProcedureCalls(procedureCalls.isSelected());
		// Editor access and edit mode are separate flags: a read-only combo entry gives access
		// with edit mode off.
		authorities.setAllowedEditor(fileEditorAccess.hasAccess());
		authorities.setAllowedEditMode(fileEditorAccess.isEditSelected());
		authorities.setAllowedRunCommand(commandEditor.isSelected());
		authorities.setAllowedFtp(ftpAccess.isSelected());
		authorities.setAllowedIfs(ifsPanel.isReadAccess());
		authorities.setAllowedIfsWrite(ifsPanel.isWriteAccess());
		authorities.setAllowed5250(allowTn5250.isSelected());
		authorities.setAllowedLibraryEdit(modifyLibraryList.isSelected());
		authorities.setAllowedMassDelete(massDelete.isSelected());
		authorities.setAllowedMassUpdate(massUpdate.isSelected());
		authorities.setAllowedFileEditorAdd(fileAdd.isSelected());
		authorities.setAllowedFileEditorChange(fileChange.isSelected());
		authorities.setAllowedFileEditorDelete(fileDelete.isSelected());
		authorities.setAllowedFileEditorUndelete(fileUndelete.isSelected());
		authorities.setAllowedPublicLayoutAuth(publicLayout.isSelected());

		// This is the reverse of applyAuthorities. Own files gives access on and all-users off;
		// All gives both on; None gives both off.
		if(ownSpooledAccess.isSelected()) {
			authorities.setAllowedSpooledFileAccess(true);
			authorities.setAllowedSpooledFileAccessAllUsers(false);
		}
		else {
			authorities.setAllowedSpooledFileAccessAllUsers(allSpooledAccess.isSelected());
			authorities.setAllowedSpooledFileAccess(allSpooledAccess.isSelected());
		}

		// With no spooled access, manage and export are saved off whatever their boxes show.
		if(noSpooledAccess.isSelected()) {
			authorities.setAllowedManageSpooledFiles(false);
			authorities.setAllowedExportSpooledFiles(false);
		}
		else {
			authorities.setAllowedManageSpooledFiles(manageSpooled.isSelected());
			authorities.setAllowedExportSpooledFiles(exportSpooled.isSelected());
		}

		authorities.setAllowedDataAreaEdit(editDataArea.isSelected());
		// Import replace is set only while import is checked. Otherwise it keeps the new object's
		// initial value.
		if(importFiles.isSelected())
			authorities.setAllowedImportReplace(importAllowReplace.isSelected());
		authorities.setAllowedExportLayout(exportLayouts.isSelected());
		// Export to database cannot be saved without export.
		if(exportFiles.isSelected())
			authorities.setAllowedExportToDatabase(exportToDatabase.isSelected());
		else
			authorities.setAllowedExportToDatabase(false);

        // The record limit is saved only when either export box is checked. With both unchecked it
        // is saved as 0L, and applyAuthorities then skips loading it.
        if(exportFiles.isSelected() || exportLayouts.isSelected())
        	authorities.setExportMaxRecords(exportMaxRecordsField.getMaxRecords());
        else
        	authorities.setExportMaxRecords(0L);

		authorities.setLogSelectStatments(sqlPanel.isLogSelected());
		authorities.setAllowedViewUserAccess(viewUserAccess.isSelected());
		authorities.setAllowedUseLibraryGroups(useLibraryGroups.isSelected());
		authorities.setAllowedCreateLibraryGroups(createLibraryGroups.isSelected());
		authorities.setAllowedDisplayIFSShare(ifsPanel.isDisplay());
		authorities.setAllowedCreateIFSShare(ifsPanel.isCreate());
		authorities.setAllowedChangeIFSShare(ifsPanel.isChange());
		authorities.setAllowedDeleteIFSShare(ifsPanel.isDelete());

		return authorities;
	}

	/**
	 * One listener serves all controls and dispatches on the source. Only the five dependency
	 * boxes consult suppressEvents; the other branches run for every event, including those caused
	 * by setSelected calls in code.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if((source == surveyorAccess || source == administrator ||
			source == allowSql || source == importFiles ||
			source == objectAccess) && suppressEvents) {
			updateDependencies(source);
		}
		else if (source == fileEditorAccess && e.getStateChange() == ItemEvent.SELECTED) {
			if(fileEditorAccess.canEdit()) {
				massDelete.setEnabled(true);
				massUpdate.setEnabled(true);
				fileAdd.setEnabled(true);
				fileChange.setEnabled(true);
				fileDelete.setEnabled(true);
				fileUndelete.setEnabled(true);
			}
			else {
				massDelete.setSelected(false);
				massUpdate.setSelected(false);
				massDelete.setEnabled(false);
				massUpdate.setEnabled(false);
				fileAdd.setEnabled(false);
				fileChange.setEnabled(false);
				fileDelete.setEnabled(false);
				fileUndelete.setEnabled(false);
				fileAdd.setSelected(false);
				fileChange.setSelected(false);
				fileDelete.setSelected(false);
				fileUndelete.setSelected(false);
			}
			
			if(fileEditorAccess.isNoSelected()) {
				publicLayout.setSelected(false);
				publicLayout.setEnabled(false);
			}
			else
				publicLayout.setEnabled(true);
		}
		else if(source == noSpooledAccess) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				manageSpooled.setEnabled(false);
				exportSpooled.setEnabled(false);
				manageSpooled.setSelected(false);
				exportSpooled.setSelected(false);
			}
			else if(e.getStateChange() == ItemEvent.DESELECTED) {
				manageSpooled.setEnabled(true);
				exportSpooled.setEnabled(true);
			}
		}
		else if(source == addGroupRadio) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				userIdField.setEnabled(false);
				userIdLabel.setEnabled(false);
			}
			else if(e.getStateChange() == ItemEvent.DESELECTED) {
				userIdField.setEnabled(true);
				userIdLabel.setEnabled(true);
			}
		}
		else if(source == groupSelector) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String groupName = groupSelector.getSelectedItem().toString();
				SurveyorAuthoritiesNew authorities = null;
				UserRecord groupRecord = null;
				if(! "".equals(groupName)) {
					groupRecord = userStore.mainApp.connectionManager.getAuthorityRecord(userStore.currentSystem, groupName);
					if(groupRecord != null)
						authorities = groupRecord.getAuthorities();
				}
				else {
					if(mode.equals("Add"))
						authorities = new SurveyorAuthoritiesNew();
					else
						authorities = userStore.getAuthorities(rowIndex);
				}
				if(authorities != null) {
					// Fields are reset and enabled first so that applyAuthorities and
					// updateDependencies start from a clean state before a grouped user's fields
					// are locked again.
					resetSettings();
					setFieldsEnabled(true);
					if(groupRecord != null) {
						transferSettings    = groupRecord.getLog1();
						transferLogSettings = groupRecord.getLog2();
						transferLogOptions  = groupRecord.getLog3();
						sqlLogSettings      = groupRecord.getLog4();
						auditSettings       = groupRecord.getAudit();
					}
					applyAuthorities(authorities);
					updateDependencies(null);
					// A chosen group locks the fields in Edit, and in Add only when adding a user.
					// Testing the mode first means addGroupRadio, which exists only in Add and
					// Copy, is read only in Add mode.
					if(! "".equals(groupName) && (! mode.equals("Add") || (mode.equals("Add") && ! addGroupRadio.isSelected()))) {
						setFieldsEnabled(false);
						if(authorities.getAuthority(SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)
							&& ! mode.equals("Copy"))
							modifyLibraryListButton.setEnabled(true);
						if(mode.equals("Add") && ! addGroupRadio.isSelected()) {
							userIdLabel.setEnabled(true);
						}
					}
				}
			}
		}
		else if(source == exportFiles) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				exportLayouts.setSelected(true);
				exportLayouts.setEnabled(false);
				exportToDatabase.setEnabled(true);
			}
			else if(e.getStateChange() == ItemEvent.DESELECTED) {
				exportLayouts.setEnabled(true);
				exportToDatabase.setEnabled(false);
				exportToDatabase.setSelected(false);
			}
			if(importFiles.isSelected())
				importAllowReplace.setEnabled(true);
			else {
				importAllowReplace.setSelected(false);
				importAllowReplace.setEnabled(false);
			}
		}
		else if(source == exportLayouts) {
			if(e.getStateChange() == ItemEvent.SELECTED)
				exportMaxRecordsField.setPanelEnabled(true);
			else if(e.getStateChange() == ItemEvent.DESELECTED) {
				exportMaxRecordsField.setPanelEnabled(false);
				exportMaxRecordsField.clear();
			}
			
		}
		else if(source == useLibraryGroups) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				createLibraryGroups.setEnabled(true);
				createLibraryGroups.setSelected(true);
			}
			else if(e.getStateChange() == ItemEvent.DESELECTED) {
				createLibraryGroups.setSelected(false);
				createLibraryGroups.setEnabled(false);
				SwingUtilities.invokeLater(new LibraryListRemoveTask(this));
			}
		}
		// In Copy mode the group selector is usable only for a new group. This runs after the
		// branches above for both radio events.
		if("Copy".equals(mode) && (source == addGroupRadio || source == addUserRadio)) {
			if(source == addGroupRadio)
				setGroupSelectorEnabled(true);
			else if(source == addUserRadio) {
				setGroupSelectorEnabled(false);
			}				
		}
	}

	/**
	 * Keeps the group label's enabled state matched with the selector.
	 */
	private void setGroupSelectorEnabled(boolean b) {
		groupSelector.setEnabled(b);
		groupLabel.setEnabled(b);
	}

	/**
	 * The three access radios share a ButtonGroup, so one choice at a time. A GridLayout of three
	 * rows holding five components gives two columns: all and manage, none and export, then own
	 * alone.
	 */
	private JPanel buildSpooledPanel() {
		JPanel panel = new JPanel(new GridLayout(3,0));

		allSpooledAccess = new JRadioButton("Access to all Spooled Files ");
		noSpooledAccess  = new JRadioButton("No Spooled File Access");
		noSpooledAccess.addItemListener(this);
		ownSpooledAccess = new JRadioButton("Access to only user's Spooled Files");
		manageSpooled    = new JCheckBox("Manage Spooled Files");
		exportSpooled    = new JCheckBox("Export Spooled Files");

		ButtonGroup spooledGroup = new ButtonGroup();
		spooledGroup.add(allSpooledAccess);
		spooledGroup.add(noSpooledAccess);
		spooledGroup.add(ownSpooledAccess);

		panel.add(allSpooledAccess);
		panel.add(manageSpooled);
		panel.add(noSpooledAccess);
		panel.add(exportSpooled);
		panel.add(ownSpooledAccess);

		JPanel sPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sPanel.add(panel);
		return sPanel;
	}

	/**
	 * Holds the single data area box.
	 */
	private JPanel buildDataAreaPanel() {
		FormPanel panel = new FormPanel(1);
		editDataArea     = new JCheckBox("Edit Data Area");
		panel.addComponentAligned(editDataArea, true);
		JPanel dPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dPanel.add(panel);
		return dPanel;
	}

	/**
	 * The Copy selector starts empty, so the source's group list is not offered. Other modes list
	 * existingGroups. The editor allows at most 15 characters in a 17-column field.
	 */
	private JPanel buildUserInfoPanel() {
		// Create the group name field before the if block so it can be
		// initialized from within the block.
		if(mode.equals("Copy"))
			groupSelector = new EditableComboBox();
		else
			groupSelector = new EditableComboBox(existingGroups);
		
		JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		groupPanel.add(groupSelector);
		groupSelector.setEditorColumns(17);
		groupSelector.setEditorMaxLength(15);
				
		FormPanel formPanel;
		if(mode.equals("Add") || mode.equals("Copy")) {
			formPanel = new FormPanel(6);
			// Specify if new prof is a group or user.
			addGroupRadio = new JRadioButton("Add Group");
			addGroupRadio.addItemListener(this);
			addUserRadio = new JRadioButton("Add User");
			addUserRadio.setSelected(true);
			addUserRadio.addItemListener(this);
			ButtonGroup g = new ButtonGroup();
			g.add(addUserRadio);
			g.add(addGroupRadio);
			formPanel.add(addUserRadio);
			formPanel.add(addGroupRadio);
			// When adding users/groups allow the group name to be typed in.
			groupSelector.setEditable(true);
		}
		else
			formPanel = new FormPanel(4);

		formPanel.add(groupLabel = new JLabel("Group:"));
		formPanel.addComponentAt(groupPanel, false, 0, 0);

		formPanel.add(userIdLabel = new JLabel("IBM i User ID:"));
		// Room for 12 columns with a limit of 10 characters.
		userIdField     = new InputTextField(12);
		userIdField.setMaxLength(10);
		userIdField.setCaseMode(1);
		formPanel.addComponentFilled(userIdField, false, 0);

		formPanel.add(descriptionLabel = new JLabel("Description:"));
		descriptionField =  new InputTextField(52);
		formPanel.addComponentFilled(descriptionField, false, 0);
		descriptionField.setMaxLength(50);
		
		// The access information panel is built in every mode because loadUser writes to its value
		// labels. Add and Copy build it without adding it and show a blank label in its place.
		if(!mode.equals("Add") && !mode.equals("Copy")) {
			formPanel.addComponentAligned(buildAccessInfoPanel(), true);
		}
		else {
			buildAccessInfoPanel();
			formPanel.addComponentAligned(new JLabel(" "), true);
		}

		TitledBorder border;
		CompoundBorder compound = BorderFactory.createCompoundBorder(
			(border = BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "User Information")),
			BorderFactory.createEmptyBorder(0, 5, 10, 5));
		border.setTitleFont(titleFont);

		formPanel.setBorder(compound);

		return formPanel;
	}

	/**
	 * Two form panels side by side: modified-by details on the left, the last logon stamp and two
	 * blank spacer labels on the right.
	 */
	private JPanel buildAccessInfoPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 0));

		FormPanel formPanel = new FormPanel(2);
		formPanel.add(modifiedByLabel = new JLabel("Modified by User ID: "));
		formPanel.add(modifiedByValue = new JLabel());
		formPanel.add(modifiedTimeLabel = new JLabel("Modified Time Stamp: "));
		formPanel.add(modifiedTimeValue = new JLabel());
		TitledBorder border;
		CompoundBorder compound = BorderFactory.createCompoundBorder(
			(border = BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Access Information")),
				BorderFactory.createEmptyBorder(0, 5, 10, 5));
		border.setTitleFont(titleFont);

		FormPanel lastLogOnPanel = new FormPanel(2);
		lastLogOnPanel.add(lastLogOnLabel = new JLabel("Last Log On Time Stamp: "));
		lastLogOnPanel.add(lastLogOnValue = new JLabel());
		lastLogOnPanel.add(new JLabel(" "));
		lastLogOnPanel.add(new JLabel(" "));

		// A new record has no history, so these labels are greyed out in Add mode.
		if(mode.equals("Add")) {
			modifiedByLabel.setEnabled(false);
			modifiedTimeLabel.setEnabled(false);
			lastLogOnLabel.setEnabled(false);
		}

		panel.setBorder(compound);
		panel.add(formPanel);
		panel.add(lastLogOnPanel);

		return panel;
	}

	/**
	 * Surveyor access, administrator and object access get listeners here because they are
	 * dependency sources handled by updateDependencies.
	 */
	private JPanel buildGeneralPanel() {
		FormPanel formPanel = new FormPanel(5);
		surveyorAccess            = new JCheckBox("Surveyor/400 Access");
		surveyorAccess.addItemListener(this);
		administrator        = new JCheckBox("Administrator Rights");
		administrator.addItemListener(this);
		commandEditor        = new JCheckBox("Command Editor - Custom Commands - Edit Authority");
		objectAccess         = new JCheckBox("Object Access");
		objectAccess.addItemListener(this);
		viewUserAccess       = new JCheckBox("View User Access");

		formPanel.addComponentAligned(surveyorAccess, false);
		formPanel.addComponentAligned(objectAccess, false);
		formPanel.addComponentAligned(administrator, false);
		formPanel.addComponentAligned(commandEditor,    false);
		formPanel.addComponentAligned(viewUserAccess, false);

		JPanel aPanel;
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(formPanel);

		return aPanel;
	}

	/**
	 * The Modify Library List button is driven by actionPerformed; the use library groups box is
	 * handled in itemStateChanged.
	 */
	private JPanel buildLibraryPanel() {
		FormPanel formPanel = new FormPanel(5);

		modifyLibraryList   = new JCheckBox("Modify Individual Library List");
		modifyLibraryList.addItemListener(this);
		modifyLibraryListButton = new JButton("Modify Library List...");
		modifyLibraryListButton.addActionListener(this);
		useLibraryGroups   = new JCheckBox("Use Library Groups");
		useLibraryGroups.addItemListener(this);
		createLibraryGroups = new JCheckBox("Create Library Groups");

		formPanel.addComponentAligned(modifyLibraryList, true);
		formPanel.addComponentAligned(useLibraryGroups, false);
		formPanel.addComponentAligned(createLibraryGroups, false);
		formPanel.addComponentAligned(modifyLibraryListButton, true);

		JPanel lPanel;
		lPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lPanel.add(formPanel);

		return lPanel;
	}

	/**
	 * The layout export, export to database and record limit controls sit in an indented row under
	 * export, and import replace under import.
	 */
	private JPanel buildDataTransferPanel() {
		FormPanel formPanel = new FormPanel(5);
		exportFiles = new JCheckBox("Export files from IBM i");
		exportFiles.addItemListener(this);
		exportFiles.setSelected(false);
		
		exportLayouts = new JCheckBox("Export Layouts");
		exportLayouts.addItemListener(this);
		
		ftpAccess  =  new JCheckBox("FTP Access");
		importFiles =  new JCheckBox("Import files to IBM i");
		importFiles.addItemListener(this);
		importAllowReplace = new JCheckBox("Import - Allow Replace");
		
		exportToDatabase = new JCheckBox("Export to Database");
		
		exportMaxRecordsField = new MaxExportRecordsPanel(this);
		
		JPanel panel = buildIndentPanel();
		panel.add(exportLayouts);
		panel.add(exportToDatabase);
		panel.add(exportMaxRecordsField);
		
		formPanel.addComponentAligned(exportFiles, true);
		formPanel.addComponentAligned(panel, true);
		formPanel.addComponentAligned(importFiles, true);

		panel = buildIndentPanel();
		panel.add(importAllowReplace);
		formPanel.addComponentAligned(panel, true);
		formPanel.addComponentAligned(ftpAccess, true);

		JPanel dPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dPanel.add(formPanel);

		return dPanel;
	}

	/**
	 * An 8-pixel strut plus the layout's 5-pixel gap indents the dependent controls.
	 */
	private JPanel buildIndentPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panel.add(Box.createHorizontalStrut(8));
		return panel;
	}

	/**
	 * The access combo takes this panel as a constructor argument. Its item listener is attached
	 * later, in onActivated.
	 */
	private JPanel buildFileEditorPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileEditorAccess = new AccessModeComboBox(this);
		fileEditorLabel = new JLabel("File Editor Access: ");
		aPanel.add(fileEditorLabel);
		aPanel.add(fileEditorAccess);
		publicLayout = new JCheckBox("Public Layout Authority");
		aPanel.add(publicLayout);

		FormPanel formPanel = new FormPanel(3);
		massDelete     = new JCheckBox("Mass Delete");
		massUpdate     = new JCheckBox("Mass Update");
		fileAdd        = new JCheckBox("Add");
		fileChange     = new JCheckBox("Change");
		fileDelete     = new JCheckBox("Delete");
		fileUndelete   = new JCheckBox("Undelete");

		formPanel.add(massDelete);
		formPanel.add(massUpdate);
		formPanel.add(fileAdd);
		formPanel.add(fileChange);
		formPanel.add(fileDelete);
		formPanel.add(fileUndelete);

		TitledBorder border;
		CompoundBorder compound = BorderFactory.createCompoundBorder(
			(border = BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "Edit Authority")),
			BorderFactory.createEmptyBorder(0, 5, 10, 5));
		// This border's title font comes from Main.getFontFor, not from titleFont as on the other
		// titled borders.
		border.setTitleFont(Main.getFontFor(this));

		formPanel.setBorder(compound);

		panel.add(aPanel, BorderLayout.NORTH);
		panel.add(formPanel, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Procedure calls is added before database maintenance, so it comes first in the form. The SQL
	 * log panel sits below the boxes in a one-column grid.
	 */
	private JPanel buildSqlPanel() {
		FormPanel formPanel = new FormPanel(2);
		allowSql           = new JCheckBox("Allow SQL");
		allowSql.addItemListener(this);
		
		formPanel.addComponentAligned(allowSql, false);
		
		allowSqlUpdates    = new JCheckBox("Allow SQL Updates/Deletes/Inserts");
		allowSqlUpdates.addItemListener(this);
		formPanel.addComponentAligned(allowSqlUpdates, false);
		
		databaseMaintenance = new JCheckBox("Allow Database Maintenance");
		databaseMaintenance.addItemListener(this);
		procedureCalls = new JCheckBox("Allow Procedure Calls");
		procedureCalls.addItemListener(this);
		formPanel.addComponentAligned(procedureCalls, false);
		formPanel.add(databaseMaintenance);
		
		
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(formPanel);
		sqlPanel             = new SqlLogPanel(this);
		panel.add(sqlPanel);
		
		return panel;
	}

	/**
	 * Holds the single TN5250 box, whose state is set by applyAuthorities and updateDependencies.
	 */
	private JPanel buildTn5250Panel() {
		FormPanel formPanel = new FormPanel(1);
		allowTn5250        = new JCheckBox("Allow TN5250");
		formPanel.addComponentAligned(allowTn5250, true);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(formPanel);

		return panel;
	}

	/**
	 * View mode has no Cancel button, and its OK button carries the Cancel command so
	 * actionPerformed closes without saving.
	 */
	private JPanel buildButtonPanel() {
		JPanel        buttonPanel = new JPanel(new EqualWidthRowLayout(5));
		okButton = ButtonFactory.createOkButton(this);
		buttonPanel.add(okButton);

		if(!mode.equals("View")) {
			cancelButton = ButtonFactory.createCancelButton(this);
			buttonPanel.add(cancelButton);
		}
		else
			okButton.setActionCommand("Cancel");

		return buttonPanel;
	}

	/**
	 * Re-applies the rules for one changed box, or for all of them when source is null. The blocks
	 * run in a fixed order: Surveyor access, import, object access, SQL, administrator, so a later
	 * block can override an earlier one. For example, a null pass over a record with administrator
	 * set but Surveyor access clear unchecks administrator in the first block, and the
	 * administrator block then does nothing.
	 */
	public void updateDependencies(Object source) {

		// Cleared so the setSelected calls below do not re-enter this method through
		// itemStateChanged; it is restored at the end.
		suppressEvents = false;

		if(source ==  surveyorAccess || source == null) {
			if(surveyorAccess.isSelected()) {
				surveyorAccess.setEnabled(true);
				objectAccess.setEnabled(true);
				fileEditorAuditPanel.enableForSelection();
				administrator.setEnabled(true);
				ifsPanel.refreshEnabled();
				allowTn5250.setEnabled(true);
				massDelete.setEnabled(fileEditorAccess.canEdit());
				massUpdate.setEnabled(fileEditorAccess.canEdit());
				fileAdd.setEnabled(fileEditorAccess.canEdit());
				fileChange.setEnabled(fileEditorAccess.canEdit());
				fileDelete.setEnabled(fileEditorAccess.canEdit());
				fileUndelete.setEnabled(fileEditorAccess.canEdit());
				publicLayout.setEnabled(!fileEditorAccess.isNoSelected());
				fileEditorLabel.setEnabled(true);
				fileEditorLabel.repaint();
				fileEditorAccess.setEnabled(true);
				allSpooledAccess.setEnabled(true);
				noSpooledAccess.setEnabled(true);
				ownSpooledAccess.setEnabled(true);
				manageSpooled.setEnabled(!noSpooledAccess.isSelected());
				exportSpooled.setEnabled(!noSpooledAccess.isSelected());
				importAllowReplace.setEnabled(importFiles.isSelected());
				dataTransferLogPanel.setFieldsEnabled(true);
				exportLayouts.setEnabled(true);
				exportToDatabase.setEnabled(exportFiles.isSelected());
				exportMaxRecordsField.setPanelEnabled(exportFiles.isSelected() || exportLayouts.isSelected());
				sqlPanel.setFieldsEnabled(true);
				viewUserAccess.setEnabled(true);
				// Whether the IFS share controls are enabled follows the IFS display setting.
				ifsPanel.setSubShareEnabled(ifsPanel.isDisplay());
			}
			else {
												// No surveyor access.
												// Disable and uncheck dependents.
				allowSql.setEnabled(false);
				allowSql.setSelected(false);		
				objectAccess.setEnabled(false);
				objectAccess.setSelected(false);	
				allowSqlUpdates.setEnabled(false);
				allowSqlUpdates.setSelected(false);
				databaseMaintenance.setEnabled(false);
				databaseMaintenance.setSelected(false);
				procedureCalls.setEnabled(false);
				procedureCalls.setSelected(false);
				fileEditorAuditPanel.selectNoAudit();
				fileEditorAuditPanel.setFieldsEnabled(false);
				commandEditor.setEnabled(false);
				commandEditor.setSelected(false);
				ftpAccess.setEnabled(false);
				ifsPanel.setAccess(false, false);
				allowTn5250.setEnabled(false);
				allowTn5250.setSelected(false);
				ftpAccess.setSelected(false);
				exportFiles.setEnabled(false);
				exportFiles.setSelected(false);
				exportLayouts.setEnabled(false);
				exportLayouts.setSelected(false);
				importFiles.setEnabled(false);
				importFiles.setSelected(false);
				administrator.setEnabled(false);
				administrator.setSelected(false);
				modifyLibraryList.setSelected(false);
				modifyLibraryList.setEnabled(false);
				fileEditorLabel.setEnabled(false);
			
				massUpdate.setEnabled(false);
				massDelete.setEnabled(false);
				fileAdd.setEnabled(false);
				fileChange.setEnabled(false);
				fileDelete.setEnabled(false);
				fileUndelete.setEnabled(false);
				publicLayout.setEnabled(false);
				fileEditorLabel.repaint();
				fileEditorAccess.setEnabled(false);
				// Selects the combo's No entry, so the editor access saved by buildAuthorities
				// becomes none.
				fileEditorAccess.setSelectedItem("No");
				allSpooledAccess.setEnabled(false);
				noSpooledAccess.setEnabled(false);
				noSpooledAccess.setSelected(true);
				ownSpooledAccess.setEnabled(false);
				manageSpooled.setEnabled(false);
				exportSpooled.setEnabled(false);
				editDataArea.setEnabled(false);
				editDataArea.setSelected(false);
				importAllowReplace.setEnabled(false);
				importAllowReplace.setSelected(false);
				dataTransferLogPanel.setFieldsEnabled(false);
				exportToDatabase.setEnabled(false);
				exportToDatabase.setSelected(false);
				sqlPanel.setFieldsEnabled(false);
				exportMaxRecordsField.setPanelEnabled(false);
				viewUserAccess.setEnabled(false);
				viewUserAccess.setSelected(false);
				useLibraryGroups.setEnabled(false);
				useLibraryGroups.setSelected(false);
				createLibraryGroups.setEnabled(false);
				createLibraryGroups.setSelected(false);
			} // End else (surveryor access was not selected.)
		}

		// The import rule runs only for an import event, not in a null pass.
		if(source == importFiles) {
			if(importFiles.isSelected())
				importAllowReplace.setEnabled(true);
			else {
				importAllowReplace.setSelected(false);
				importAllowReplace.setEnabled(false);
			}
		}

		if(source == objectAccess || source == null) {
			if(objectAccess.isSelected()) {
				allowSql.setEnabled(true);
				commandEditor.setEnabled(true);
				ftpAccess.setEnabled(true);
				exportFiles.setEnabled(true);
				// Layout export stays locked while export is checked, matching the export handler
				// in itemStateChanged.
				exportLayouts.setEnabled(!exportFiles.isSelected());
				importFiles.setEnabled(true);
				modifyLibraryList.setEnabled(true);
				useLibraryGroups.setEnabled(true);
				createLibraryGroups.setEnabled(useLibraryGroups.isSelected());
				editDataArea.setEnabled(true);
			}
			else {
				allowSql.setEnabled(false);
				allowSql.setSelected(false);
				allowSqlUpdates.setEnabled(false);
				allowSqlUpdates.setSelected(false);
				databaseMaintenance.setEnabled(false);
				databaseMaintenance.setSelected(false);
				procedureCalls.setEnabled(false);
				procedureCalls.setSelected(false);
				commandEditor.setEnabled(false);
				commandEditor.setSelected(false);
				ftpAccess.setEnabled(false);
				ftpAccess.setSelected(false);
				exportFiles.setEnabled(false);
				exportFiles.setSelected(false);
				importFiles.setEnabled(false);
				importFiles.setSelected(false);
				modifyLibraryList.setSelected(false);
				modifyLibraryList.setEnabled(false);
				useLibraryGroups.setEnabled(false);
				useLibraryGroups.setSelected(false);
				createLibraryGroups.setEnabled(false);
				createLibraryGroups.setSelected(false);
				editDataArea.setEnabled(false);
				editDataArea.setSelected(false);
				importAllowReplace.setEnabled(false);
				importAllowReplace.setSelected(false);
				exportToDatabase.setEnabled(false);
				exportToDatabase.setSelected(false);
			}

		}

		// SQL updates, database maintenance and procedure calls depend on Allow SQL; unchecking it
		// clears all three.
		if(source == allowSql || source == null) {
			if(allowSql.isSelected()) {
				allowSqlUpdates.setEnabled(true);
				databaseMaintenance.setEnabled(true);
				procedureCalls.setEnabled(true);
			}
			else {
				allowSqlUpdates.setSelected(false);
				allowSqlUpdates.setEnabled(false);
				databaseMaintenance.setSelected(false);
				databaseMaintenance.setEnabled(false);
				procedureCalls.setSelected(false);
				procedureCalls.setEnabled(false);
			}
		}

		// Administrator selects and locks nearly every authority. It runs last so its selections
		// win over the earlier blocks.
		if(source == administrator || source == null) {
			if(administrator.isSelected()) {
				surveyorAccess.setSelected(true);
				surveyorAccess.setEnabled(false);
				objectAccess.setSelected(true);
				objectAccess.setEnabled(false);
				allowSql.setSelected(true);
				allowSql.setEnabled(false);
				allowSqlUpdates.setSelected(true);
				allowSqlUpdates.setEnabled(false);
				databaseMaintenance.setSelected(true);
				databaseMaintenance.setEnabled(false);
				procedureCalls.setSelected(true);
				procedureCalls.setEnabled(false);
				commandEditor.setSelected(true);
				commandEditor.setEnabled(false);
				ftpAccess.setSelected(true);
				ifsPanel.setAccess(true, false);
				allowTn5250.setSelected(true);
				allowTn5250.setEnabled(false);
				ftpAccess.setEnabled(false);
				exportFiles.setSelected(true);
				exportFiles.setEnabled(false);
				exportLayouts.setSelected(true);
				exportLayouts.setEnabled(false);
				importFiles.setEnabled(false);
				importFiles.setSelected(true);
				fileEditorAccess.setSelectedItem("Edit");
				massUpdate.setSelected(true);
				massUpdate.setEnabled(false);
				massDelete.setSelected(true);
				massDelete.setEnabled(false);
				fileAdd.setSelected(true);
				fileChange.setSelected(true);
				fileDelete.setSelected(true);
				fileUndelete.setSelected(true);
				fileAdd.setEnabled(false);
				fileChange.setEnabled(false);
				fileDelete.setEnabled(false);
				fileUndelete.setEnabled(false);
				publicLayout.setEnabled(false);
				publicLayout.setSelected(true);
				fileEditorAccess.setEnabled(false);
				fileEditorLabel.setEnabled(false);
				fileEditorLabel.repaint();
				modifyLibraryList.setSelected(true);
				modifyLibraryList.setEnabled(false);
				allSpooledAccess.setEnabled(false);
				allSpooledAccess.setSelected(true);
				noSpooledAccess.setEnabled(false);
				ownSpooledAccess.setEnabled(false);
				manageSpooled.setEnabled(false);
				manageSpooled.setSelected(true);
				exportSpooled.setEnabled(false);
				exportSpooled.setSelected(true);
				editDataArea.setSelected(true);
				editDataArea.setEnabled(false);
				importAllowReplace.setSelected(true);
				importAllowReplace.setEnabled(false);
				exportToDatabase.setSelected(true);
				exportToDatabase.setEnabled(false);
				exportMaxRecordsField.setPanelEnabled(true);
				viewUserAccess.setSelected(true);
				viewUserAccess.setEnabled(false);
				useLibraryGroups.setSelected(true);
				useLibraryGroups.setEnabled(false);
				createLibraryGroups.setSelected(true);
				createLibraryGroups.setEnabled(false);
			}
			else if(source != null) {
				surveyorAccess.setEnabled(true);
				objectAccess.setEnabled(true);
				objectAccess.setSelected(true);
				allowSql.setEnabled(true);
				allowSql.setSelected(true);
				allowSqlUpdates.setEnabled(true);
				allowSqlUpdates.setSelected(true);
				databaseMaintenance.setEnabled(true);
				databaseMaintenance.setSelected(true);
				procedureCalls.setSelected(true);
				procedureCalls.setEnabled(true);
				exportFiles.setEnabled(true);
				exportLayouts.setEnabled(!exportFiles.isSelected());
				importFiles.setEnabled(true);
				commandEditor.setEnabled(true);
				ftpAccess.setEnabled(true);
				ifsPanel.setIfsEnabled(true);
				allowTn5250.setEnabled(true);
				massUpdate.setEnabled(true);
				massDelete.setEnabled(true);
				fileAdd.setEnabled(true);
				fileChange.setEnabled(true);
				fileDelete.setEnabled(true);
				fileUndelete.setEnabled(true);
				publicLayout.setEnabled(true);
				fileEditorAccess.setEnabled(true);
				fileEditorLabel.setEnabled(true);
				fileEditorLabel.repaint();
				modifyLibraryList.setEnabled(true);
				allSpooledAccess.setEnabled(true);
				noSpooledAccess.setEnabled(true);
				ownSpooledAccess.setEnabled(true);
				manageSpooled.setEnabled(true);
				exportSpooled.setEnabled(true);
				editDataArea.setEnabled(true);
				importAllowReplace.setSelected(true);
				importAllowReplace.setEnabled(true);
				exportToDatabase.setEnabled(true);
				exportMaxRecordsField.setPanelEnabled(true);
				viewUserAccess.setEnabled(true);
				useLibraryGroups.setEnabled(true);
				createLibraryGroups.setEnabled(true);
			}
		}

		suppressEvents = true;
	}


	/**
	 * On the first activation only, focus goes to the user ID in Add mode and when copying a user,
	 * and to the group selector otherwise. The file editor listener is attached here.
	 */
	@Override
	public void onActivated() {
		if(initialFocusPending) {
			initialFocusPending = false;
			if(mode.equals("Add"))
				userIdField.requestFocus();
			else if(mode.equals("Copy")) {
				if(copyingGroup)
					groupSelector.requestFocus();
				else
					userIdField.requestFocus();
			}
			else
				groupSelector.requestFocus();
				
			fileEditorAccess.addItemListener(this);
		}
	}

	/**
	 * Reports no default button; Enter is mapped to OK in handleKey.
	 */
	@Override
	public JButton getDefaultButton() { return null; }

	/**
	 * The Copy title uses the suffix set by loadUser; copying group ABC on system S gives "S -
	 * Copy Group ABC".
	 */
	@Override
	public String getTitle() {
		if(mode.equals("Add"))
			return system.getSystem() + " - " + mode + " New User/Group";
		else if(mode.equals("Copy"))
			return system.getSystem() + " - " + mode + copyTitleSuffix;
		else			
			return system.getSystem() + " - " + mode + " User Access";
	}

    /**
     * Enter clicks OK, which closes without saving in View mode. Escape acts only when a Cancel
     * button exists, so it does nothing in View mode.
     */
    @Override
    public void handleKey(KeyEvent ke, Component c) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            okButton.doClick();
        }
        else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE && cancelButton != null) {
            cancelButton.doClick();
        }
    }
}
