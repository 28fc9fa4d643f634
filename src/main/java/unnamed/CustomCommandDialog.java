/*
 * Panel for viewing, adding, copying or editing one custom SurveyorCommand, with the behaviour
 * picked by the mode string given to the constructor. The constructor creates the widgets, lays
 * them out and then fills or presets them for the mode; View fills and disables the inputs and
 * turns OK into Cancel. In the editable modes, radio buttons and combos drive each other through
 * itemStateChanged, enabling or presetting the object, attribute and member fields. OK runs
 * buildCommand, validates the result and stores it in Main.customCommands before the owner panel
 * reloads. The Prompt buttons start a PromptTask, which reads this panel's system and text areas
 * and calls back into stripSubmitKeywords.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.command.SurveyorCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

	public class CustomCommandDialog
	extends BasePanel
	implements ActionListener, ItemListener {

		/**
		 * mode should be "View", "Edit", "Add" or "Copy"; other values get the widgets but no
		 * filling. command is read in every mode except Add, and system may be null, in which case
		 * prompting first looks up the system chosen in the combo.
		 */
		public CustomCommandDialog(String mode, CommandManagerPanel owner, Main main, VDSystem system,
				SurveyorCommand command) {

			this.mode= mode;
			this.owner= owner;
			this.main= main;
			this.system= system;

			setSize(427, 527);
			setLayout(new BorderLayout(0, 5));
			setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

			// The mode field is already set here because initComponents reads it; every later step
			// uses the widgets it creates.
			initComponents();

			add(createCommandInfoPanel(), BorderLayout.CENTER);
			add(createButtonPanel(), BorderLayout.SOUTH);

			// In View no item listeners were attached, so the radio selections made by
			// populateFields do not enable or preset the other fields.
			if (mode.equals("View")) {

				populateFields(command);
				setFieldsEnabled(false);
				
			} else if (mode.equals("Edit")) {

				populateFields(command);

				// Edit keeps the original so OK can compare names and replace the stored entry.
				this.originalCommand= command;

			} else if (mode.equals("Add")) {
				
				// Index 0 is the "*ALL" entry that createObjectTypeCombo inserts.
				objectTypeCombo.setSelectedIndex(0);
			
			    // New commands default to prompting before execution.
			    promptCheckBox.setSelected(true);
			
			} else if (mode.equals("Copy")) {

			    populateFields(command);

			    this.originalCommand= command;
			}

		}

		

		private void initComponents() {

			systemCombo= main.createSystemCombo(true, true, true);
			// This listener is attached in every mode, unlike the mode-dependent ones below.
			systemCombo.addItemListener(this);

			commandNameField= new InputTextField(30);
			commandNameField.setMaxLength(30);

			commandField= new PopupTextArea();
			commandField.setLineWrap(true);

			submitField= new PopupTextArea();
			submitField.setLineWrap(true);

			ifsRadio= new JRadioButton("IFS Command");
			objectRadio= new JRadioButton("Object Command");
			memberRadio= new JRadioButton("Member Command");
			memberFileRadio= new JRadioButton("Member and File Command");

			ButtonGroup bg= new ButtonGroup();
			bg.add(ifsRadio);
			bg.add(objectRadio);
			bg.add(memberRadio);
			bg.add(memberFileRadio);

			objectTypeCombo= createObjectTypeCombo();
			objectAttributeCombo= new SourceTypeComboBox();
			memberAttributeCombo= createMemberAttributeCombo();

			promptCheckBox= new JCheckBox("Prompt Before Execution");

			promptButton= new JButton("Prompt");
			promptButton.setActionCommand("Prompt Command");
			// The second Prompt button copies this size so both match.
			promptButton.setPreferredSize(
					SurveyorUtilities.combinedPreferredSize(commandNameField, promptButton));
			
			promptSubmitButton= new JButton("Prompt");
			promptSubmitButton.setActionCommand("Prompt Submit");
			promptSubmitButton.setPreferredSize(promptButton.getPreferredSize());

			wizardButton= new JButton("Menu Selection Wizard");
			wizardButton.setActionCommand("Wizard");
			wizardButton.setPreferredSize(
					SurveyorUtilities.combinedPreferredSize(commandNameField, wizardButton));

			// View mode attaches none of these listeners, so its disabled controls neither update
			// each other nor react to clicks.
			if (!mode.equals("View")) {

				objectTypeCombo.addItemListener(this);

				memberRadio.addItemListener(this);
				memberFileRadio.addItemListener(this);
				objectRadio.addItemListener(this);
				ifsRadio.addItemListener(this);

				promptButton.addActionListener(this);
				promptSubmitButton.addActionListener(this);

				wizardButton.addActionListener(this);

				if (mode.equals("Add"))
					objectRadio.setSelected(true);

			}

		}

		/**
		 * Creates the object type combo with "*ALL" as its first entry.
		 */
		final ObjectTypeComboBox createObjectTypeCombo() {

			ObjectTypeComboBox combo= new ObjectTypeComboBox();
			combo.addSpecialObjectTypes();
			combo.insertPaddedObjectType("*ALL", 0);
			return combo;
		}

		/**
		 * Editable so a member attribute outside this list can be typed; buildCommand reads the
		 * editor text, not the selected item.
		 */
		final EditableComboBox createMemberAttributeCombo() {

			EditableComboBox box= new EditableComboBox();
			box.setEditable(true);

			box.addItem("*ALL");
			box.addItem("C");
			box.addItem("CBL");
			box.addItem("CLP");
			box.addItem("CLE");
			box.addItem("CLLE");
			box.addItem("DDMF");
			box.addItem("DSPF");
			box.addItem("LF");
			box.addItem("PF");
			box.addItem("PNLGRP");
			box.addItem("PRTF");
			box.addItem("RPG");
			box.addItem("RPGLE");
			box.addItem("SQL");
			box.addItem("SQLRPGLE");
			box.addItem("TXT");

			return box;
		}

		/**
		 * Column 0 holds labels, column 1 the inputs and column 2 the Prompt buttons; the two text
		 * areas get weight 2 both ways so they absorb extra space. The outer two-row grid splits
		 * the height evenly between this block and the menu selection block.
		 */
		private JPanel createCommandInfoPanel() {

			JPanel wholepanel= new JPanel();

			GridBagLayout g= new GridBagLayout();
			GridBagConstraints c= null;

			Insets i= new Insets(3, 3, 3, 3);
			wholepanel.setLayout(new GridLayout(2, 1));
			wholepanel.setBorder(BorderFactory.createEtchedBorder());

			JPanel p= new JPanel();

			TitledBorder tb= new TitledBorder("Command Information");
			tb.setTitleFont(Main.getDialogBoldFont());
			p.setBorder(tb);
			p.setLayout(g);

			JLabel nameLabel= new JLabel("Command Name:");
			JLabel submitLabel= new JLabel("Submit Parameters:");
			JLabel commandLabel= new JLabel("Command:");
			JLabel systemLabel= new JLabel("Prompt Button System:");

			c= new GridBagConstraints();
			c.gridx= 0;
			c.gridy= 0;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			g.setConstraints(nameLabel, c);
			p.add(nameLabel);

			c= new GridBagConstraints();
			c.gridx= 1;
			c.gridy= 0;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			// REMAINDER lets the name field run through the Prompt button column.
			c.gridwidth= GridBagConstraints.REMAINDER;
			g.setConstraints(commandNameField, c);
			p.add(commandNameField);

			c= new GridBagConstraints();
			c.gridx= 0;
			c.gridy= 1;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			g.setConstraints(systemLabel, c);
			p.add(systemLabel);

			c= new GridBagConstraints();
			c.gridx= 1;
			c.gridy= 1;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.gridwidth= GridBagConstraints.REMAINDER;
			g.setConstraints(systemCombo, c);
			p.add(systemCombo);

			c= new GridBagConstraints();
			c.gridx= 0;
			c.gridy= 2;
			c.insets= i;
			c.anchor= GridBagConstraints.NORTHWEST;
			g.setConstraints(commandLabel, c);
			p.add(commandLabel);

			c= new GridBagConstraints();
			c.gridx= 1;
			c.gridy= 2;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.weightx= 2;
			c.weighty= 2;
			c.fill= GridBagConstraints.BOTH;
			g.setConstraints(commandField, c);
			p.add(commandField);

			c= new GridBagConstraints();
			c.gridx= 2;
			c.gridy= 2;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.gridwidth= GridBagConstraints.REMAINDER;
			g.setConstraints(promptButton, c);
			p.add(promptButton);

			c= new GridBagConstraints();
			c.gridx= 0;
			c.gridy= 3;
			c.insets= i;
			c.anchor= GridBagConstraints.NORTHWEST;
			g.setConstraints(submitLabel, c);
			p.add(submitLabel);

			c= new GridBagConstraints();
			c.gridx= 1;
			c.gridy= 3;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.weightx= 2;
			c.weighty= 2;
			c.fill= GridBagConstraints.BOTH;

			g.setConstraints(submitField, c);
			p.add(submitField);

			c= new GridBagConstraints();
			c.gridx= 2;
			c.gridy= 3;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.gridwidth= GridBagConstraints.REMAINDER;
			g.setConstraints(promptSubmitButton, c);
			p.add(promptSubmitButton);

			c= new GridBagConstraints();
			c.gridx= 0;
			c.gridy= 4;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			g.setConstraints(promptCheckBox, c);
			p.add(promptCheckBox);

			JButton substitutionHelp= new JButton("Variables");
			substitutionHelp.setPreferredSize(
					SurveyorUtilities.combinedPreferredSize(promptCheckBox, substitutionHelp));
			substitutionHelp.addActionListener(this);
			// Handled in actionPerformed, which shows the substitution variable list.
			substitutionHelp.setActionCommand("subvar");

			c= new GridBagConstraints();
			c.gridx= 1;
			c.gridy= 4;
			c.insets= i;
			c.anchor= GridBagConstraints.WEST;
			c.gridwidth= GridBagConstraints.REMAINDER;
			g.setConstraints(substitutionHelp, c);
			p.add(substitutionHelp);

			wholepanel.add(p);
			wholepanel.add(createMenuSelectionPanel());

			return wholepanel;
		}

		private JPanel createCommandTypePanel() {

			FormPanel p= new FormPanel(2);
			TitledBorder tb= new TitledBorder("Type of Command");
			tb.setTitleFont(Main.getFontFor(this));
			p.setBorder(tb);

			p.add(ifsRadio);
			p.add(objectRadio);
			p.add(memberRadio);
			p.add(memberFileRadio);

			return p;
		}

		/**
		 * Holds the Wizard button above the command type radios and the type and attribute combos,
		 * which is the state buildCommand stores.
		 */
		private JPanel createMenuSelectionPanel() {

			JPanel p= new JPanel(new BorderLayout());
			TitledBorder tb= new TitledBorder("Menu Selection");
			tb.setTitleFont(Main.getDialogBoldFont());
			p.setBorder(tb);

			JPanel noteBox= new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			JLabel label= new JLabel("Use the Wizard or fill in the fields below:");
			noteBox.add(label);
			noteBox.add(wizardButton);

			p.add(noteBox, BorderLayout.NORTH);

			JPanel center= new JPanel(new GridLayout(2, 1));
			center.add(createCommandTypePanel());

			JPanel objectPanel= createObjectPanel();
			center.add(objectPanel);

			p.add(center, BorderLayout.CENTER);

			return p;
		}

		private JPanel createObjectPanel() {

			FormPanel p= new FormPanel(3);

			p.add(new JLabel("Object Type:"));
			p.add(objectTypeCombo);

			p.add(new JLabel("Object Attribute:"));
			p.add(objectAttributeCombo);

			p.add(new JLabel("Member Attribute:"));
			p.add(memberAttributeCombo);

			return p;
		}

		/**
		 * Only View mode calls this, with false; the OK and Variables buttons are not in the list
		 * and stay usable.
		 */
		private void setFieldsEnabled(boolean enabled) {

			commandNameField.setEnabled(enabled);
			commandField.setEnabled(enabled);
			submitField.setEnabled(enabled);
			systemCombo.setEnabled(enabled);

			ifsRadio.setEnabled(enabled);
			objectRadio.setEnabled(enabled);
			wizardButton.setEnabled(enabled);
			objectTypeCombo.setEnabled(enabled);
			objectAttributeCombo.setEnabled(enabled);
			memberAttributeCombo.setEnabled(enabled);
			memberRadio.setEnabled(enabled);
			memberFileRadio.setEnabled(enabled);
			promptCheckBox.setEnabled(enabled);
			promptButton.setEnabled(enabled);
			promptSubmitButton.setEnabled(enabled);

		}

		private void showSubstitutionHelp() {

			MessageDialogs.showMessage(this, "Substitution Variables",
					"&N = Object Name\n" +
							"&L = Library Name\n" +
							"&T = Object Type\n" + "&M = Member Name\n" + "&B = Member Attribute",
							JOptionPane.INFORMATION_MESSAGE);
		}

		/**
		 * In Edit and Copy the listeners are live while these setters run, so order matters:
		 * selecting a member radio makes itemStateChanged reload objectAttributeCombo's list,
		 * which is why the stored object attribute is applied last. objectRadio is chosen only
		 * when the command is neither member, member-only nor IFS.
		 */
		private void populateFields(SurveyorCommand command) {

			commandNameField.setText(command.getCommandName());
			commandField.setText(command.getCommand());
			submitField.setText(command.getSubmitCommand());

			ifsRadio.setSelected(command.getIFSCommand());

			objectTypeCombo.setObjectType(command.getObjectType(), true);

			System.out.println("obj attr " + command.getObjectAttribute());

			// View has no object type listener to load the attribute list, so it is loaded here
			// for the selected type.
			if (mode.equals("View"))
				objectAttributeCombo.updateSourceTypes(true, (String) objectTypeCombo.getSelectedItem(), false,
						"*ALL");

			memberAttributeCombo.setEditorText(command.getMemberAttribute());
			memberFileRadio.setSelected(command.isMember());
			memberRadio.setSelected(command.isMemberOnly());

			if (!(command.isMember() || command.isMemberOnly() || command.getIFSCommand()))
				objectRadio.setSelected(true);

			objectAttributeCombo.setSelectedItem(command.getObjectAttribute());

			promptCheckBox.setSelected(command.getPromptBeforeExecuting());

		}

		/**
		 * "Member Command" yields member and memberOnly both true; "Member and File Command"
		 * yields member true and memberOnly false. For an IFS command, object type and attribute
		 * stay empty strings and the member attribute stays "*ALL".
		 */
		private SurveyorCommand buildCommand() {

			int objectTypeIndex= 0;
			int objectAttribIndex= 0;
			String memberAttrib= "*ALL";
			boolean member= false;
			boolean memberOnly= false;

			String sObjectType= "";
			String sObjectAttribute= "";

			memberOnly= memberRadio.isSelected();

			if (memberOnly)
				member= true;
			else
				member= memberFileRadio.isSelected();

			if (!ifsRadio.isSelected()) {

				// The combo is enabled only while a member radio is selected (see
				// itemStateChanged), so object commands store "*ALL".
				if (memberAttributeCombo.isEnabled())
					memberAttrib= memberAttributeCombo.getEditorText();

				sObjectType= (String) objectTypeCombo.getSelectedItem();
				sObjectAttribute= (String) objectAttributeCombo.getSelectedItem();
			}

			CommandBuilder b= new CommandBuilder().setCommandName(commandNameField.getText())
			.setCommand(commandField.getText())
			.setObjectType(sObjectType)
			.setObjectAttribute(sObjectAttribute)
			.setMember(member)
			.setMemberOnly(memberOnly)
			.setMemberAttribute(memberAttrib)
			.setSubmitCommand(submitField.getText())
			.setPromptBeforeExecuting(promptCheckBox.isSelected())
			.setIFSCommand(ifsRadio.isSelected());

			return b.build();
		}

		@Override
		public void actionPerformed(ActionEvent event) {

			String action= event.getActionCommand();

			// In View, OK carries the "Cancel" action (see createButtonPanel), so this View branch
			// is reached only if "OK" is fired some other way.
			if (action.equals("OK")) {

				if (mode.equals("View"))
					closeDialog();

				else {

					SurveyorCommand command= buildCommand();

					if (mode.equals("Add") || mode.equals("Copy") || mode.equals("Edit")) {

						// A blank name or command shows an error and leaves the dialog open.
						if (command.getCommandName().length() == 0) {

							MessageDialogs.showError(this, "Command Name must not be blank.");
							return;
						}

						if (command.getCommand().length() == 0) {

							MessageDialogs.showError(this, "Command must not be blank.");
							return;
						}
					}

					if (mode.equals("Edit")) {

						// The duplicate check is skipped when the name is unchanged, so other
						// fields of a command can be edited in place.
						if (!getOriginalCommand().getCommandName().equals(command.getCommandName())) {

							if (Main.customCommands.containsCommand(command)) {

								MessageDialogs.showError(this, "Command " + command.getCommandName() + " already exists.");
								return;
							}
						}

						// Remove then add replaces the stored entry; the owner reloads its list
						// before the dialog closes.
						Main.customCommands.removeCommand(getOriginalCommand());
						Main.customCommands.addCommand(command);

						owner.loadCommands();
						closeDialog();
					} else if (mode.equals("Add") || mode.equals("Copy")) {

					    // A command that containsCommand reports as present is refused and the
					    // dialog stays open.
					    if (!Main.customCommands.containsCommand(command)) {

					       Main.customCommands.addCommand(command);

					       owner.loadCommands();
					       closeDialog();
					    } else
					       MessageDialogs.showError(this, "Command " + command.getCommandName() + " already exists.");
					}

				}

			} else if (action.equals("Cancel"))
				closeDialog();
			else if (action.equals("subvar"))
				showSubstitutionHelp();
			else if (action.equals("Prompt Command") || action.equals("Prompt Submit")) {

				// With no system yet, use whichever one the combo shows; an empty selection leaves
				// system null and the error below is shown.
				if (system == null)
					selectSystem();

				if (system == null)
					MessageDialogs.showError(this, "Select a System for Command Prompting.");
				else {

					Window window= SwingUtilities.windowForComponent(this);
					// Busy state set here is cleared by PromptTask.execute; the action string
					// tells the task which text area to prompt.
					setBusyState(true);

					new PromptTask(this, action, window).startThread();
				}

			} else if (action.equals("Wizard")) {

				CommandWizardPanel cwp= new CommandWizardPanel(this);
				// The wizard's values are read right after showFor returns, and only when it
				// reports itself finished.
				PanelDialog.showFor(this, cwp, true);

				if (cwp.isFinished()) {

					// IFS takes precedence over the member checks, and object is the fallback.
					// Each radio selection fires itemStateChanged first, so a member choice
					// presets the object type and attribute list before the wizard's own choices
					// are copied in below.
					if (cwp.ifsCheck.isSelected())
						ifsRadio.setSelected(true);
					else if (cwp.fileMemberCheck.isSelected() || cwp.memberOnlyCheck.isSelected()) {

						memberFileRadio.setSelected(cwp.fileMemberCheck.isSelected());
						memberRadio.setSelected(cwp.memberOnlyCheck.isSelected());
					} else
						objectRadio.setSelected(true);

					if (!ifsRadio.isSelected()) {

						objectTypeCombo.setSelectedItem(cwp.objectTypeBox.getSelectedItem());
						objectAttributeCombo.setSelectedItem(cwp.attributeBox.getSelectedItem());
						memberAttributeCombo.setSelectedItem(cwp.memberAttrBox.getSelectedItem());
					}
				}
			}
		}

		/**
		 * Select the default system the first time this panel is activated.
		 */
		@Override
		public void onActivated() {

			if (firstShow) {

				// Cleared first so later activations keep the user's choice; the selection below
				// fires itemStateChanged, which reruns selectSystem for that name.
				firstShow= false;

				/* Select the default system */
				if (system != null)
					systemCombo.setSelectedItem(system.getSystem());
			}
		}

		/**
		 * Remove the submit keywords from the command: drops "SBMJOB " and the
		 * CMD(...) parameter, keeping the parameters after its closing parenthesis.
		 */
		String stripSubmitKeywords(String s) {

			String uncomb= s;

			try {

				// The first seven characters are cut without checking that they are "SBMJOB "; a
				// string shorter than that throws, is caught, and comes back only trimmed.
				uncomb= s.substring("SBMJOB ".length());

				if (uncomb.indexOf("CMD(") > -1) {

					String inner= uncomb.substring(uncomb.indexOf("CMD(") + "CMD(".length());

					int currentLevel= 0;

					// Example: for "SBMJOB CMD(A B(C)) JOB(X)", inner is "A B(C)) JOB(X)"; "B("
					// raises the level to 1, the next ")" lowers it to 0, the following ")" is at
					// level 0 and sets uncomb to " JOB(X)", which is returned trimmed as "JOB(X)".
					for (int i= 0; i < inner.length(); i++) {

						if (inner.charAt(i) == ')')
							if (currentLevel == 0)
								uncomb= inner.substring(i + 1);
							else
								currentLevel-- ;
						else if (inner.charAt(i) == '(')
							currentLevel++ ;
					}
				}

			} catch (Exception e) {

				System.err.println("err in removeSubmitKeyWords " + s);
				e.printStackTrace();
			}

			return uncomb.trim();
		}

		private void closeDialog() {

			System.out.println("cust dial " + getSize());

			SurveyorUtilities.disposeWindow(this);
		}

		/**
		 * Only SELECTED events act, because the radio that a group selection turns off fires its
		 * own event too.
		 */
		@Override
		public void itemStateChanged(ItemEvent event) {

			if ((event.getSource() == memberRadio && event.getStateChange() == ItemEvent.SELECTED)
					|| (event.getSource() == memberFileRadio && event.getStateChange() == ItemEvent.SELECTED)) {

				memberAttributeCombo.setEnabled(true);
				objectAttributeCombo.setEnabled(true);

				// The listener is removed while the type is forced to "*FILE   " (with the
				// trailing spaces as written), so the attribute list is loaded once, with member
				// attributes, not for the object type.
				objectTypeCombo.removeItemListener(this);
				objectTypeCombo.setSelectedItem("*FILE   ");
				objectTypeCombo.setEnabled(false);

				objectAttributeCombo.updateSourceTypes(true, "member attributes", false, "*ALL");
				objectTypeCombo.addItemListener(this);
			} else if (event.getSource() == ifsRadio && event.getStateChange() == ItemEvent.SELECTED) {

				objectTypeCombo.setEnabled(false);
				objectAttributeCombo.setEnabled(false);
				memberAttributeCombo.setEnabled(false);
			} else if (event.getSource() == objectRadio && event.getStateChange() == ItemEvent.SELECTED) {

				objectTypeCombo.setEnabled(true);
				objectAttributeCombo.setEnabled(true);
				memberAttributeCombo.setEnabled(false);
			}

			// Separate from the radio checks above: a new object type reloads the attribute
			// choices for that type.
			if (event.getSource() == objectTypeCombo && event.getStateChange() == ItemEvent.SELECTED)
				objectAttributeCombo.updateSourceTypes(true, (String) objectTypeCombo.getSelectedItem(), false, "*ALL");

			// Choosing a system updates the one the Prompt buttons connect to.
			if (event.getSource() == systemCombo && event.getStateChange() == ItemEvent.SELECTED)
				selectSystem();
		}

		private void selectSystem() {

			String systemName= (String) systemCombo.getSelectedItem();

			// An empty name leaves the current system unchanged.
			if (systemName.length() != 0)
				system= main.findSystem(systemName);
		}

		private SurveyorCommand getOriginalCommand() {

			return originalCommand;
		}

		private JPanel createButtonPanel() {

			JPanel p= ButtonFactory.createButtonPanel();

			okButton= ButtonFactory.createOkButton(this);
			p.add(okButton);

			if (!mode.equals("View")) {

				cancelButton= ButtonFactory.createCancelButton(this);
				p.add(cancelButton);
			} else
				okButton.setActionCommand("Cancel");

			return p;
		}

		@Override
		public JButton getDefaultButton() {

			return null;
		}

		@Override
		public String getTitle() {

			return mode + " Custom Command";
		}

		@Override
		public void handleKey(KeyEvent e, Component origin) {

			switch (e.getKeyCode()) {

			// Enter always clicks OK, whatever has focus.
			case KeyEvent.VK_ENTER:
				okButton.doClick();
				break;

			case KeyEvent.VK_ESCAPE:
				/* In View mode there is no cancel button; the OK button cancels */
				if (cancelButton != null)
					cancelButton.doClick();
				else
					okButton.doClick();
				break;

			case KeyEvent.VK_F4:
				
				// F4 prompts whichever text area has focus and does nothing otherwise.
				if (commandField.hasFocus())
					promptButton.doClick();
				
				else if (submitField.hasFocus())
					promptSubmitButton.doClick();
				
				break;
			}
		}

		private CommandManagerPanel owner;
		private String mode;

		/**
		 * Package-visible so PromptTask can reach the connection manager.
		 */
		Main main;
		/**
		 * Null until a system is given or chosen; PromptTask reads it to connect and to title the
		 * prompter.
		 */
		VDSystem system;

		private SurveyorCommand originalCommand;

		private InputTextField commandNameField;
		/**
		 * Package-visible so PromptTask can write the prompted command back.
		 */
		PopupTextArea commandField;
		/**
		 * Holds submit parameters only, without "SBMJOB" or CMD(...).
		 */
		PopupTextArea submitField;
		EditableComboBox memberAttributeCombo;
		ObjectTypeComboBox objectTypeCombo;
		SourceTypeComboBox objectAttributeCombo;
		private JCheckBox promptCheckBox;

		JRadioButton ifsRadio;
		private JRadioButton objectRadio;
		JRadioButton memberRadio;
		JRadioButton memberFileRadio;

		private JButton okButton, cancelButton;
		private JButton promptButton, promptSubmitButton, wizardButton;

		private JComboBox systemCombo;

		/**
		 * Lets onActivated preselect the system once.
		 */
		boolean firstShow= true;
	}
