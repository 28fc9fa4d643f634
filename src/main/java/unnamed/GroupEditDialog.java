/*
 * Shows the form for adding a library list group, for renaming or redescribing the selected group,
 * or, for any other mode string, for entering a new library name. The mode string given to the
 * constructor decides which fields exist and what OK does. Rename mode reads the current name and
 * description from the owning manager and fills them in. In both group modes, OK writes the change
 * through the owner's connection manager and refreshes the owner's group list before the panel
 * closes. Enter and Escape press OK and Cancel, so keys and buttons follow the same path.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;

/** 
 * Holds the components for editing a group name and description.
 */
class GroupEditDialog extends BasePanel implements ActionListener {

    /**
     * Created only in the "Add " and "Rename/Change Desc " modes, so these two fields stay null in
     * library-rename mode.
     */
    InputTextField groupNameField;
    InputTextField descriptionField;
    /**
     * Null in both group modes, so getLibraryName may only be called when this panel was built for
     * renaming a library.
     */
    InputTextField libraryNameField; // used for "rename library"
    JButton okButton;
    JButton cancelButton;
    /**
     * Compared by exact string, trailing space included, so "Add" without the space falls into the
     * library-rename branch.
     */
    private String mode;
    /**
     * Supplies the selected group, its description, the system and the connection manager; every
     * server call in this panel goes through it.
     */
    final LibraryListGroupManager owner;

    GroupEditDialog(LibraryListGroupManager callingDialog, String mode)
    {
	this(callingDialog, mode, null);
    }

    /** 
     * Initializes a new GroupEditDialog. 
     * @param mode "Add ", "Rename/Change Desc ", or any other value to
     * rename a library.
     * @param prevLibraryName used when renaming a library
     */
    GroupEditDialog(LibraryListGroupManager callingDialog, 
	    String mode, String prevLibraryName)
    {
	this.owner = callingDialog;
	this.mode = mode;
	setLayout(new BorderLayout(5, 5));
	setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	FormPanel panel;
	if (mode.equals("Rename/Change Desc ")) {
	    setName(mode + "Library List Group" + "s");
	    panel = new FormPanel(3);
	    panel.add(new FontLabel("Library List Group:"));
	    // Rename mode adds a read-only row naming the group being edited, above the editable
	    // fields.
	    panel.add(new FontLabel(owner.getSelectedGroup()));
	}
	else {
	    setName(this.mode + "Library List Group");
	    panel = new FormPanel(2);
	} 

	if (mode.equals("Rename/Change Desc ") || 
		mode.equals("Add ")) {
	    groupNameField = new InputTextField(20);
	    groupNameField.setCaseMode(1);
	    // Group names are capped at 15 characters and descriptions at 40 below.
	    groupNameField.setMaxLength(15);
	    
	    descriptionField = new InputTextField(20, 3);
	    descriptionField.setMaxLength(40);
	    
	    panel.add(new JLabel("Library List Group:"));
	    panel.add(groupNameField);
	    panel.add(new JLabel("Description:"));
	    panel.add(descriptionField);
	    
	    if (mode.equals("Rename/Change Desc ")) {
		// Prefilled with the current values so that actionPerformed can compare against them and
		// send only what actually changed.
		groupNameField.setText(owner.getSelectedGroup());
		descriptionField.setText(owner.getSelectedDescription());
	    }
	}
	else {
	    JLabel oldLibNameLabel = new JLabel("Old Library:");
	    JLabel oldLibNameField = new JLabel(prevLibraryName);
	    JLabel newLibNameLabel = new JLabel("New Library:");
	    libraryNameField = InputTextField.createShortField(10);
	    panel.add(oldLibNameLabel);
	    panel.add(oldLibNameField);
	    panel.add(newLibNameLabel);
	    panel.add(libraryNameField);
	}
	add(panel, BorderLayout.CENTER);
	
	// The two buttons are kept in fields so actionPerformed can tell them apart by event source
	// and handleKey can click them.
	add(ButtonFactory.createButtonPanel(
		okButton = ButtonFactory.createOkButton(this), 
		cancelButton = ButtonFactory.createCancelButton(this)),
		BorderLayout.SOUTH);
	Dimension size;
	size = getPreferredSize();
	// Group modes get 30 extra pixels of width over the preferred size; library-rename mode gets
	// 100.
	if (mode.equals("Rename/Change Desc ")
		|| mode.equals("Add "))
	    setSize(size.width + 30, size.height);
	else
	    setSize(size.width + 100, size.height);
    }

    private void closeDialog() {
	SurveyorUtilities.disposeWindow(this);
    }
    
    public String getLibraryName()
    {
	// Trims surrounding spaces. It fails on a null field outside library-rename mode.
	return this.libraryNameField.getText().trim();
    }

    // -----------------------------------------------
    // ActionListener methods
    // -----------------------------------------------
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == okButton) {
	    if (mode.equals("Rename/Change Desc ")
		    || mode.equals("Add ")) 
	    {
		String groupName = groupNameField.getText().trim();
		String desc = descriptionField.getText().trim();
		// Only the name is required; a blank description is accepted and saved as an empty string.
		if (groupName.isEmpty()) {
		    MessageDialogs.showError(this,
			    "Library List Group name must not be blank.");
		    return;
		}
		try {
		    if (mode.equals("Add ")) {
			owner.main.connectionManager.addGroup(owner
				.getSystem(), groupName, desc);
		    }
		    else if (mode.equals("Rename/Change Desc ")) {
			// The description is updated before the rename because both calls identify the group
			// by its old selected name. Renaming first would leave that name stale for the update.
			if (!desc.equals(owner.getSelectedDescription())) {
			    owner.main.connectionManager.updateGroupDescription(owner
				    .getSystem(), owner.getSelectedGroup(), desc);
			}
			if (!groupName.equals(owner.getSelectedGroup())) {
			    owner.main.connectionManager.renameGroup(
				    owner.getSystem(), owner.getSelectedGroup(), groupName); 
			}
		    }
		    // Selects the name typed in, so after a rename the renamed group stays selected.
		    owner.refreshGroupsAndSelect(owner.main, owner.getSystem(), groupName);
		}
		catch (SQLException e) {
		    // On a duplicate name the panel stays open so a different name can be entered. Any
		    // other SQL error is shown, and the panel then falls through to closing.
		    if (e.getErrorCode() == -803) { // duplicate
			MessageDialogs.showError(this,
				"Library List Group " + groupName
					+ "\nalready exists.");
			return;
		    }
		    else
			MessageDialogs.showException(this, e);
		} 
	    }
	    // In library-rename mode OK does no work here and simply closes.
	    closeDialog();
	}
	else if (evt.getSource() == cancelButton) {
	    closeDialog();
	}
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void handleKey(KeyEvent e, Component source) {
	// Goes through doClick so the key takes exactly the same path as a mouse press on the button.
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    okButton.doClick();
	}
	else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    cancelButton.doClick();
	}
    }
    
    
}
