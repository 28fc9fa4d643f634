/*
 * Lets the user pick where file-editor auditing goes (nowhere, an output queue or a database file)
 * and how detailed it is, and turns those choices into one string whose separator character stands
 * for audit types 0 to 5. setAuditValues splits such a string into the radio buttons and text
 * fields, and getAuditSelection rebuilds it using the same Auditor.parseAuditType and separatorFor
 * mapping. itemStateChanged keeps each control's enabled state in line with the current selection.
 * The useDefaultValues flag changes how type 0 is both shown and returned.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class AuditOptionsPanel extends JPanel implements ActionListener, ItemListener {
	
	
	JRadioButton noneButton;
	JRadioButton spooledFileButton;
	JRadioButton databaseFileButton;
	JRadioButton recordLevelButton;
	JRadioButton fieldLevelButton;
	
	JRadioButton showAllFieldsButton;
	JRadioButton showChangedFieldsButton;
	
	InputTextField outputQueueField;
	InputTextField databaseFileField;
	InputTextField libraryField;
	
	JButton outputQueueBrowseButton;
	JButton libraryBrowseButton;
	
	JLabel databaseFileLabel;
	JLabel libraryLabel;
	JLabel outputQueueLabel;
	
	
	Main main;
	VDSystem system;
	
	/**
	 * When true, a type 0 target is shown as a blank output queue by setAuditValues, and
	 * getAuditSelection returns "*DEFAULT" for it instead of the typed text.
	 */
	boolean useDefaultValues = false;

	public AuditOptionsPanel(Main main, VDSystem system) {
		
		this.main = main;
		this.system = system;
		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		add(createTabs());
		
	}
	
	private JTabbedPane createTabs() {
		
		JPanel auditPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = null;
		Insets insets = new Insets(3,3,3,3);
		auditPanel.setLayout(gbl);
		
		
		noneButton = new JRadioButton("None");
		noneButton.addItemListener(this);
		spooledFileButton = new JRadioButton("Spooled File Auditor");
		spooledFileButton.addItemListener(this);
		databaseFileButton = new JRadioButton("Database File Auditor");
		databaseFileButton.addItemListener(this);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(noneButton);bg.add(spooledFileButton);bg.add(databaseFileButton);
		
		//Components for Spooled file audit
		outputQueueLabel = new JLabel("Output Queue:");
		outputQueueField = new InputTextField(21); 
				outputQueueField.setMaximumLength(21);
				outputQueueField.setColumns(21);
				outputQueueField.setCharacterType(1);
		
		outputQueueBrowseButton = new JButton(Main.resources.browseIcon);
		outputQueueBrowseButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(outputQueueField, outputQueueBrowseButton));
		// This command string must match the one compared in actionPerformed, or the browse button
		// does nothing.
		outputQueueBrowseButton.setActionCommand("Select Output Queue");
		outputQueueBrowseButton.setToolTipText("Browse Output Queues");
		outputQueueBrowseButton.addActionListener(this);
		
		
		//Components for Database file Audit
		databaseFileLabel = new JLabel("Database File:");
		libraryLabel = new JLabel("Library:");
		
		databaseFileField = new InputTextField();
		databaseFileField = new InputTextField(10);
				databaseFileField.setMaximumLength(10);
				databaseFileField.setColumns(10);
				databaseFileField.setCharacterType(1);
		libraryField = new InputTextField();
		libraryField = new InputTextField(10);
				libraryField.setMaximumLength(10);
				libraryField.setColumns(10);
				libraryField.setCharacterType(1);
		
		libraryBrowseButton = new JButton(Main.resources.browseIcon);
		libraryBrowseButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(databaseFileField, libraryBrowseButton));
		// Paired with the "Select Library" branch of actionPerformed.
		libraryBrowseButton.setActionCommand("Select Library");
		libraryBrowseButton.setToolTipText("Browse Libraries");
		libraryBrowseButton.addActionListener(this);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 0; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		// REMAINDER lets the None button fill the whole first row, so the two target rows below
		// line up their label, field and browse columns from column 1 on.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0f;
		gbl.setConstraints(noneButton,gbc);
		auditPanel.add(noneButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 1; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(spooledFileButton,gbc);
		auditPanel.add(spooledFileButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 1; gbc.gridy = 1; gbc.insets = insets; 
		gbl.setConstraints(outputQueueLabel,gbc);
		auditPanel.add(outputQueueLabel);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 2; gbc.gridy = 1; gbc.insets = insets;
		// The queue field spans columns 2 to 4, which are shared by file field, library label and
		// library field on the next row, so the browse buttons of both rows sit in column 5.
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(outputQueueField,gbc);
		auditPanel.add(outputQueueField);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 5; gbc.gridy = 1; gbc.insets = insets;
		gbl.setConstraints(outputQueueBrowseButton,gbc);
		auditPanel.add(outputQueueBrowseButton);
		
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 2; gbc.insets = insets; 
		gbl.setConstraints(databaseFileButton,gbc);
		auditPanel.add(databaseFileButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 1; gbc.gridy = 2; gbc.insets = insets; 
		gbl.setConstraints(databaseFileLabel,gbc);
		auditPanel.add(databaseFileLabel);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 2; gbc.gridy = 2; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0f;
		gbl.setConstraints(databaseFileField,gbc);
		auditPanel.add(databaseFileField);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 3; gbc.gridy = 2; gbc.insets = insets; 
		gbc.weightx = 1.0f;
		gbl.setConstraints(libraryLabel,gbc);
		auditPanel.add(libraryLabel);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 4; gbc.gridy = 2; gbc.insets = insets; 
		gbl.setConstraints(libraryField,gbc);
		auditPanel.add(libraryField);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 5; gbc.gridy = 2; gbc.insets = insets;  gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(libraryBrowseButton,gbc);
		auditPanel.add(libraryBrowseButton);
		
		JPanel auditOptionsPanel = new JPanel(gbl);
		// Only constraints built after this line get the smaller vertical insets; the earlier
		// constraints still point to the first Insets object.
		insets = new Insets(0,3,0,3);
		
		
		fieldLevelButton = new JRadioButton("Field Level Auditing");
		// Field level starts out selected, so the show-fields pair below begins enabled and
		// getAuditSelection can pick type 0, 1, 3 or 4 without user action.
		fieldLevelButton.setSelected(true);
		fieldLevelButton.addItemListener(this);
		recordLevelButton = new JRadioButton("Record Level Auditing");
		recordLevelButton.addItemListener(this);
		
		bg = new ButtonGroup();
		bg.add(fieldLevelButton);bg.add(recordLevelButton);
		
		
		
		showAllFieldsButton = new JRadioButton("Show all Fields");
		showChangedFieldsButton = new JRadioButton("Show only changed Fields");
		// Together with the field-level default, a spooled selection with no other changes encodes
		// as type 1 (changed fields only).
		showChangedFieldsButton.setSelected(true);
		
		bg = new ButtonGroup();
		bg.add(showAllFieldsButton);bg.add(showChangedFieldsButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 0; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0f;
		gbl.setConstraints(recordLevelButton,gbc);
		auditOptionsPanel.add(recordLevelButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 1; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(fieldLevelButton,gbc);
		auditOptionsPanel.add(fieldLevelButton);
		
		JLabel indentLabel = new JLabel("      ");
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 2; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(indentLabel,gbc);
		auditOptionsPanel.add(indentLabel);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 1; gbc.gridy = 2; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(showAllFieldsButton,gbc);
		auditOptionsPanel.add(showAllFieldsButton);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 0; gbc.gridy = 3; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(indentLabel,gbc);
		auditOptionsPanel.add(indentLabel);
		
		gbc = new GridBagConstraints(); 
		gbc.gridx = 1; gbc.gridy = 3; gbc.insets = insets; gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(showChangedFieldsButton,gbc);
		auditOptionsPanel.add(showChangedFieldsButton);
		
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFont(Main.getFontFor(this));
		tabbedPane.addTab("Audit Type", auditPanel);
		tabbedPane.addTab("Audit Options", auditOptionsPanel);
		
		
		return tabbedPane;
	}
	
	/**
	 * Sets every control to the same state whatever is selected; call enableForSelection
	 * afterwards to bring back the selection-dependent enabling.
	 */
	public void setFieldsEnabled(boolean value) {
		noneButton.setEnabled(value);
		spooledFileButton.setEnabled(value);
		databaseFileButton.setEnabled(value);
		
		recordLevelButton.setEnabled(value);
		fieldLevelButton.setEnabled(value);
		
		showAllFieldsButton.setEnabled(value);
		showChangedFieldsButton.setEnabled(value);
		
		databaseFileField.setEnabled(value);
		libraryField.setEnabled(value);
		libraryBrowseButton.setEnabled(value);
		outputQueueBrowseButton.setEnabled(value);
		outputQueueField.setEnabled(value);
		
		databaseFileLabel.setEnabled(value);
		libraryLabel.setEnabled(value);
		outputQueueLabel.setEnabled(value);
	}
	
	/**
	 * Expects a string in the format getAuditSelection produces. For example, "LIB1<AUDF" parses
	 * as type 4: the database button is selected, field level and changed fields are chosen,
	 * library shows "LIB1" and file shows "AUDF".
	 */
	public void setAuditValues(boolean hasAudit, String writeTo) {
		int type = Auditor.parseAuditType(writeTo);  
		
		selectOption(hasAudit,type);
		
		// Type 0 also covers an empty or null writeTo, because parseAuditType returns 0 for these.
		if(type == 0) {
			if(useDefaultValues)
				outputQueueField.setText("");
			else
				outputQueueField.setText(writeTo);
		} else if(type == 1) {
			// The stored separator is turned back into '/' for display, e.g. "QGPL(PRT01" becomes
			// "QGPL/PRT01"; getAuditSelection reverses this.
			outputQueueField.setText(writeTo.replace(Auditor.separatorFor(1),'/'));
		} else if(type == 2) {
			outputQueueField.setText(writeTo.replace(Auditor.separatorFor(2),'/'));
		} else if(type == 3) {
			// parseAuditType gave type 3 only because '>' occurs in writeTo, so indexOf cannot
			// return -1 here; text after the first separator is the file, text before it is the
			// library.
			databaseFileField.setText(writeTo.substring(writeTo.indexOf(Auditor.separatorFor(3))+1));
			libraryField.setText(writeTo.substring(0,writeTo.indexOf(Auditor.separatorFor(3))));
		} else if(type == 4) {
			databaseFileField.setText(writeTo.substring(writeTo.indexOf(Auditor.separatorFor(4))+1));
			libraryField.setText(writeTo.substring(0,writeTo.indexOf(Auditor.separatorFor(4))));
		} else if(type == 5) {
			databaseFileField.setText(writeTo.substring(writeTo.indexOf(Auditor.separatorFor(5))+1));
			libraryField.setText(writeTo.substring(0,writeTo.indexOf(Auditor.separatorFor(5))));
		}
	}
	
	/**
	 * setSelected fires itemStateChanged only when a button's state actually changes, and that is
	 * how the enabling follows. Types 2 and 5 leave the show-fields pair as it was, and an
	 * inactive audit leaves every option except None as it was.
	 */
	private void selectOption(boolean hasAudit, int type) {
		if(!hasAudit)
			noneButton.setSelected(true);
		else if(type == 0) {
			spooledFileButton.setSelected(true);
			fieldLevelButton.setSelected(true);
			showAllFieldsButton.setSelected(true);
		} else if(type == 1) {
			spooledFileButton.setSelected(true);
			fieldLevelButton.setSelected(true);
			showChangedFieldsButton.setSelected(true);
		} else if(type == 2) {
			spooledFileButton.setSelected(true);
			recordLevelButton.setSelected(true);
		} else if(type == 3) {
			databaseFileButton.setSelected(true);
			fieldLevelButton.setSelected(true);
			showAllFieldsButton.setSelected(true);
		} else if(type == 4) {
			databaseFileButton.setSelected(true);
			fieldLevelButton.setSelected(true);
			showChangedFieldsButton.setSelected(true);
		} else if(type == 5) {
			databaseFileButton.setSelected(true);
			recordLevelButton.setSelected(true);
		}
	}
	
	/**
	 * Returns "" when None is selected. Spooled targets keep the queue text untrimmed with '/'
	 * swapped for the type's separator, so record level on "QGPL/PRT01" gives "QGPL)PRT01".
	 * Database targets join the trimmed library and file, e.g. "LIB1" and "AUDF" at record level
	 * give "LIB1&AUDF".
	 */
	public String getAuditSelection() {
		String result = "";
		int type = 0;
		if(spooledFileButton.isSelected()) {
			if(fieldLevelButton.isSelected()) {
				if(showAllFieldsButton.isSelected())
					type=0;
				else type=1;
			} else if(recordLevelButton.isSelected())
				type=2;
			
			result = outputQueueField.getText();
			// Type 0 keeps the '/' separator, so only types 1 and 2 need the replace.
			if(type != 0)
				result = result.replace('/',Auditor.separatorFor(type));
			else if(useDefaultValues)
				result="*DEFAULT";
		} else if(databaseFileButton.isSelected()) {
			if(fieldLevelButton.isSelected()) {
				if(showAllFieldsButton.isSelected())
					type=3;
				else type=4;
			} else if(recordLevelButton.isSelected())
				type=5;
			
			// Library comes first and file second, the order setAuditValues relies on when it
			// splits at the separator.
			result = libraryField.getText().trim()+Auditor.separatorFor(type)+databaseFileField.getText().trim();
		}
		
		return result;
	}
	
	/**
	 * Reads the choice after show returns; a null name, such as from a dismissed chooser, leaves
	 * the library field unchanged.
	 */
	private void browseLibraries() {
		LibraryChooser libChooser = new LibraryChooser(main, system);
		libChooser.show(this);
		String libName = libChooser.getSelectedLibraryName();
		if(libName != null) 
			libraryField.setText(libName);
		
	}
	
	/**
	 * Like browseLibraries: the field is overwritten only when the chooser returns a non-null
	 * path.
	 */
	private void browseOutputQueues() {
		OutputQueueChooser oqChooser = new OutputQueueChooser(main, system, null);
		oqChooser.choose(this);
		String outqName = oqChooser.getSelectedPath();
		if(outqName != null) {
			outputQueueField.setText(outqName);
		}
	}
	
	public void selectNoAudit() {
		noneButton.setSelected(true);
	}
	
	public boolean isNoAuditSelected() {
		return noneButton.isSelected();
	}

	/**
	 * Restores enabling after setFieldsEnabled: labels and the three target buttons are always
	 * enabled, and the rest depends on which target is selected. At most one of the three branches
	 * below applies, because the target buttons share one ButtonGroup.
	 */
	public void enableForSelection() {
		noneButton.setEnabled(true);
		
		databaseFileLabel.setEnabled(true);
		libraryLabel.setEnabled(true);
		outputQueueLabel.setEnabled(true);
		
		
		if(noneButton.isSelected()) {
			disableForNone();
		}
		
		spooledFileButton.setEnabled(true);
		if(spooledFileButton.isSelected()) {
			enableForSpooledFile();
		}
		
		databaseFileButton.setEnabled(true);
		if(databaseFileButton.isSelected()) {
			enableForDatabaseFile();
		}
		
	}
	
	/**
	 * Leaves labels and the three target buttons alone, so the user can still choose a target and
	 * get out of None.
	 */
	private void disableForNone() {
		
		recordLevelButton.setEnabled(false);
		fieldLevelButton.setEnabled(false);
		showAllFieldsButton.setEnabled(false);
		showChangedFieldsButton.setEnabled(false);
		
		databaseFileField.setEnabled(false);
		libraryField.setEnabled(false);
		libraryBrowseButton.setEnabled(false);
		outputQueueField.setEnabled(false);
		outputQueueBrowseButton.setEnabled(false);
	}
	
	/**
	 * The show-fields pair is enabled only under field level. With record level selected it keeps
	 * whatever state it had, which the record-level item event set to disabled.
	 */
	private void enableForSpooledFile() {
		outputQueueField.setEnabled(true);
		outputQueueBrowseButton.setEnabled(true);
		databaseFileField.setEnabled(false);
		libraryField.setEnabled(false);
		libraryBrowseButton.setEnabled(false);
		
		
		recordLevelButton.setEnabled(true);
		fieldLevelButton.setEnabled(true);
		if(fieldLevelButton.isSelected()) {
			showAllFieldsButton.setEnabled(true);
			showChangedFieldsButton.setEnabled(true);
		}
	}
	
	/**
	 * Mirror of enableForSpooledFile: the database fields are enabled and the queue controls
	 * disabled.
	 */
	private void enableForDatabaseFile() {
		outputQueueField.setEnabled(false);
		outputQueueBrowseButton.setEnabled(false);
		databaseFileField.setEnabled(true);
		libraryField.setEnabled(true);
		libraryBrowseButton.setEnabled(true);
		
		recordLevelButton.setEnabled(true);
		fieldLevelButton.setEnabled(true);
		if(fieldLevelButton.isSelected()) {
			showAllFieldsButton.setEnabled(true);
			showChangedFieldsButton.setEnabled(true);
		}
	}
	
	/**
	 * selectNoAudit runs last so that, when None becomes newly selected, its item event disables
	 * the option controls that were just reset.
	 */
	public void reset() {
		outputQueueField.setText("");
		databaseFileField.setText("");
		libraryField.setText("");
		
		fieldLevelButton.setSelected(true);
		showChangedFieldsButton.setSelected(true);
		
		selectNoAudit();
	}
	
	/**
	 * Returns true when the input is invalid. Only the first failing check shows a message.
	 */
	public boolean validateInput() {
		boolean error = false;
		
		if(spooledFileButton.isSelected()) {
			if(outputQueueField.getText().trim().length() > 0) {
				String oqs = outputQueueField.getText();
				// The '/' must appear and sit at index 10 or lower: "QGPL/PRT01" (index 4) passes,
				// while "ABCDEFGHIJK/Q" (index 11) or a name without '/' is rejected.
				if(oqs.indexOf('/') == -1 || oqs.indexOf('/') > 10) {
					MessageDialogs.showMessage(this,"File Editor Audit - Invalid","Invalid OUTQ specified. The correct syntax is 'LIBRARY/OUTQ'.\nPlease enter a valid library and outq.",0);
					error = true;
				}
			} else {
				// A blank queue only shows information and is not counted as an error.
				MessageDialogs.showMessage(this,"File Editor Audit - Information","When the Output Queue is blank the user's default Output Queue is used.\nOnly Field Level Auditing - Show all Fields is allowed.",1);
					
			}
		} else if(databaseFileButton.isSelected()) {
			if(databaseFileField.getText().trim().length() == 0) {
				MessageDialogs.showMessage(this,"File Editor Audit - Invalid","Database file name must not be blank.",0);
				error = true;
			} else if(libraryField.getText().trim().length() == 0) {
				MessageDialogs.showMessage(this,"File Editor Audit - Invalid","Database file library name must not be blank.",0);
				error = true;
			} else if(libraryField.getText().startsWith("*")){
				MessageDialogs.showMessage(this,"File Editor Audit - Invalid","Database file library name cannot be a special value.",0);
				error = true;
			}
		}
		
		return error;
	}

	public void setUseDefaultValues(boolean value) {
		useDefaultValues = value;
	}
	
	/**
	 * Sends each browse button to its chooser by the action command set when it was created.
	 */
	public void actionPerformed(ActionEvent ae) {
    	String ac = ae.getActionCommand();
		
		if(ac.equals("Select Output Queue")) {
			browseOutputQueues();
		} else if(ac.equals("Select Library")) {
			browseLibraries();
		}
    }
	 public void itemStateChanged(ItemEvent e) {
	        Object src = e.getSource();
	        
	        // Only SELECTED events are handled. In a ButtonGroup the newly chosen button always
	        // sends one, so the DESELECTED event of the previous button can be ignored.
	        if(src == noneButton && e.getStateChange() == ItemEvent.SELECTED) {
	        	disableForNone();
	        } else if(src == spooledFileButton && e.getStateChange() == ItemEvent.SELECTED) {
	        	enableForSpooledFile();
	        } else if(src == databaseFileButton && e.getStateChange() == ItemEvent.SELECTED) {
	        	enableForDatabaseFile();
	        } else if(src == fieldLevelButton && e.getStateChange() == ItemEvent.SELECTED) {
	        	showAllFieldsButton.setEnabled(true);
	        	showChangedFieldsButton.setEnabled(true);
	        } else if(src == recordLevelButton && e.getStateChange() == ItemEvent.SELECTED) {
	        	showAllFieldsButton.setEnabled(false);
	        	showChangedFieldsButton.setEnabled(false);
	        }
	 }
}
