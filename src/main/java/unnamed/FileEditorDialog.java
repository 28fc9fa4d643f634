/*
 * Collects a file, library and member name, plus a system when that selector is shown, and turns
 * them into a FileObjectReference that callers read through getSelectedReference once the panel
 * has closed. OK validates the inputs, builds the reference and closes the panel. The member
 * button instead runs MemberLookupTask, which checks authority and resolves the file off the event
 * thread before offering a member chooser that fills the member field. Choosing an entry in the
 * optional Recent Files menu sets the reference directly and closes the panel. When that menu is
 * shown, each accepted OK is also recorded in it and the data groups are saved.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 *  Prompts the user for a File and Library, and a Member.
 */
public final class FileEditorDialog extends BasePanel implements ActionListener,
        RecentFileListener {

    // Instance Data:

	private JButton okButton, cancelButton;
	/**
	 * Created only by createMenuBar, which runs only when showRecentMenu is true, so this is null
	 * whenever that flag is false; handleCommand checks the flag before using it.
	 */
	private RecentFilesMenu recentMenu = null;
	private EditableComboBox libraryField = null;
	private InputTextField fileField;
	InputTextField memberField;
	/**
	 * Null when the panel was built with showSystem false; getSystemName then falls back to
	 * defaultSystem and selectSystem does nothing.
	 */
	private JComboBox systemCombo;
	
	Main main;
	private String defaultSystem;
	private boolean showRecentMenu;
	
	/**
	 * Set only by a validated OK or by choosing a recent database file, so callers see null after
	 * Cancel or Escape.
	 */
	private FileObjectReference selectedReference = null;

	public FileEditorDialog(String systemName, Main main) {
		this(systemName, main, true, true);
	}

	public FileEditorDialog(String systemName, Main main,
			boolean showRecentMenu) {
		this(systemName, main, true, showRecentMenu);
	}

	/**
	 * The fields are assigned before buildLayout because layout reads defaultSystem for the system
	 * combo and showRecentMenu for the menu bar. The member default is set afterwards because
	 * createMemberPanel is what creates memberField.
	 */
	public FileEditorDialog(String systemName, Main main, boolean showSystem,
			boolean showRecentMenu) {

		this.defaultSystem = systemName;
		this.main = main;
		this.showRecentMenu = showRecentMenu;

		setName("Edit File");
		buildLayout(showSystem);
		
		memberField.setText("*FIRST");
	}

	private void buildLayout(boolean showSystem) {

		setSize(249, 155);
		setLayout(new BorderLayout());

		// One row each for file, library, member and the button panel, plus one more when the
		// system selector is shown.
		int numRows = (showSystem ? 5 : 4);
		FormPanel formPanel = new FormPanel(numRows);

		// File
		formPanel.add(new JLabel("File:"));
		fileField = new InputTextField();
		fileField.setCaseMode(2);
		fileField.setMaxLength(128);
		formPanel.add(fileField);

		// Library
		formPanel.add(new JLabel("Library:"));
		libraryField = new LibraryListComboBox();
		formPanel.add(libraryField);

		// Member
		formPanel.add(new JLabel("Member:"));
		formPanel.add(createMemberPanel());

		// System
		if (showSystem) {
			formPanel.add(new JLabel("System:"));
			systemCombo = Main.createSystemComboFor(defaultSystem, true);
			formPanel.add(systemCombo);
		}

		okButton = ButtonFactory.createOkButton(this);
		cancelButton = ButtonFactory.createCancelButton(this);
		formPanel.addComponentAligned(
				ButtonFactory.createButtonPanel(okButton, cancelButton), true);

		formPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		add(formPanel, BorderLayout.CENTER);

		if (showRecentMenu)
			add(createMenuBar(), BorderLayout.NORTH);
	}

	private JMenuBar createMenuBar() {

		JMenuBar mb = new JMenuBar();

		// Menu
		recentMenu = new RecentFilesMenu("Recent Files", this);
		recentMenu.setMnemonic('R');
		recentMenu.populateMenu();
		mb.add(recentMenu);

		return mb;
	}

	private JPanel createMemberPanel() {

		// Member names are limited to 10 characters, while the file field accepts up to 128.
		memberField = new InputTextField();
		memberField.setCaseMode(2);
		memberField.setMaxLength(10);

		JButton findMemberButton = new JButton(Main.resources.memberIcon);
		findMemberButton.setMaximumSize(new Dimension(16, 16));
		findMemberButton.setToolTipText("Select Member");
		findMemberButton.setActionCommand("Select Member");

		findMemberButton.setPreferredSize(
				SurveyorUtilities.combinedPreferredSize(memberField,
				findMemberButton));

		findMemberButton.addActionListener(this);

		// Layout
		JPanel memberPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// The member field takes all extra width and stretches into it; the button keeps its own
		// size with a 5-pixel gap on its left.
		constraints.weightx = 2.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		memberPanel.add(memberField, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 5, 0, 0);
		memberPanel.add(findMemberButton, constraints);

		return memberPanel;
	}

	/**
	 * Listen to the buttons on the dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		String command = event.getActionCommand();

		// Any other command, including the Cancel button's, closes the panel without setting a
		// reference.
		if (command.equals("OK") || command.equals("Select Member"))
			handleCommand(command);
		else {
			closeDialog();
		}
	}

	private void closeDialog() {
		SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Both commands need a non-blank library and file; on failure an error is shown and the panel
	 * stays open. The file name is trimmed and then passed through SqlTypeUtil.normalizeName,
	 * while the library is only trimmed.
	 */
	private void handleCommand(String command) {

		// Get information
		String library = libraryField.getEditorText().trim();
		String file = SqlTypeUtil.normalizeName(fileField.getText().trim());

		if (library.length() == 0) {
			MessageDialogs.showError(this, "Please specify a library. ");
			return;
		}
		if (file.length() == 0) {
			MessageDialogs.showError(this, "Please specify a file name. ");
			return;
		}

		if (command.equals("Select Member")) {

			VDSystem system = main.findSystem(getSystemName());
			// The panel stays busy until MemberLookupTask.execute clears it, after the authority
			// check and file lookup have run on the task's thread.
			setBusyState(true);

			final MemberLookupTask task = new MemberLookupTask(this, system,
					command, file, library);
			task.startThread();


		}
		else { // just return the file/member for OK

			// Names that need quoting go into the long name with an empty short name; all other
			// names become the short file name directly.
			if (SqlTypeUtil.needsQuoting(file)) {

				selectedReference = new FileObjectReference("", library);
				selectedReference.setLongName(file);
			}
			else {

				selectedReference = new FileObjectReference(file, library);
			}

			String member;
			// A blank member field falls back to *FIRST, the same value the constructor puts
			// there.
			if (memberField.getText().trim().length() == 0) {
				member = "*FIRST";
			}
			else {
				member = memberField.getText().trim();
			}
			selectedReference.setMember(member);

			// if using recent, remember it
			if (showRecentMenu) {
				// recentMenu is non-null here because it is built whenever showRecentMenu is true.
				recentMenu.addFile(RecentDbFile
						.fromFileObjectReference(selectedReference,
						getSystemName()));

				Main.dataGroups.save();
			}

			closeDialog();

		}
	}

	/**
	 * Returns combobox selection of the system, or the default system.
	 */
	public String getSystemName() {
		String sysName = this.defaultSystem;
		if (systemCombo != null) {
			sysName = (String) systemCombo.getSelectedItem();
		}
		return sysName;
	}

	private void selectSystem(String systemName) {
		if (systemCombo != null)
			systemCombo.setSelectedItem(systemName);
	}

	/**
	 * Returns the FileObjectReference record that this holds.
	 */
	public FileObjectReference getSelectedReference() {
		return this.selectedReference;
	}

	boolean firstFocus = true;

	@Override
	public JButton getDefaultButton() {
		return okButton;
	}

	@Override
	public void handleKey(KeyEvent event, Component comp) {
		// Enter and Escape go through the buttons' doClick, so they follow the same
		// actionPerformed path as mouse clicks.
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
	}

	@Override
	public void onActivated() {

		// Only the first activation moves focus to the file field; later reactivations leave focus
		// where it is.
		if (firstFocus) {
			firstFocus = false;
			fileField.requestFocus();
		}
	}

	/**
	 * Handle when a recent item is selected
	 */
	@Override
	public void onFileSelected(RecentFile selectedFile) {

		try {
			// Entries that are not RecentDbFile are ignored and leave the panel open. For database
			// entries the system combo is switched first, so getSystemName reflects the entry;
			// then the reference is taken from the entry and the panel closes.
			if (selectedFile instanceof RecentDbFile) {
				selectSystem(((RecentDbFile) selectedFile).getSystemName());
				selectedReference = RecentDbFile
						.toFileObjectReference((RecentDbFile) selectedFile);
				closeDialog();
			}
		}
		catch (Exception e) {
			MessageDialogs.showException(this, e);
		}
	}

	@Override
	public String getKey() {
		return "File Editor";
	}
}
