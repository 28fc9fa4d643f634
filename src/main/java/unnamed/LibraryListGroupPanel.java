package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Main groups panel to be used by the several auxiliary
 * dialogs for Library List Group Authority.
 */
public abstract class LibraryListGroupPanel extends BasePanel {

	/**
	 * Used to do the connector functionality
	 */
	protected Main main; 

	/**
	 * Group Panel
	 */
	protected SortableTable groupsTable = null;

	/**
	 * Library Panel
	 */
	protected SortableTable libraryTable = null;
	
	/**
	 * Selected Group
	 */
	private String selectedGroup = null;
	
	/**
	 * Selected Description
	 */
	private String selectedDescription = null;
	
	/**
	 * Constructor
	 * @param aMain
	 */
	public LibraryListGroupPanel(Main aMain) {		
		main = aMain;
	}
	
	/**
	 * Returns the group panel
	 * @param listener - special listener to override default behavior, or null for normal
	 * @return JPanel
	 */
	protected JPanel createGroupsPanel(TableActionListener listener)
	{
		JPanel panel = new JPanel(new BorderLayout());
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Library List Groups");
		border.setTitleJustification(TitledBorder.CENTER);
		border.setTitleFont(Main.getDialogBoldFont());
		panel.setBorder(border);
		
		// If no listener was passed, use the default group selection listener
		if(listener == null){
			listener = new GroupSelectionListener(this);
		}

		// Group is model column 0 and Description is model column 1. selectRow, getSelectedGroups
		// and selectGroup read those indexes.
		groupsTable = new SortableTable(listener, "Group|100|Description|299");

		TableUtils.centerHeaders(groupsTable);
		panel.add(groupsTable.createPanel(), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * @return String
	 */
	protected String getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * @param selectedGroup
	 */
	protected void setSelectedGroup(String selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	/**
	 * @return String
	 */
	protected String getSelectedDescription() {
		return selectedDescription;
	}

	/**
	 * Stores group and description of the given table row as the selection.
	 * @param row
	 */
	protected void selectRow(int row) {
		// The view row is mapped to the model row, so the selection stays correct after sorting.
		setSelectedGroup(groupsTable.model.getValueAt(groupsTable
				.toModelRow(row), 0).toString());
		selectedDescription = groupsTable.model.getValueAt(groupsTable
				.toModelRow(row), 1).toString();
	}
	
	/**
	 * @return String[] selected Groups
	 */
	protected String[] getSelectedGroups(){
		Object result = null;
		// These are view indexes, each mapped to the model before reading. With no selection the
		// result is an empty array.
		int[] rows = groupsTable.getSelectedRows();
		String[] groups = new String[rows.length];
		for (int i = 0; i < rows.length; i++){
			groups[i] = groupsTable.model.getValueAt(
				groupsTable.toModelRow(rows[i]), 0).toString();
		}
		return groups;
	}	
	
	/**
	 * Retrieve selected system
	 * Subclass should implement this method determining the selected system accordingly to its logic  
	 * @return VDSystem for the selected Library List Group
	 */
	public abstract VDSystem getSystem();

	/**
	 * loadGroups
	 * Load groups with data from a library group.
	 * @param LibraryListResult groupData - data from a library group.
	 */
	public abstract void loadGroups(LibraryListResult groupData);
			
	/**
	 * showUsersForGroup
	 * Start Background Task that loads the libraries of a group.
	 * @param groupName - Group Name
	 * 
	 */
	protected void showUsersForGroup(String groupName) {			
		// LoadGroupUsersTask.execute clears the busy state.
		setBusyState(true);
		new LoadGroupUsersTask(this, groupName).startThread();

	}
	
	/**
	 * refreshGroups
	 * Refresh library list group panel content
	 */
	protected void refreshGroups(Main main, VDSystem system) {
		refreshGroupsAndSelect(main, system, null);
	}
	
	/**
	 * refreshGroupsAndSelect
	 * Refresh library list group panel content and select given group
	 * @param groupToSelect group to select after refresh or null to not select any..
	 */
	protected void refreshGroupsAndSelect(Main main, VDSystem system, String groupToSelect) {
		// LoadGroupsTask.execute clears both flags once the groups arrive.
		setBusyState(true);
		Main.setRefreshing(true);
		new LoadGroupsTask(this, main, system, groupToSelect).startThread();
	}
	
	
	/**
	 * Selects the given group in groupsTable
	 * or nothing if not found
	 */
	protected void selectGroup(String groupName) {
		// Matches by group name over view rows, so the selected index is in view terms. Only the
		// first match is selected, and groupName must not be null.
		for (int i = 0; i < groupsTable.getRowCount(); i++) {
			String row = groupsTable.model.getValueAt(
				groupsTable.toModelRow(i), 0).toString();
			if (groupName.equals(row)) {
				groupsTable.setRowSelectionInterval(i,i);
				break;
			}
		}
	}

	/**
	 * populateGroups
	 * Populate library groups result.
	 */
	protected void populateGroups(QueryResult groupsResult)
	{
		// Populate
		groupsTable.setRowsFromList((AbstractList) groupsResult.getRows());
		groupsTable.refresh();
	}

	/**
	 * close
	 */
	protected void close(){
		SurveyorUtilities.disposeWindow(this);		
	}
	
	
	/**
	 * Check authority function for current user
	 * @param int operation - Authority operation that current user is requesting.
	 * @param boolean doShowMsg - To do or not the showing message.
	 * @param LibraryListGroupAuthorities groupAuth - Group Authority to be checked.
	 * @return boolean - If has or not authority.
	 */
	protected boolean checkAuthority(int operation, boolean doShowMsg, LibraryListGroupAuthorities grpAuth) {
		// A null authority object counts as not authorized and never shows a message.
		if (grpAuth != null) {
			boolean hasAuth = grpAuth.getAuthority(operation);
			if (doShowMsg && !hasAuth) {
				reportAuthorityError(operation);
			}
			return hasAuth;
		}
		return false;
	}

	/**
	 * reportAuthorityError
	 * Report an authority error if user is not authorized for an operation with current system and user.
	 * @param int operation - The operation that current user is requesting.
	 */
	protected void reportAuthorityError(int operation) {
		showSecurityError(operation, null);
	}

	/**
	 * showSecurityError
	 * Show security error message for an operation and user.
	 * @param int operation - The operation to which the error message will be built to.
	 * @param String user - User for which is shown the error. If not informed the current use wil be taken.
	 */
	protected void showSecurityError(int operation, String user) {
		// A null user means the system's current user. For example, user U1 with operation 6 reads
		// "User U1 is not authorized to operation Remove Library".
		String msgUserId = (user == null ? getSystem().getUserID() : user);
		MessageDialogs.showMessage(this, "Security Error ", buildAuthorityMessage(msgUserId, operation), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * buildAuthorityMessage
	 * Build authority message for operation and user.
	 * @param String user - User to which the message will be built.
	 * @param int operation - Operation to which the message will be built.
	 * @return String - Authority Message built.
	 */
	protected String buildAuthorityMessage(String user, int operation){
		return "User " + user + " is not authorized to operation " + getOperationName(operation);
	}

	/**
	 * getOperationName
	 * Get operation name for an operation.
	 * @param int operation - The operation to which will be taken the name.
	 * @return String - Operation name.
	 */
	protected String getOperationName(int operation) {
		// Maps the operation codes 0 to 7 passed to checkAuthority. Any other code gives an empty
		// name, so the message ends with "operation ".
		String name = "";
		switch (operation) {
			case 0 :
				name = "Use";
				break;
			case 1 :
				name = "View";
				break;
			case 2 :
				name = "Delete Group";
				break;
			case 3 :
				name = "Modify Authority";
				break;
			case 4 :
				name = "Rename/Chg Desc";
				break;
			case 5 :
				name = "Add Library";
				break;
			case 6 :
				name = "Remove Library";
				break;
			case 7 :
				name = "Re-Order Libraries";
				break;
		}
		return name;
	}	
}
