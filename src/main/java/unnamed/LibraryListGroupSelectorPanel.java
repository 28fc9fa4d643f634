package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 
 * Representation of Library List Group Selector Panel.
 * It lets the user select a library
 * group based on the authority among the available groups.
 */
public class LibraryListGroupSelectorPanel extends LibraryListGroupPanel implements ActionListener {

	/**
	 * Library Selector Combo Box
	 */
	private JComboBox librarySelector = null;
	
	/**
	 * User whose authorities are checked; null to use the current user.
	 */
	String user = null;
		
	/**
	 * Constructor
	 */
	public LibraryListGroupSelectorPanel(Main aMain, JComboBox aExist, String aUser) {
		super(aMain);

		// The caller's combo box. Its selected item names the system that getSystem resolves for
		// every lookup.
		librarySelector = aExist;
		// null means authorities are checked for the current user, behind a role check.
		user = aUser;
		
		// Build layout
		buildLayout();
	}
	
	/**
	 * buildLayout
	 * Build panel layout.
	 */
	private void buildLayout() {
		setLayout(new BorderLayout(0,5));

		JPanel typeEntryPanel = new JPanel(new GridBagLayout());
		
		TitledBorder typeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				"Select Library List Group");
		typeBorder.setTitleFont(Main.getDialogBoldFont());
		typeEntryPanel.setBorder(typeBorder);

		// Groups sit at column 0 and libraries at column 2, both weight 3, with a strut at column
		// 1 of weight 1. Extra width therefore splits 3:1:3.
		GridBagConstraints cGroupPanel = new GridBagConstraints();
		cGroupPanel.gridx = 0;
		cGroupPanel.gridy = 0;
		cGroupPanel.gridwidth = 1;
		cGroupPanel.weightx = 3;
		cGroupPanel.gridheight = GridBagConstraints.REMAINDER;
		cGroupPanel.fill = GridBagConstraints.BOTH;
		cGroupPanel.insets = new Insets(0, 0, 0, 0);

		JPanel typeSelectGroup = createGroupsPanel(null);
		((GridBagLayout) typeEntryPanel.getLayout()).setConstraints(typeSelectGroup, cGroupPanel);
		typeEntryPanel.add(typeSelectGroup);

		GridBagConstraints cSpacer = new GridBagConstraints();
		cSpacer.gridx = 1;
		cSpacer.gridy = 0;
		cSpacer.weightx = 1;
		cSpacer.gridwidth = 1;
		cSpacer.gridheight = GridBagConstraints.REMAINDER;
		cSpacer.fill = GridBagConstraints.BOTH;
		cSpacer.insets = new Insets(0, 0, 0, 0);

		Component spacer = Box.createHorizontalStrut(1);
		((GridBagLayout) typeEntryPanel.getLayout()).setConstraints(spacer, cSpacer);
		typeEntryPanel.add(spacer);

		GridBagConstraints cLibraryPanel = new GridBagConstraints();
		cLibraryPanel.gridx = 2;
		cLibraryPanel.gridy = 0;
		cLibraryPanel.weightx = 3;
		cLibraryPanel.gridheight = GridBagConstraints.REMAINDER;
		cLibraryPanel.fill = GridBagConstraints.BOTH;
		cLibraryPanel.insets = new Insets(0, 0, 0, 0);

		JPanel typeLibraries = createLibrariesPanel();
		((GridBagLayout) typeEntryPanel.getLayout()).setConstraints(typeLibraries, cLibraryPanel);
		typeEntryPanel.add(typeLibraries);

		add(typeEntryPanel, BorderLayout.CENTER);
		
