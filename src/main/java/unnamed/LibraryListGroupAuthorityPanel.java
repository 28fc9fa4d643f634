/*
 * Dialog panel that views, adds or edits one user's or group's authorities over a library list
 * group. The constructor builds the information area, the checkbox tabs and the buttons, loads the
 * record's flags into the checkboxes, then disables boxes by mode and by the View/Use hierarchy.
 * The View and Use item listeners keep that hierarchy in force while the user clicks. On OK,
 * buildAuthority turns the checkboxes into a copy of the record, and SaveAuthorityTask adds or
 * changes it in the background, then closes the panel and refreshes the owning
 * GroupAuthorityPanel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class LibraryListGroupAuthorityPanel extends BasePanel implements ActionListener
{

	/**
	 * These fields are package-private because SaveAuthorityTask reads main, system, owner and
	 * mode directly.
	 */
	Main main;
	VDSystem system;
	GroupAuthorityPanel owner;
	AuthorityMode mode;
	/**
	 * The authority record being edited or added.
	 *
	 */
	private AuthRecord authority;	
	/**
	 * Its selected item becomes the saved user and is checked against the owner before saving. It
	 * is locked in VIEW and EDIT modes.
	 */
	private EditableComboBox groupCombo = null;
	// names offered in the user/group combo box
	private Vector groupNames = null;

	/**
	 * View and Use gate the rest. Unchecking View clears and disables every other box, and
	 * unchecking Use clears and disables everything except View and Use.
	 */
	private JCheckBox viewCheck;
	private JCheckBox useCheck;
	private JCheckBox modifyCheck;
	private JCheckBox deleteCheck;
	private JCheckBox renameCheck;
	private JCheckBox addCheck;
	private JCheckBox removeCheck;
	private JCheckBox reorderCheck;

	/**
	 * cancelButton stays null in VIEW mode, and both handleKey and actionPerformed depend on that.
	 */
	private JButton okButton, cancelButton;

	public LibraryListGroupAuthorityPanel(AuthorityMode mode, GroupAuthorityPanel owner, AuthRecord authority, Main main, VDSystem system, Vector groupNames)
	{
		this.mode = mode;
		this.owner = owner;
		this.authority = authority;
		this.main = main;
		this.system = system;
		
		this.groupNames = groupNames;

		setLayout(new BorderLayout(0,5));
		setBorder(BorderFactory.createEmptyBorder(0,10,5,10));
		// Only ADD mode sets a fixed size, 371 by 300; the other modes set none here.
		if (mode == AuthorityMode.ADD)
			setSize(371, 300);

		// The checkboxes are created by these calls, so they must run before loadAuthorities
		// writes into them.
		add(createGroupInfoPanel(), BorderLayout.NORTH);
		add(createLayoutPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);

		// Now default the checks
		loadAuthorities();

		// Initial enabling is decided once, after loading. In ADD mode nothing is loaded, so View
		// is unchecked and only the View box starts enabled.
		if (this.mode == AuthorityMode.VIEW)
		{
			groupCombo.setEnabled(false);
			setFunctionsEnabled(false);
		}
		else if (!viewCheck.isSelected())
		{
			// A loaded record can hold rights without View. They are cleared here so the boxes
			// show nothing that buildAuthority would skip.
			setRightsSelected(false);
			setUseEnabled(false);
		}
		else if (!useCheck.isSelected())
		{
			setLibraryRightsSelected(false);
			setModifyEnabled(false);
		}

		// EDIT also locks the user/group choice, so only the loaded user's rights can change.
		if (this.mode == AuthorityMode.EDIT)
			groupCombo.setEnabled(false);
	}

	private JPanel createGroupInfoPanel()
	{
		FormPanel infoPanel;
		JPanel lastModPanel;

		infoPanel = new FormPanel(2);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "User/Group Information");		
		CompoundBorder border = BorderFactory.createCompoundBorder(titledBorder, 
			BorderFactory.createEmptyBorder(0,5,10,5));
		titledBorder.setTitleFont(Main.getDialogBoldFont());
		infoPanel.setBorder(border);
		infoPanel.add(new JLabel("User/Group:"));
		groupCombo = new EditableComboBox(this.groupNames);
		infoPanel.add(groupCombo);
		// Last modified information
		if (mode != AuthorityMode.ADD)
		{
			groupCombo.setSelectedItem(authority.getUser());
			// Make the lastmod's panel
			lastModPanel = createLastModifiedPanel();
			infoPanel.addComponentAligned(lastModPanel, true);
		}
		return infoPanel;
	}

	private JPanel createLastModifiedPanel()
	{
		JPanel lastModPanel = new JPanel(new GridLayout(1,0));
		JPanel mods = new FormPanel(2);
		TitledBorder titledBorder;
		CompoundBorder border;
		String modBy = " ";
		// These blank placeholders are replaced by the record's values in every mode except ADD.
		String modDate = "                          ";

		mods.add(new JLabel("Authority Last Modified by User ID:"));
		if (mode != AuthorityMode.ADD)
		{
			modBy = authority.getLastModifiedBy();
			modDate = authority.getLastModifiedTime();
		}
		mods.add( new JLabel(modBy) );
		mods.add(new JLabel("Authority Last Modified Time Stamp:"));
		mods.add( new JLabel(modDate) );
		titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Last Modified Information");
		border = BorderFactory.createCompoundBorder(titledBorder, 
			BorderFactory.createEmptyBorder(0,5,10,5));
		titledBorder.setTitleFont(Main.getDialogBoldFont());
		lastModPanel.setBorder(border);
		lastModPanel.add(mods);
		return lastModPanel;
	}

	private JPanel createLayoutPanel()
	{
		JPanel layoutPanel, buttonPanel;
		TitledBorder titledBorder;
		CompoundBorder border;
		JButton deselectAllButton;

		layoutPanel = new JPanel(new BorderLayout(0, 5));
		titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Layout Authority");
		border = BorderFactory.createCompoundBorder(titledBorder,
			BorderFactory.createEmptyBorder(0,5,10,5));
		titledBorder.setTitleFont(Main.getDialogBoldFont());
		layoutPanel.setBorder(border);
			// buttons 'Exclude (Deselect All)' and 'Select All'
		deselectAllButton = new JButton("Exclude(Deselect All)");
		deselectAllButton.setActionCommand("Deselect");
		deselectAllButton.addActionListener(this);
		JButton selectAllButton = new JButton("Select All");
		selectAllButton.setActionCommand("Select");
		selectAllButton.addActionListener(this);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(selectAllButton);
		buttonPanel.add(deselectAllButton);
		// The Select All and Exclude buttons appear only when rights can change. They reach
		// actionPerformed through the commands 'Select' and 'Deselect'.
		if (mode != AuthorityMode.VIEW)
			layoutPanel.add(buttonPanel, BorderLayout.NORTH);
		layoutPanel.add(createTabbedPane(), BorderLayout.CENTER);

		return layoutPanel;
	}

	private JPanel createButtonPanel()
	{
		JPanel panel = ButtonFactory.createButtonPanel();
		this.okButton = ButtonFactory.createOkButton(this);
		panel.add(this.okButton);
		if (mode != AuthorityMode.VIEW)
		{
			this.cancelButton = ButtonFactory.createCancelButton(this);
			panel.add(this.cancelButton);
		}
		else
		{
			// In view mode the OK button only closes the panel.
			this.okButton.setActionCommand("Cancel");
		}
		return panel;
	}

	private JTabbedPane createTabbedPane()
	{
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Management", createManagementPanel());
		tabbedPane.addTab("Libraries", createLibrariesPanel());
		return tabbedPane;
	}

	private JPanel createManagementPanel()
	{
		JPanel panel = new FormPanel(5);
		// Only View and Use get listeners. The other boxes are read back only in buildAuthority.
		this.viewCheck = new JCheckBox("View");
		this.viewCheck.addItemListener(new ViewCheckListener(this));
		this.useCheck = new JCheckBox("Use");
		this.useCheck.addItemListener(new UseCheckListener(this));
		this.modifyCheck = new JCheckBox("Modify Authority");
		this.deleteCheck = new JCheckBox("Delete Group");
		this.renameCheck = new JCheckBox("Rename/Chg Desc");
		panel.add(this.viewCheck);
		panel.add(this.useCheck);
		panel.add(this.modifyCheck);
		panel.add(this.deleteCheck);
		panel.add(this.renameCheck);
		// The Management tab adds 5 boxes and 5 blank labels, and the Libraries tab adds 3 boxes
		// and 7 labels, so both tabs fill ten cells.
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		return panel;
	}

	private JPanel createLibrariesPanel()
	{
		JPanel panel = new FormPanel(5);
		this.addCheck = new JCheckBox("Add Library");
		this.removeCheck = new JCheckBox("Remove Library");
		this.reorderCheck = new JCheckBox("Re-Order Libraries");
		panel.add(this.addCheck);
		panel.add(this.removeCheck);
		panel.add(this.reorderCheck);
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		panel.add(new JLabel(" "));
		return panel;
	}

	private void loadAuthorities()
	{
		// Use is set before View, and each setSelected that changes a box fires its listener. For
		// example, a record with Use and View both true first fires Use SELECTED, which enables
		// every box, then View SELECTED, which enables Use again.
		if (mode != AuthorityMode.ADD)
		{
			this.useCheck.setSelected(authority.getAuthorities().isUseLibraryListGroup());
			this.modifyCheck.setSelected(authority.getAuthorities().isModifyLibraryListGroupAuthority());
			this.deleteCheck.setSelected(authority.getAuthorities().isDeleteLibraryListGroup());
			this.viewCheck.setSelected(authority.getAuthorities().isViewLibraryListGroup());
			this.renameCheck.setSelected( authority.getAuthorities().isModifyDescRename() );
			this.addCheck.setSelected(authority.getAuthorities().isAddLibrary());
			this.removeCheck.setSelected(authority.getAuthorities().isRemoveLibrary());
			this.reorderCheck.setSelected(authority.getAuthorities().isReOrderLibrary());
		}
	}

	/**
	 * Sets all eight boxes at once. Callers then re-enable the boxes that should stay usable.
	 */
	private void setFunctionsEnabled(boolean enabled)
	{
		viewCheck.setEnabled( enabled );
		useCheck.setEnabled( enabled );
		modifyCheck.setEnabled( enabled );
		deleteCheck.setEnabled( enabled );
		renameCheck.setEnabled( enabled );
		addCheck.setEnabled( enabled );
		removeCheck.setEnabled( enabled );
		reorderCheck.setEnabled( enabled );
	}

	/**
	 * Enabling turns on only Use and leaves the lower rights to the Use listener. Disabling locks
	 * everything except View, which stays the one way back in.
	 */
	final void setUseEnabled(boolean state)
	{
		if (state) {
			useCheck.setEnabled(true);
		} else {
			setFunctionsEnabled(false);
			viewCheck.setEnabled(true);
		}
	}

	/**
	 * true enables all eight boxes. false disables all of them, then restores View and Use so
	 * those two gates stay clickable.
	 */
	final void setModifyEnabled( boolean state )
	{
		setFunctionsEnabled(state);
		if(! state ) {
			viewCheck.setEnabled(true);
			useCheck.setEnabled(true);
		}
	}

	/**
	 * View itself is left alone. When the View listener calls this on deselect, clearing Use also
	 * fires the Use listener, which clears and locks the rights beneath Use before setUseEnabled
	 * runs.
	 */
	final void setRightsSelected(boolean state)
	{
		useCheck.setSelected(state);
		modifyCheck.setSelected(state);
		deleteCheck.setSelected(state);
		renameCheck.setSelected(state);
		addCheck.setSelected(state);
		removeCheck.setSelected(state);
		reorderCheck.setSelected(state);
	}

	/**
	 * Like setRightsSelected, but Use is left untouched, for the case where only Use is unchecked.
	 */
	final void setLibraryRightsSelected(boolean state) {
		modifyCheck.setSelected(state);
		deleteCheck.setSelected(state);
		renameCheck.setSelected(state);
		addCheck.setSelected(state);
		removeCheck.setSelected(state);
		reorderCheck.setSelected(state);
	}

	final AuthRecord buildAuthority()
	{
		// Changes are set on the object returned by clone, not on the panel's own record. The user
		// comes from the combo, the flags from the boxes, and the modifier from the system's user
		// ID.
		AuthRecord entry = (AuthRecord)authority.clone();
		LibraryListGroupAuthorities authorities;

		// A selection must exist here, since toString is called on it; actionPerformed has already
		// read it before a save starts.
		entry.setUser(groupCombo.getSelectedItem().toString());
		authorities = buildLibraryListGroupAuthorities();
		entry.setAuthorities(authorities);
		entry.setLastModifiedBy(system.getUserID());
		return entry;
	}

	private LibraryListGroupAuthorities buildLibraryListGroupAuthorities()
	{
		LibraryListGroupAuthorities authorities = new LibraryListGroupAuthorities();

		// The remaining authorities are only set when view
		// (and then use) is allowed.
		if (!viewCheck.isSelected())
		{
			authorities.setViewLibraryListGroup(false);
			return authorities;
		}
		authorities.setViewLibraryListGroup(true);

		// For example, with View checked and Use unchecked, the result holds view true and use
		// false, and every other flag stays as a new LibraryListGroupAuthorities holds it.
		if (!useCheck.isSelected())
		{
			authorities.setUseLibraryListGroup(false);
			return authorities;
		}
		authorities.setUseLibraryListGroup(true);

		authorities.setModifyLibraryListGroupAuthority(modifyCheck.isSelected());
		authorities.setDeleteLibraryListGroup(deleteCheck.isSelected());
		authorities.setModifyDescRename(renameCheck.isSelected());
		authorities.setAddLibrary(addCheck.isSelected());
		authorities.setRemoveLibrary(removeCheck.isSelected());
		authorities.setReOrderLibrary(reorderCheck.isSelected());
		return authorities;
	}

	private void saveAuthority()
	{
		// The save runs on SaveAuthorityTask, which calls buildAuthority and closes this panel on
		// success.
		SaveAuthorityTask task = new SaveAuthorityTask(this);
		task.startThread();
	}

	@Override
	public String getTitle() 
	{
		// For example, EDIT gives 'Edit Library List Group Authority'.
		return mode.getLabel() + " " + "Library List Group" + " Authority";
	}

	@Override
	public void handleKey(KeyEvent e, Component c)
	{
		// Enter clicks OK so that the key goes through the same checks in actionPerformed.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			this.okButton.doClick();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			// in view mode there is no cancel button; OK closes the panel
			if (this.cancelButton != null)
				this.cancelButton.doClick();
			else
				this.okButton.doClick();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
        Object source = e.getSource();
        
        // In VIEW mode OK only closes; in the other modes Cancel closes without saving.
        if (source == this.cancelButton || (source == this.okButton && mode == AuthorityMode.VIEW))
		{
			SurveyorUtilities.disposeWindow(this);
		}
        else if (source == this.okButton)
        {
			// If getOwner matches the selected name, an error message is shown and nothing is
			// saved.
			if (this.authority.getOwner().equals(this.groupCombo.getSelectedItem().toString())){
				MessageDialogs.showMessage(this, "User Error", "User " + authority.getOwner()+" is the owner of the "+
					"Library List Group" + ".\nThe owner has ALL authorities.", JOptionPane.ERROR_MESSAGE);
				return;
			}
			saveAuthority();
        }
        else
        {
			String cmd = e.getActionCommand();
			// Select checks View, which fires its listener and enables Use; setRightsSelected then
			// checks Use, whose listener enables every box. Deselect clears only View and lets its
			// listener clear the rest.
			if (cmd.equals("Select"))
			{
				this.viewCheck.setSelected(true);
				setRightsSelected(true);
			}
			else if (cmd.equals("Deselect"))
				this.viewCheck.setSelected(false);
        }
    }
}
