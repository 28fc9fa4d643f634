/*
 * Shows and edits the authorities of one object, either a QSYS object or an IFS reference.
 * initLayout builds a header with owner, primary group and authorization-list buttons, then one of
 * three table layouts, then loadPermissions. loadPermissions reads a Permission and turns each
 * UserPermission into a row whose column 0 wraps that same UserPermission. The Permission and the
 * table rows must stay in step: adding and removing users changes both, and applyChanges copies
 * the cells back into the UserPermission objects before CommitTask commits them. Owner, group,
 * auth list, add user and commit each run as a background task after the dialog is set busy, and
 * each of those tasks clears the busy state when it finishes.
 */
package unnamed;

import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.DLOPermission;
import com.ibm.as400.access.Permission;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.RootPermission;
import com.ibm.as400.access.UserPermission;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class AuthorityEditor extends BaseDialog implements IdentifiedWindow, ActionListener, TableActionListener{

	/**
	 * Source of the object, the system and Main that every lookup and background task here goes
	 * through.
	 */
	ActionContext context;
	/**
	 * Built by exactly one create*AuthTable method, with a PermissionEntry in column 0, an
	 * authority string in column 1 and Booleans in any later columns.
	 */
	SortableTable table;
	/**
	 * Stays null when loadPermissions fails, and the header buttons are then left blank.
	 */
	Permission permission = null;
	JButton ownerField;
	JButton authListField;
	JButton primaryGroupField;
	/**
	 * The OK button, which onActivated gives focus.
	 */
	private JButton focusButton; 
	
	/**
	 * Created lazily by AddUserTask and kept, so later Add clicks reuse the same picker.
	 */
	UserSelectionPanel userSelector = null;
	private String title = "";
	/**
	 * Set only when loading failed with a non-empty message.
	 */
	private boolean errorReported = false;
	/**
	 * Lazily filled caches used by getAuthorityOption, one per fixed option plus one shared slot
	 * for any other value.
	 */
	private AuthorityMap allAuthority = null;
	private AuthorityMap changeAuthority = null;
	private AuthorityMap useAuthority = null;
	private AuthorityMap otherAuthority = null;
	
	public AuthorityEditor(ActionContext actionContext) {
		context = actionContext;
		initLayout();
	}
	

	private void initLayout() {
		// title must be set before setName and createHeaderPanel, because both read it through
		// getObjectPathAndType.
		title = context.getObject().getObjectPath() + " - " + context.getObject().getObjectType();
		this.setName("Edit Authority - " + context.getSystem().getSystem() + " " + getObjectPathAndType());
		setLayout(new BorderLayout(5,5));
		Main.resources.applyDefaults();
		
		add(this.createHeaderPanel(), BorderLayout.NORTH);
		add(createAuthTable(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);

		// Runs last because it writes into ownerField, authListField, primaryGroupField and table,
		// which the panels above create.
		loadPermissions();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferred = super.getPreferredSize();
		Dimension size;
		// QSYS objects get a fixed 740 by 315 because their table has twelve columns; any other
		// type keeps its preferred width capped at 585, so 620 becomes 585 and 400 stays 400.
		if (permission != null && permission.getType() == Permission.TYPE_QSYS) {
			size = new Dimension(740, 315);
		}else {
			size = new Dimension(preferred.width > 585 ? 585 : preferred.width, 315);
		}
		return size;
	}
	
	private Container createAuthTable() {
		Container authTable;
		// An IFS reference that reports isLibrary gets the two-column table, any other IFS
		// reference gets the data-authority table, and a non-IFS object gets the object-authority
		// table.
		if (context.getObject() instanceof IfsObjectReference) {
			if (((IfsObjectReference)context.getObject()).isLibrary()) {
				return createBasicAuthTable();
			}else{
				authTable = createDataAuthTable();
			}
		} else {
			authTable = createObjAuthTable();
		}
		return authTable;
	}
	
	private void configureTable() {
		if (this.table != null) {
			this.table.setModel(new ObjectTableModel(this));
			// Multiple selection is what lets removeUsers act on several rows at once.
			this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			this.table.multiSelect = true;
			this.table.setSortingEnabled(false);
			this.table.getTableHeader().setReorderingAllowed(false);
			this.table.setRowHeight(this.table.getRowHeight() + 2);
		}
	}

	private Container createObjAuthTable() {
		// Header names and widths alternate, giving twelve columns whose order matches the QSYS
		// branch of createRow and the column indexes used in applyChanges.
		this.table = new SortableTable(this, "User|132|Obj Auth|96|Opr|52|Mgt|56|Exist|48|Alter|43|Ref|43|Read|51|Add|49|Update|55|Delete|48|Execute|56", new IconCellRenderer(this));
		this.configureTable();
		
		this.table.getColumnModel().getColumn(1).setCellEditor(new AuthListCellEditor(this, createObjectAuthCombo()));
		this.table.getColumnModel().getColumn(1).setCellRenderer(new ComboRenderer(this));
		// Every column after the authority combo holds a Boolean, so each one gets a checkbox
		// renderer and editor.
		for (int i = 2; i < this.table.getColumnCount(); i++) {
			this.table.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxRenderer(this));
			this.table.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(new TableCheckBox(this, true, true)));
		}		
		return table.createPanel();
	}

	private Container createDataAuthTable() {

		// Six columns, matching the RootPermission branch of createRow and applyChanges.
		this.table = new SortableTable(this, "User|132|Data Auth|96|Mgt|56|Exist|48|Alter|43|Ref|43", new IconCellRenderer(this));
		this.configureTable();
		
		this.table.getColumnModel().getColumn(1).setCellEditor(new AuthListCellEditor(this, createDataAuthCombo()));
		this.table.getColumnModel().getColumn(1).setCellRenderer(new ComboRenderer(this));
		for (int i = 2; i < table.getColumnCount(); i++) {
			this.table.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxRenderer(this));
			this.table.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(new TableCheckBox(this, true, false)));
		}		
		return table.createPanel();
	}

	private Container createBasicAuthTable() {
		// Only user and authority columns, with no checkboxes, and its combo has no
		// TypeChangeListener.
		this.table = new SortableTable(this, "User|132|Obj Auth|96", new IconCellRenderer(this));
		this.configureTable();
		
		this.table.getColumnModel().getColumn(1).setCellEditor(new AuthListCellEditor(this, createBasicAuthCombo()));
		this.table.getColumnModel().getColumn(1).setCellRenderer(new ComboRenderer(this));
		return table.createPanel();
	}
	
	
	
	private JPanel createButtonPanel() {
		// Each button's action command is one of the strings dispatched in actionPerformed.
		JPanel panel = new JPanel(new EqualWidthRowLayout(5));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));

		focusButton = ButtonFactory.createOkButton(this);
		JButton applyButton = new JButton("Apply");
		applyButton.setActionCommand("Apply");
		applyButton.addActionListener(this);
		JButton addButton = new JButton("Add User");
		addButton.addActionListener(this);
		addButton.setActionCommand("Add");
		JButton removeButton = new JButton("Remove User");
		removeButton.addActionListener(this);
		removeButton.setActionCommand("Remove");

		panel.add(focusButton);
		panel.add(applyButton);
		panel.add(addButton);
		panel.add(removeButton);
		panel.add(ButtonFactory.createCancelButton(this));
		return panel;
	}
	
	private JPanel createHeaderPanel() {
		JPanel panel;
		// An IFS path and type longer than 50 characters get their own row above the owner row, so
		// 51 characters gives two rows and 50 gives only the owner row.
		if ((this.context.getObject() instanceof IfsObjectReference) && this.getObjectPathAndType().length() > 50) {
			panel = new JPanel(new BorderLayout());
			panel.add(createPathTypePanel(), BorderLayout.NORTH);
			panel.add(this.createOwnerPanel(), BorderLayout.CENTER);
		}else{
			panel = createOwnerPanel();
		}
		return panel;
	}
	
	private JPanel createPathTypePanel(){
		JPanel panel = new JPanel(new GridLayout(1,0,0,0));
		
		FormPanel pathPanel = new FormPanel(1);
		pathPanel.setBorder(BorderFactory.createEtchedBorder());
		JLabel pathLabel = new JLabel(" Path: ");
		pathLabel.setFont(Main.getFontFor(pathLabel));
		pathPanel.add(pathLabel);
		JLabel pathValueLabel = new JLabel(this.context.getObject().getObjectPath() + " ");
		// The full path is also shown as an HTML tooltip, passed to splitIntoChunks with 80 and a
		// br tag so that a long path does not form one line.
		String wrappedPath = SurveyorUtilities.splitIntoChunks(pathValueLabel.getText(), 80, "<br>");
	    pathValueLabel.setToolTipText("<html><p>" + wrappedPath + "</p></html>");
	    pathPanel.add(pathValueLabel);
	    
	    JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    typePanel.setBorder(BorderFactory.createEtchedBorder());

	    JLabel typeLabel = new JLabel(" Type: ");
	    typeLabel.setFont(Main.getFontFor(typeLabel));
	    typePanel.add(typeLabel);
	    typePanel.add(new JLabel(this.context.getObject().getObjectType()));

	    panel.add(pathPanel);
	    panel.add(typePanel);
	    return panel;
	}

	private JPanel createOwnerPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel ownerLabel = new JLabel("Owner: ", Main.resources.ownerIcon, SwingConstants.LEFT);
		JLabel authListLabel = new JLabel("Authorization List: ");
		JLabel primaryGroupLabel = new JLabel("PrimaryGroup: ", Main.resources.primaryGroupIcon, SwingConstants.LEFT);

		// The second argument of each button matches a command in actionPerformed, which starts
		// the matching owner, auth list or group task.
		this.ownerField = new SizedButton(this, "Owner", ownerLabel);
		this.authListField = new SizedButton(this, "Auth List", authListLabel);
		this.primaryGroupField = new SizedButton(this, "Primary Group", primaryGroupLabel);

		panel.add(ownerLabel);
		panel.add(this.ownerField);
		panel.add(primaryGroupLabel);
		panel.add(this.primaryGroupField);
		panel.add(authListLabel);
		panel.add(this.authListField);

		return panel;
	}

	public String getObjectPathAndType() {
		return this.title;
	}

	
	private void loadPermissions() {
		try{
			// IFS references supply their Permission from their file; any other object has one
			// built from its system connection and IFS path.
			if (this.context.getObject() instanceof IfsObjectReference) {
				this.permission = ((IfsObjectReference)this.context.getObject()).getFile().getPermission();
			}else{
				String libraryName = "";
				// When the system has an IASP, the library name is resolved first; a resolved name
				// starting with * is reset to empty before it is passed to getIFSObjectPath.
				if (!SurveyorUtilities.isBlank(this.context.getSystem().getIASP())){
					libraryName = context.getMain().connectionManager.resolveLibraryName(this.context.getSystem(), this.context.getObject());
				    if (libraryName.startsWith("*")) 
				      libraryName = "";
				}
				this.permission = new Permission(context.getMain().connectionManager.getAS400(this.context.getSystem()), this.context.getObject().getIFSObjectPath(libraryName), true);
			}
		}catch (Exception e){
			// Failures leave permission null, and the error dialog is shown only when
			// getErrorMessage yields text.
			e.printStackTrace();
			String message = getErrorMessage(e);
			if (message != null && message.length() > 0) {
				this.errorReported = true;
				showError(message, Main.mainFrame);
			}
		}
		if (this.permission != null){
			this.ownerField.setText(this.permission.getOwner());
			this.authListField.setText(this.permission.getAuthorizationList());
			this.primaryGroupField.setText(this.permission.getPrimaryGroup());
			Enumeration userPermissions = this.permission.getUserPermissions();
			// The list is created only when at least one user permission exists, so with none the
			// table keeps no rows.
			ArrayList rows = null;
			while (userPermissions.hasMoreElements()) {
				if (rows == null) 
					rows = new ArrayList();
				rows.add(createRow((UserPermission)userPermissions.nextElement()));
			}
			if (rows != null) {
				this.table.setRowsFromList((AbstractList) rows);
				this.table.refresh();
			}
		} else {
			this.ownerField.setText("");
			this.authListField.setText("");
			this.primaryGroupField.setText("");
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private ArrayList createRow(UserPermission userPermission) {
		ArrayList row = new ArrayList();
		row.add(new PermissionEntry(this, userPermission));
		if ((userPermission instanceof QSYSPermission)) {
			QSYSPermission qsysPermission = (QSYSPermission)userPermission;
			row.add(qsysPermission.getObjectAuthority());

			row.add(Boolean.valueOf(qsysPermission.isOperational()));
			row.add(Boolean.valueOf(qsysPermission.isManagement()));
			row.add(Boolean.valueOf(qsysPermission.isExistence()));
			row.add(Boolean.valueOf(qsysPermission.isAlter()));
			row.add(Boolean.valueOf(qsysPermission.isReference()));
			row.add(Boolean.valueOf(qsysPermission.isRead()));
			row.add(Boolean.valueOf(qsysPermission.isAdd()));
			row.add(Boolean.valueOf(qsysPermission.isUpdate()));
			row.add(Boolean.valueOf(qsysPermission.isDelete()));
			row.add(Boolean.valueOf(qsysPermission.isExecute()));
		} else  if ((userPermission instanceof RootPermission)) {
			RootPermission rootPermission = (RootPermission)userPermission;
			row.add(rootPermission.getDataAuthority());

			row.add(Boolean.valueOf(rootPermission.isManagement()));
			row.add(Boolean.valueOf(rootPermission.isExistence()));
			row.add(Boolean.valueOf(rootPermission.isAlter()));
			row.add(Boolean.valueOf(rootPermission.isReference()));
		} else if ((userPermission instanceof DLOPermission)) {
			DLOPermission dloPermission = (DLOPermission)userPermission;
			row.add(dloPermission.getDataAuthority());
		}
		return row;
	}

	private JComboBox createObjectAuthCombo() {
		// Picking USER DEFINED makes applyChanges take the individual checkbox columns instead of
		// setting an object authority.
		String[] options = { "*ALL", "*CHANGE", "*USE", "*EXCLUDE", "USER DEFINED" };
		EditableComboBox comboBox = new EditableComboBox(options);
		comboBox.addItemListener(new TypeChangeListener(this));
		return comboBox;
	}

	private JComboBox createDataAuthCombo() {
		String[] options = { "*RWX", "*RW", "*RX", "*WX", "*R", "*W", "*X", "*EXCLUDE", "*NONE" };
		EditableComboBox comboBox = new EditableComboBox(options);
		comboBox.addItemListener(new TypeChangeListener(this));
		return comboBox;
	}

	private JComboBox createBasicAuthCombo() {
		String[] options = { "*ALL", "*CHANGE", "*USE", "*EXCLUDE" };
		EditableComboBox comboBox = new EditableComboBox(options);

		return comboBox;
	}

	@Override
	public String getWindowId() {
		String windowId;
		// Returns one id per table layout, following the same three-way choice as createAuthTable.
		if (this.context.getObject() instanceof IfsObjectReference) {
			if (((IfsObjectReference)this.context.getObject()).isLibrary()) {
				windowId = "Edit Authority QDLS";
			}else{
				windowId = "Edit Authority IFS";
			}
		} else {
			windowId = "Edit Authority QSYS";
		}
		return windowId;
	}
	
	/**
	 * Row, key and release events are accepted for the interfaces but change nothing.
	 */
	@Override
	public void onRowSelected(SortableTable sortableTable,int row) {}

	@Override
	public void onRowDoubleClicked(SortableTable sortableTable,int row) {}

	@Override
	public void onRowRightClicked(SortableTable sortableTable,int row, int x, int y) {}

	@Override
	public void handleKey(KeyEvent event, Component component) {}

	@Override
	public void release() {}

	@Override
	public void onActivated() {
	    this.focusButton.requestFocus();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// Apply and OK share the same path; only CommitTask treats OK differently by closing the
		// window after a successful commit, and unknown commands are ignored.
		if ((command.equals("Apply")) || (command.equals("OK"))) {
			applyChanges(command);
		} else if (command.equals("Add")) {
			addUser();
		} else if (command.equals("Remove")) {
			removeUsers();
		} else if (command.equals("Owner")){
			editOwner();
		} else if (command.equals("Primary Group")) {
			editPrimaryGroup();
		} else if (command.equals("Auth List")) {
			editAuthList("");
		} else if (command.equals("Cancel")) {
			cancel();
		}
	}

	private void cancel() {
		SurveyorUtilities.disposeWindow(this);
	}

	private void applyChanges(String command) {
		// Copies every row's cells back into its own UserPermission; nothing reaches the system
		// until CommitTask commits.
		for (int i = 0; i < this.table.getRowCount(); i++) {
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
			UserPermission userPermission = entry.getPermission();
			if ((userPermission instanceof QSYSPermission)){
				QSYSPermission qsysPermission = (QSYSPermission)userPermission;
				String authority = this.table.getValueAt(i, 1).toString();
				// With USER DEFINED the ten checkbox columns 2 to 11 are copied one by one; any
				// other value sets only the object authority and ignores the checkboxes.
				if ("USER DEFINED".equals(authority)) {
					qsysPermission.setOperational(((Boolean)this.table.getValueAt(i, 2)).booleanValue());
					qsysPermission.setManagement(((Boolean)this.table.getValueAt(i, 3)).booleanValue());
					qsysPermission.setExistence(((Boolean)this.table.getValueAt(i, 4)).booleanValue());
					qsysPermission.setAlter(((Boolean)this.table.getValueAt(i, 5)).booleanValue());
					qsysPermission.setReference(((Boolean)this.table.getValueAt(i, 6)).booleanValue());
					qsysPermission.setRead(((Boolean)this.table.getValueAt(i, 7)).booleanValue());
					qsysPermission.setAdd(((Boolean)this.table.getValueAt(i, 8)).booleanValue());
					qsysPermission.setUpdate(((Boolean)this.table.getValueAt(i, 9)).booleanValue());
					qsysPermission.setDelete(((Boolean)this.table.getValueAt(i, 10)).booleanValue());
					qsysPermission.setExecute(((Boolean)this.table.getValueAt(i, 11)).booleanValue());
				}else{
					qsysPermission.setObjectAuthority(authority);
				}
			}else if ((userPermission instanceof RootPermission)) {
				RootPermission rootPermission = (RootPermission)userPermission;
				// Root rows always copy the data authority and all four checkbox columns.
				rootPermission.setDataAuthority(this.table.getValueAt(i, 1).toString());
				rootPermission.setManagement(((Boolean)this.table.getValueAt(i, 2)).booleanValue());
				rootPermission.setExistence(((Boolean)this.table.getValueAt(i, 3)).booleanValue());
				rootPermission.setAlter(((Boolean)this.table.getValueAt(i, 4)).booleanValue());
				rootPermission.setReference(((Boolean)this.table.getValueAt(i, 5)).booleanValue());
			}else if ((userPermission instanceof DLOPermission)) {
				DLOPermission dloPermission = (DLOPermission)userPermission;
				String authority = this.table.getValueAt(i, 1).toString();
				dloPermission.setDataAuthority(authority);
				// A DLO authority of *AUTL also marks the entry as coming from the authorization
				// list.
				if ("*AUTL".equals(authority)) {
					dloPermission.setFromAuthorizationList(true);
				}
			}
		}	
		// CommitTask clears this busy state once it finishes.
		Main.setBusy(this, true);
		new CommitTask(this,command).startThread();
	}

	String getErrorMessage(Exception exception) {
		String message = null;
		// AS400 messages are joined with a newline after each, so two messages A and B give A,
		// newline, B, newline; an empty message list leaves the result null.
		if ((exception instanceof AS400Exception)) {
			AS400Message[] messages = ((AS400Exception)exception).getAS400MessageList();
			if (messages.length != 0) {
				message = "";
				for (int i = 0; i < messages.length; i++) {
					message = message + messages[i].getText() + "\n";
				}
			}
		}else{
			message = exception.getMessage();
			// Other exceptions fall back to toString when their message is null or empty.
			if ((message == null) || (message.length() == 0)) {
				message = exception.toString();
			}
		}
		return message;
	}
	
	void showError(String message, Component parent) {
		String[] options = { "OK", "Job Log" };
		String text = MessageDialogs.formatText(message);
		String choice = MessageDialogs.showOptionDialog(parent, text, "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, "OK");
		// Choosing Job Log opens the job log for the same context after the error dialog closes.
		if ((choice != null) && ("Job Log".equals(choice))) {
			JobLogDialog.openForJobLog(context, WindowMode.SURVEYOR_FRAME);
		}
	}
	
	private void addUser() {
		// AddUserTask clears this busy state in its execute method.
		Main.setBusy(this, true);
		new AddUserTask(this).startThread();
	}

	@SuppressWarnings("unchecked")
	final void addPermissionRow(UserPermission userPermission) {
		// Adds to both the Permission and the table so a row and its UserPermission always come in
		// pairs.
		this.permission.addUserPermission(userPermission);
		this.table.addRowList(createRow(userPermission));
		this.table.refresh();
		((AbstractTableModel)this.table.getModel()).fireTableDataChanged();
	}

	private void removeUsers() {
		int[] selectedRows = this.table.getSelectedRows();
		// An empty selection shows an error and changes nothing.
		if (selectedRows.length == 0) {
			MessageDialogs.showError(this, "You must select a user to remove.");
			return;
		}
		boolean removed = false;
		boolean canRemove = true;
		// A first pass checks the whole selection, so if any selected row is *PUBLIC no row at all
		// is removed.
		for (int i = 0; i < selectedRows.length; i++){
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(selectedRows[i], 0);
			UserPermission userPermission = entry.getPermission();
			if (userPermission.getUserID().equals("*PUBLIC")) {
				canRemove = false;
				MessageDialogs.showError(this, "User *PUBLIC cannot be removed.");
				break;
			}
		}
		if (canRemove) {
			// The second pass removes every selected entry from the Permission, and the table rows
			// are then removed together.
			for (int j = 0; j < selectedRows.length; j++) {
				PermissionEntry entry = (PermissionEntry)this.table.getValueAt(selectedRows[j], 0);
				this.permission.removeUserPermission(entry.getPermission());
				removed = true;
			}
			if (removed) {
				this.table.removeRows(selectedRows);
				this.table.clearSelection();
				this.table.refresh();
				this.table.repaint();
			}
		}
	}

	final void removeUserRow(String userId) {
		// Removes only the first row whose user ID matches; with no match nothing changes.
		for (int i = 0; i < this.table.getRowCount(); i++) {
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
			if (entry.getPermission().getUserID().equals(userId)) {
				this.permission.removeUserPermission(entry.getPermission());
				int[] rows = { i };
				this.table.removeRows(rows);
				this.table.refresh();
				this.table.repaint();
				return;
			}
		}
	}

	String getUserObjectAuthority(String userId) 	{
		// Returns an empty string when no QSYS row has this user ID.
		String authority = "";
		for (int i = 0; i < this.table.getRowCount(); i++) {
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
			if ((entry.getPermission().getUserID().equals(userId)) && ((entry.getPermission() instanceof QSYSPermission))) {
				authority = ((QSYSPermission)entry.getPermission()).getObjectAuthority();
				return authority;
			}
		}
		return authority;
	}

	boolean setUserObjectAuthority(String userId, String authority) {
		for (int i = 0; i < this.table.getRowCount(); i++) {
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
			if ((entry.getPermission().getUserID().equals(userId)) && ((entry.getPermission() instanceof QSYSPermission))) {
				QSYSPermission qsysPermission = (QSYSPermission)entry.getPermission();
				qsysPermission.setObjectAuthority(authority);
				// After the object authority is set, every cell in the row is read back from the
				// permission so the table shows what the permission now reports; the result is
				// false when no QSYS row matches.
				this.table.setValueAt(qsysPermission.getObjectAuthority(), i, 1);
				this.table.setValueAt(qsysPermission.isOperational(), i, 2);
				this.table.setValueAt(qsysPermission.isManagement(), i, 3);
				this.table.setValueAt(qsysPermission.isExistence(), i, 4);
				this.table.setValueAt(qsysPermission.isAlter(), i, 5);
				this.table.setValueAt(qsysPermission.isReference(), i, 6);
				this.table.setValueAt(qsysPermission.isRead(), i, 7);
				this.table.setValueAt(qsysPermission.isAdd(), i, 8);
				this.table.setValueAt(qsysPermission.isUpdate(), i, 9);
				this.table.setValueAt(qsysPermission.isDelete(), i, 10);
				this.table.setValueAt(qsysPermission.isExecute(), i, 11);
				this.table.refresh();
				this.table.repaint();
				return true;
			}
		}
		return false;
	}

	// mode 1 grants all object rights, mode 2 revokes them, any other value leaves them unchanged
	final boolean setUserDataAuthority(String userId, String authority, int mode)  {
		// Only the first root row with this user ID is changed; the row is reloaded from the
		// permission and true is returned, or false when no row matches.
		for (int i = 0; i < this.table.getRowCount(); i++) {
			PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
			if ((entry.getPermission().getUserID().equals(userId)) && ((entry.getPermission() instanceof RootPermission))) {
				RootPermission rootPermission = (RootPermission)entry.getPermission();
				rootPermission.setDataAuthority(authority);
				if (mode == 1) {
					rootPermission.setManagement(true);
					rootPermission.setExistence(true);
					rootPermission.setAlter(true);
					rootPermission.setReference(true);
				}else if (mode == 2) {
					rootPermission.setManagement(false);
					rootPermission.setExistence(false);
					rootPermission.setAlter(false);
					rootPermission.setReference(false);
				}
				this.table.setValueAt(rootPermission.getDataAuthority(), i, 1);
				this.table.setValueAt(rootPermission.isManagement(), i, 2);
				this.table.setValueAt(rootPermission.isExistence(), i, 3);
				this.table.setValueAt(rootPermission.isAlter(), i, 4);
				this.table.setValueAt(rootPermission.isReference(), i, 5);
				this.table.refresh();
				this.table.repaint();
				return true;
			}
		}
		return false;
	}

	private void editOwner() {
		// OwnerTask clears this busy state when it finishes.
		Main.setBusy(this, true);
		new OwnerTask(this).startThread();
	}
	
	boolean setDlpAuthority(String userId, String authority)
	  {
	    // DLO counterpart of the setters above: it sets the data authority on the first matching
	    // DLO row, shows it in column 1 and returns whether a row matched.
	    for (int i = 0; i < this.table.getRowCount(); i++)
	    {
	      PermissionEntry entry = (PermissionEntry)this.table.getValueAt(i, 0);
	      if ((entry.getPermission().getUserID().equals(userId)) && ((entry.getPermission() instanceof DLOPermission)))
	      {
	        DLOPermission dloPermission = (DLOPermission)entry.getPermission();
	        dloPermission.setDataAuthority(authority);
	        this.table.setValueAt(dloPermission.getDataAuthority(), i, 1);
	        this.table.refresh();
	        this.table.repaint();
	        return true;
	      }
	    }
	    return false;
	  }

	  public void editAuthList(String authList)
	  {
		  // Starts AuthListTask after the dialog is set busy.
		  Main.setBusy(this, true);
		  new AuthListTask(this).startThread();
	  }

	  private void editPrimaryGroup()
	  {
		  // Starts GroupTask after the dialog is set busy.
		  Main.setBusy(this, true);
		  new GroupTask(this).startThread();
	  }

	  final AuthorityMap getAuthorityOption(String authority) {
		  // Each of *ALL, *CHANGE and *USE gets a map built once and reused; any other value
		  // shares one map built from the first such value seen.
		  if ("*ALL".equals(authority)){
			  if (this.allAuthority == null){
				  this.allAuthority = new AuthorityMap(this, authority);
			  }
			  return this.allAuthority;
		  }
		  if ("*CHANGE".equals(authority)) {
			  if (this.changeAuthority == null) {
				  this.changeAuthority = new AuthorityMap(this, authority);
			  }
			  return this.changeAuthority;
		  }
		  if ("*USE".equals(authority)) {
			  if (this.useAuthority == null) {
				  this.useAuthority = new AuthorityMap(this, authority);
			  }
			  return this.useAuthority;
		  }
		  if (this.otherAuthority == null) {
			  this.otherAuthority = new AuthorityMap(this, authority);
		  }
		  return this.otherAuthority;
	  }

	  final AuthorityMap getSelectedAuthority() {
		  AuthorityMap authorityMap = new AuthorityMap(this);
		  // Reads checkbox columns 2 onward of the selected row into a new map, keyed by column
		  // index, so a row must be selected and its columns must hold Booleans.
		  for (int i = 2; i < this.table.getColumnCount(); i++) {
			  authorityMap.setAuthority(i, ((Boolean)this.table.getValueAt(this.table.getSelectedRow(), i)).booleanValue());
		  }
		  return authorityMap;
	  }

	  public boolean getErrorReported(){
		  return this.errorReported;
	  }
}