		add(createButtonsPanel(), BorderLayout.SOUTH);
	}

	/**
	 * createLibrariesPanel
	 * Creates Panel for libraries.
	 * @return JPanel
	 */
	private JPanel createLibrariesPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				"Libraries in Group");
		border.setTitleJustification(TitledBorder.CENTER);
		border.setTitleFont(Main.getDialogBoldFont());
		panel.setBorder(border);

		libraryTable = new SortableTable(null, "Library|100|Type|80|Description|299");
		// Do not allow sorted columns
		libraryTable.setSortingEnabled(false);
		// Type stays in the model but is not shown.
		libraryTable.hideColumn(1);
				
		TableUtils.centerHeaders(libraryTable);
		panel.add(libraryTable.createPanel(), BorderLayout.CENTER);

		return panel;
	}
	
	/**
	 * Clears the groups and library tables
	 */
	protected void refresh() {		
		groupsTable.clearRows(); // clear groups
		libraryTable.clearRows(); // clear libraries
	}

	
	/**
	 * Clears the groups and library tables before new data is set.
	 */
	public void reset() {
		refresh();
	}

	/**
	 * Fills the groups table with the loaded groups and their descriptions.
	 */
	public void setData(ResultRows groupsResult) {
		populateGroups(groupsResult);
	}

	/**
	 * Selects the named group in the groups table.
	 */
	public void setGroup(String groupName) {
		selectGroup(groupName);
	}

	/**
	 * Called once the chosen group is saved: the system's view is refreshed, as after saving a
	 * library list.
	 */
	public void finishSave() {
		Main.refreshSystem(getSystem());
	}

	/**
	 * createButtonsPanel
	 * Creates Panel with buttons.
	 * @return JPanel
	 */
	private JPanel createButtonsPanel() {
		JPanel btnPanel = new JPanel(new SpacedLayout(5));
		JButton okBtn = ButtonFactory.createOkButton(this);
		// actionPerformed dispatches on this command.
		okBtn.setActionCommand("SelectGroupAction");
		
		JButton manageBtn = new JButton("Manage Groups");
		manageBtn.setActionCommand("ManageGroups");
		manageBtn.setMnemonic('M');
		manageBtn.addActionListener(this);
		
		btnPanel.add(okBtn);
		btnPanel.add(ButtonFactory.createCancelButton(this));
		btnPanel.add(manageBtn);
		
		return btnPanel;
	}
	
	/**
	 * openGroupDetails
	 * Starts a LibraryListSaveTask for the given group.
	 * @param groupToVerify - Group to be opened.
	 */
	private void openGroupDetails(String groupToVerify) {		
		new LibraryListSaveTask(this, groupToVerify).startThread();
	}
	
	/**
	 * Returns the system selected in the library selector.
	 */
	@Override
	public VDSystem getSystem(){
		// Resolved by name on every call, so changing the combo box switches the system for later
		// lookups.
		String sName = librarySelector.getSelectedItem().toString();
		return main.findSystem(sName);
	}

	/**
	 * loadGroups
	 * Load groups with data from a library group.
	 * @param LibraryListResult groupData - data from a library group.
	 */
	@Override
	public void loadGroups(LibraryListResult groupData) {
		// Populate
		libraryTable.setRowsFromList((AbstractList) groupData.getRows());
		libraryTable.refresh();
	}
	
	/**
	 * Action handler
	 * @param ActionEvent e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if ("SelectGroupAction".equals(action)) {
			String curGroup = getSelectedGroup();
			// No group is selected until a row has been clicked.
			if (curGroup == null) {
				MessageDialogs.showError(this, "Library Group not selected.");
			}
			else {
				// Without a given user, the current user's group authorities
				// are only retrieved if the current role is authorized
				LibraryListGroupAuthorities a = null;
				System.out.println("user=" + user);
				// Without a given user, the library edit authority gates the lookup. If missing, a
				// stays null, checkAuthority fails, and a Use error is shown. A given user skips
				// the role check.
				if (user == null) {
					// Check if this role is authorized
					boolean ok = main.connectionManager.hasAuthority(getSystem(), SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT);
					if (ok) {
						a = main.connectionManager.getGroupAuthorities(getSystem(), curGroup, getSystem().getUserID());
					}
				}
				else {
					a = main.connectionManager.getGroupAuthorities(getSystem(), curGroup, user);
				}
				// Use is required. The panel closes after the open task starts.
				if (checkAuthority(LibraryListGroupAuthorities.USE, false, a)) {
					 openGroupDetails(curGroup);
					 close();
				}
				else {
					// Report Security Error
					showSecurityError(LibraryListGroupAuthorities.USE, user);
				}
			}
		}
		else if ("Cancel".equals(action)) {
			close();
		}
		else if ("ManageGroups".equals(action)){
			// Opens the group manager without closing this panel.
			ActionContext context = new ActionContext(main, getSystem(), (ObjectReferenceNew)null, this);
			context.setMode(WindowMode.SURVEYOR_DIALOG);
			LibraryListGroupManagerAction.open(context);
		}
	}

}
