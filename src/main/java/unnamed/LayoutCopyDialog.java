/*
 * Dialog panel for copying a layout (mode 0) or duplicating it (any other mode). A read-only
 * "Source Layout" section sits above an editable "Target Layout" form whose fields start with the
 * source layout's values. The constructor builds the target fields first, then the source labels
 * from them, then OK and Cancel buttons. Browse buttons open library, file and member choosers
 * against the selected system. OK checks the layout name, marks the dialog confirmed and closes
 * it; callers then read isConfirmed and the getters.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LayoutCopyDialog extends BasePanel implements ActionListener
{
	/**
	 * Created and pre-filled in buildTargetPanel; the getters read them, including the hidden
	 * library, file and member fields in duplicate mode.
	 */
	private InputTextField layoutNameField, layoutDescriptionField, fileField, libraryField, memberField;
	private EditableComboBox systemSelector;
	/**
	 * Set to true only by a valid OK, so closing any other way leaves it false.
	 */
	private boolean confirmed = false;
	private String title;
	private JButton okButton, cancelButton;
	Main main;
	/**
	 * 0 means copy: the system, library, file and member rows can be edited. Any other value means
	 * duplicate: only name and description are shown.
	 */
	int mode;
	
	public LayoutCopyDialog(Main main, VDSystem srSystem, FileLayoutReference srLayout)
	{
		this(main, srSystem, srLayout, 0);
	}
	
	public LayoutCopyDialog(Main main, VDSystem srSystem, FileLayoutReference srLayout, int mode)
	{
		this.main = main;
		this.mode = mode;
		setLayout(new BorderLayout(5, 5));
		add(buildContent(srSystem, srLayout), BorderLayout.CENTER);
		add(ButtonFactory.createButtonPanel(
				okButton = ButtonFactory.createOkButton(this),
				cancelButton = ButtonFactory.createCancelButton(this)), BorderLayout.SOUTH);
		// Example: mode 0, system "SYS1" and layout "CUST" give the title "Copy Layout - SYS1 -
		// CUST".
		if (0 == mode)
			title = "Copy Layout - ";
		else
			title = "Duplicate Layout - ";
		title += srSystem.getSystem() + " - " + srLayout.getLayoutName();
		
		// Fixed size for both modes; in duplicate mode blank rows stand in for the hidden ones.
		setSize(366, 400);
	}
	
	/**
	 * Every field is created and filled in both modes, so getters and the source panel can read
	 * them. The mode only decides which rows are added to the form.
	 */
	private JPanel buildTargetPanel(Main main, VDSystem srSystem, FileLayoutReference srLayout)
	{
		FormPanel form = new FormPanel(6);
		TitledBorder tb = new TitledBorder("Target Layout");
		tb.setTitleFont(Main.getFontFor(this));
		form.setBorder(tb);
			
		systemSelector = main.createSystemCombo(false, true, false);
		// Starts on the source system; in duplicate mode the selector is hidden and stays on it.
		systemSelector.setSelectedItem(srSystem);
		
		layoutNameField = LayoutDialog.createNameField();
		layoutNameField.setText(srLayout.getLayoutName());
		
		layoutDescriptionField = FileLayoutManager.createDescriptionField();
		layoutDescriptionField.setText(srLayout.getDescription());
		
		fileField = FileLayoutManager.createFileField();
		fileField.setText(srLayout.getFileName());
		JButton fileButton = new JButton(Main.resources.browseIcon);
		fileButton.setMaximumSize(new Dimension(16,16));
		fileButton.setToolTipText("Select File");
		fileButton.setActionCommand("Select File");
		// Each browse button carries an action command that actionPerformed uses to pick the
		// matching chooser.
		fileButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(fileField, fileButton));
		fileButton.addActionListener(this);
		
		libraryField = InputTextField.createShortField(0);
		libraryField.setText(srLayout.getLibrary());
		JButton libraryButton = new JButton(Main.resources.browseIcon);
		libraryButton.setMaximumSize(new Dimension(16,16));
		libraryButton.setToolTipText("Select Library");
		libraryButton.setActionCommand("Select Library");
		libraryButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(libraryField, libraryButton));
		libraryButton.addActionListener(this);
		
		memberField = new InputTextField();
		memberField.setMaxLength(10);
		memberField.setCaseMode(2);
		memberField.setText(srLayout.getMember());
		JButton memberButton = new JButton(Main.resources.browseIcon);
		memberButton.setMaximumSize(new Dimension(16,16));
		memberButton.setToolTipText("Select Member");
		memberButton.setActionCommand("Select Member");
		memberButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(memberField, memberButton));
		memberButton.addActionListener(this);
		if (0 == mode)
		{
			form.add(new JLabel("System:"));
			form.add(systemSelector);
		}
		form.add(new JLabel("Layout Name:"));
		form.add(layoutNameField);
		
		form.add(new JLabel("Layout Description:"));
		form.add(layoutDescriptionField);
		
		// Duplicate mode adds four blank aligned labels in place of the three hidden rows.
		if (0 == mode)
		{
			form.add(new JLabel("Library:"));
			form.add(buildFieldRow(libraryField, libraryButton));
			
			form.add(new JLabel("File:"));
			form.add(buildFieldRow(fileField, fileButton));
			
			form.add(new JLabel("Member:"));
			form.add(buildFieldRow(memberField, memberButton));
		}
		else
		{
			form.addComponentAligned(new JLabel(" "), true);
			form.addComponentAligned(new JLabel(" "), true);
			form.addComponentAligned(new JLabel(" "), true);
			form.addComponentAligned(new JLabel(" "), true);
		}
		
		return form;
	}
	
	/**
	 * Puts a text field and its browse button on one row; the button sits to the right.
	 */
	private JPanel buildFieldRow(InputTextField field, JButton button)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbConstraints = null;
		gbConstraints = new GridBagConstraints();
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		// The field has weight 2 and the button 0, so the field takes all extra width. The button
		// keeps its preferred size with a 5-pixel gap on its left.
		gbConstraints.weightx = 2;
		gbConstraints.weighty = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.insets = new Insets(0, 5, 0, 0);
		panel.add(button, gbConstraints);
		return panel;
	}
	
	/**
	 * Must run after buildTargetPanel, since its labels read the system combo and text fields. The
	 * labels are copied once, so later edits to the target do not change them.
	 */
	private JPanel buildSourcePanel()
	{
		FormPanel form = new FormPanel(6);
		TitledBorder tb = new TitledBorder("Source Layout");
		tb.setTitleFont(Main.getFontFor(this));
		form.setBorder(tb);
		
		form.add(new FontLabel("System:"));
		form.add(new JLabel(((VDSystem)systemSelector.getSelectedItem()).getSystem()));
		
		form.add(new FontLabel("Layout Name:"));
		form.add(new JLabel(getLayoutName()));
		
		form.add(new FontLabel("Layout Description:"));
		form.add(new JLabel(getLayoutDescription()));
		
		form.add(new FontLabel("Library:"));
		form.add(new JLabel(getLibraryName()));
		
		form.add(new FontLabel("File:"));
		form.add(new JLabel(getFileName()));
		
		form.add(new FontLabel("Member:"));
		form.add(new JLabel(getMemberName()));
		
		return form;
	}
	
	/**
	 * The target panel is built first because the source panel reads its fields. The source panel
	 * is still added first, so it is on top in the two-row grid.
	 */
	private JPanel buildContent(VDSystem srSystem, FileLayoutReference srLayout)
	{
		GridLayout layout = new GridLayout(2, 1);
		JPanel panel = new JPanel(layout);
		JPanel targetPanel = buildTargetPanel(main, srSystem, srLayout);
		panel.add(buildSourcePanel());
		panel.add(targetPanel);
		
		
		return panel;
	}
	
	/**
	 * Returns at once if no system is selected; a cancelled chooser leaves the library field
	 * unchanged.
	 */
	private void selectLibrary()
	{
		VDSystem srSystem = getSourceSystem();
		if (null == srSystem)
			return;
		
		LibraryChooser lc = new LibraryChooser(main, srSystem);
		lc.show(this);
		String libName = lc.getSelectedLibraryName();
		if (null != libName)
			libraryField.setText(libName);
	}
	
	/**
	 * A file can only be picked once a library is entered, because TableChooser lists the tables
	 * of that library.
	 */
	private void selectFile()
	{
		VDSystem srSystem = getSourceSystem();
		if (null == srSystem)
			return;
		String library = getLibraryName();
		if (library.length() == 0)
		{
			MessageDialogs.showMessage(this, "Info", "Please specify a library. ", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		TableChooser tc = new TableChooser(main, srSystem, library);
		tc.choose(this);
		DBTable table = tc.getSelectedTable();
		if (null != table)
			fileField.setText(table.getTableName());
	}
	
	/**
	 * Needs both library and file, checked in that order, with one message for the first one
	 * missing.
	 */
	private void selectMember()
	{
		VDSystem srSystem = getSourceSystem();
		if (null == srSystem)
			return;
		String useliblist = getLibraryName();
		String usefile = getFileName();
		
		if (useliblist.length() == 0)
		{
			MessageDialogs.showMessage(this, "Info", "Please specify a library. ", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (usefile.length() == 0)
		{
			MessageDialogs.showMessage(this, "Info", "Please specify a table. ", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		MemberChooser mc = new MemberChooser(main, srSystem, useliblist, usefile);
		mc.show(this);
		String member = mc.getSelectedMemberName();
		if (null != member)
			memberField.setText(member);
	}
	
	/**
	 * Browse commands keep the dialog open. OK closes it only after the name check passes. Any
	 * other command, such as Cancel, closes it with confirmed still false.
	 */
	public void actionPerformed(ActionEvent e)
	{
		boolean canClose = true;
		final String command = e.getActionCommand();
		if (command.equals("OK"))
		{
			// The check uses the trimmed name, so a name of spaces only counts as blank and the
			// dialog stays open.
			if (getLayoutName().length() <= 0)
			{
				MessageDialogs.showError(this, "Layout name cannot be blank");
				return;
			}
			setConfirmed(true);
		}
		else if (command.equals("Select Library"))
		{
			selectLibrary();
			canClose = false;
		}
		else if (command.equals("Select File"))
		{
			selectFile();
			canClose = false;
		}
		else if (command.equals("Select Member"))
		{
			selectMember();
			canClose = false;
		}
		if (canClose)
			SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Enter and Escape click the real buttons, so Enter goes through the same blank-name check as
	 * OK.
	 */
	@Override
	public void handleKey(KeyEvent e, Component comp)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}
	
	public boolean isConfirmed()
	{
		return confirmed;
	}

	private void setConfirmed(boolean confirmed)
	{
		this.confirmed = confirmed;
	}
	
	/**
	 * Returns whatever the system combo holds now, which may differ from the system the dialog was
	 * opened with in copy mode.
	 */
	public VDSystem getSourceSystem()
	{
		return (VDSystem)systemSelector.getSelectedItem();
	}
	
	/**
	 * Name, library, file and member are trimmed; the description is returned exactly as typed.
	 */
	public String getLayoutName()
	{
		return layoutNameField.getText().trim();
	}
	
	public String getLayoutDescription()
	{
		return layoutDescriptionField.getText();
	}
	
	public String getLibraryName()
	{
		return libraryField.getText().trim();
	}
	
	public String getFileName()
	{
		return fileField.getText().trim();
	}
	
	public String getMemberName()
	{
		return memberField.getText().trim();
	}
}
