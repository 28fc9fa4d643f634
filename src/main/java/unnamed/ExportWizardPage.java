/*
 * Builds the first step of an export wizard and keeps its Swing controls in step with an
 * ExportSpecification. The constructor assigns main, controller and specification before building
 * the source and destination sections, because the builders read them, and wires listeners last,
 * ending with a load of the specification into the controls. Edits flow back by two routes: the
 * item listeners and the browse dialogs write location and destination straight into the
 * specification, while saveSpecification copies the remaining source fields and the format when
 * called. validateDestination checks source and destination, reports problems in dialogs, and may
 * open the browse dialog itself when no path is set.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.ifs.IFSFileFormat;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener for the buttons, combo, check box and radio buttons, and dispatches in
 * actionPerformed and itemStateChanged by comparing the event source.
 */
public class ExportWizardPage extends BasePanel implements ActionListener, ItemListener {

	/**
	 * Created by createDatabaseFilePanel in every mode, so the source getters used by validation,
	 * browsing and the SQL wizard have a panel to read even when the read-only info panel is what
	 * is displayed.
	 */
	protected ObjectBrowserPanel sourcePanel = null;
	protected JCheckBox customQueryCheckBox = null;
	protected SqlEditorPane queryEditor = null;
	protected JButton sqlWizardButton = null;
	protected FileFormatComboBox fileFormatCombo = null;
	protected LocationPanel destinationPanel = null;

	protected Main main = null;
	protected ExportWizard controller = null;
	protected ExportSpecification specification = null;

	/**
	 * One filter per export file type, built once in the constructor; getDefaultFileFilter picks
	 * among them and adjustDestinationPath uses the delimited and HTML ones to test existing
	 * extensions.
	 */
	protected ExtensionFileFilter defaultFilter = null;
	protected ExtensionFileFilter htmlFilter = null;
	protected ExtensionFileFilter xmlFilter = null;
	protected ExtensionFileFilter xlsFilter = null;
	protected ExtensionFileFilter xlsxFilter = null;
	protected ExtensionFileFilter textFilter = null;

	public ExportWizardPage(Main main, ExportWizard controller, ExportSpecification specification) {
		super();
		setName("Export Wizard - [Step #1]");
		setLayout(new BorderLayout(10, 10));

		defaultFilter = FileType.EXPORT_DELIMITED.createFileFilter();
		htmlFilter = FileType.HTML.createFileFilter();
		xmlFilter = FileType.XML.createFileFilter();
		xlsFilter = FileType.XLS.createFileFilter();
		xlsxFilter = FileType.XLSX.createFileFilter();
		textFilter = FileType.TEXT.createFileFilter();

		// These must be set before the builders below run: createSourcePanel reads the
		// specification and main, and createDestinationPanel reads the specification, the
		// controller and main.
		this.main = main;
		this.controller = controller;
		this.specification = specification;

		add(createSourcePanel(), BorderLayout.CENTER);
		add(createDestinationPanel(), BorderLayout.SOUTH);

		// Runs last because it attaches listeners to controls that both builders create and then
		// fills them through loadSpecification.
		registerListeners();
	}

	/**
	 * Replaces the specification and repopulates every control from it; from then on the listeners
	 * and browse dialogs write into the new object.
	 */
	public void setSpecification(ExportSpecification specification) {
		this.specification = specification;
		loadSpecification();
	}

	/**
	 * Copies the specification into the controls, in the order system, file fields, query, format,
	 * destination.
	 */
	public void loadSpecification() {
		// With no stored system name the system selection is left alone, but the file fields below
		// are still loaded.
		if (specification.getSurveyorSystemName() != null) {
			VDSystem sys = main.findSystem(specification.getSurveyorSystemName());
			if (sys != null) {
				// In open mode "O" the system is checked against the source combo before
				// selection; on failure the exception's own system, when it carries one, is
				// selected instead and a warning is shown.
				if ("O".equals(controller.getOpenMode())) {
					try {
						//validates that this is a valid system before attempting to assign to the list
						SurveyorUtilities.validateSystem(sourcePanel.getSystemCombo(), sys, SystemException.SOURCE_LABEL);
						sourcePanel.setSelectedSystem(sys);
					} catch (SystemException e) {
						if (e.getSystem() != null) {
							sourcePanel.setSelectedSystem(e.getSystem());
						}
						e.showWarning(this, false);
					}
				} else {
					sourcePanel.setSelectedSystem(sys);
				}
			} else {
				try {
					// The returned value is discarded; any SystemException it throws for the
					// unknown name is shown as a warning.
					SurveyorUtilities.findSystemByName(specification.getSurveyorSystemName());
				} catch (SystemException e) {
					e.showWarning(this, false);
				}
			}
		}
		sourcePanel.setLibraryName(specification.getMainFile().getLibrary());
		sourcePanel.setFileName(specification.getMainFile().getFileName());
		sourcePanel.setMemberName(specification.getMainFile().getMember());
		customQueryCheckBox.setSelected(specification.isCustomQuery());
		// The wizard button is set explicitly; the editor's enabled and editable state follows
		// through itemStateChanged, which fires only if setSelected actually changed the check
		// box.
		sqlWizardButton.setEnabled(customQueryCheckBox.isSelected());
		queryEditor.setText(specification.getQuery());

		// FLAT is never passed to setFormat; it selects the combo's first entry instead.
		if (specification.getFileFormat() != ImportExportFileFormat.FLAT) {
			fileFormatCombo.setFormat(specification.getFileFormat());
		} else {
			fileFormatCombo.setSelectedIndex(0);
		}

		if (specification.getLocation() == Location.Workstation) {
			destinationPanel.getWorkstationButton().setSelected(true);
			destinationPanel.getPathField().setText(specification.getDestination());
		} else {
			// Any location other than Workstation, Clipboard included, selects the IFS button and
			// goes through ensureIfsSystem, which may rewrite the stored IFS system name before
			// the path is shown as system:destination.
			destinationPanel.getIfsButton().setSelected(true);
			ensureIfsSystem();
			destinationPanel.getPathField().setText(specification.getIFSSystemName() + ":" + specification.getDestination());
		}
	}

	/**
	 * Writes the source fields back only in mode 0, where the editable database-file panel is the
	 * one displayed; the file format is saved in every mode. Location and destination are not
	 * written here because itemStateChanged and browseDestination already store them as the user
	 * acts.
	 */
	public void saveSpecification() {
		if (specification.getExportWizardMode() == 0) {
			specification.setSurveyorSystemName(sourcePanel.getSelectedSystem().getSystem());
			specification.getMainFile().setLibrary(sourcePanel.getLibraryName());
			specification.getMainFile().setObjectName(sourcePanel.getFileName());
			specification.getMainFile().setMember(sourcePanel.getMemberName());
			specification.setCustomQuery(customQueryCheckBox.isSelected());
			specification.setQuery(queryEditor.getText());
		}
		specification.setFileFormat(fileFormatCombo.getFormat());
	}

	/**
	 * The destination radio buttons are not registered here; createDestinationPanel gives them
	 * their item listeners when it builds them.
	 */
	protected void registerListeners() {
		customQueryCheckBox.addItemListener(this);
		sqlWizardButton.addActionListener(this);
		destinationPanel.getBrowseButton().addActionListener(this);
		fileFormatCombo.addActionListener(this);

		// The path field becomes read-only, so its text changes only through browseDestination and
		// loadSpecification.
		destinationPanel.getPathField().setEditable(false);

		loadSpecification();
	}

	private JPanel createSourcePanel() {
		// Outside mode 0 the database-file widgets are still built, just not shown, so
		// sourcePanel, the check box, the wizard button and queryEditor are always assigned; the
		// read-only info panel is returned in their place.
		if (specification.getExportWizardMode() == 0) {
			return createDatabaseFilePanel();
		} else {
			createDatabaseFilePanel();
			return createSourceInfoPanel();
		}
	}

	/**
	 * Chooses the read-only summary by the specification's export function name: the two SQL
	 * result names show the query, five file-related names show system, file, library and member,
	 * and a null name with a TableExportInput shows the table description. Any other combination
	 * leaves the titled panel empty.
	 */
	private JPanel createSourceInfoPanel() {
		// This local shadows the field; the field still refers to the hidden ObjectBrowserPanel
		// built by createDatabaseFilePanel.
		JPanel sourcePanel = new JPanel(new BorderLayout());

		TitledBorder infoBorder = new TitledBorder("Source Information");
		infoBorder.setTitleFont(Main.getFontFor(this));
		sourcePanel.setBorder(infoBorder);

		if ("SQL Results".equals(specification.getDataTransferExportFunction()) || "SQL Result Page".equals(specification.getDataTransferExportFunction())) {
			sourcePanel.add(createQueryPanel(), BorderLayout.CENTER);
		} else if ("Export File/Filter".equals(specification.getDataTransferExportFunction()) || "File Editor Page".equals(specification.getDataTransferExportFunction()) || "File Editor Selected".equals(specification.getDataTransferExportFunction()) || "Export Layout".equals(specification.getDataTransferExportFunction()) || "Export Preview".equals(specification.getDataTransferExportFunction())) {
			sourcePanel.add(createSystemInfoPanel(), BorderLayout.CENTER);
		} else if (specification.getDataTransferExportFunction() == null && specification.getExportInput() instanceof TableExportInput) {
			sourcePanel.add(createTableInfoPanel(), BorderLayout.CENTER);
		}

		return sourcePanel;
	}

	private JLabel createExportTypeLabel() {
		JLabel labelTemp = new JLabel("Export Type:");
		labelTemp.setFont(Main.getFontFor(this));
		return labelTemp;
	}

	private JPanel createTableInfoPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(createExportTypeLabel());
		// The cast relies on the instanceof check in createSourceInfoPanel, which is the only
		// caller.
		if (((TableExportInput) specification.getExportInput()).isSelectedRowsOnly()) {
			panel.add(new JLabel("Export Table (Selected Rows)"));
		} else {
			panel.add(new JLabel("Export Table"));
		}
		return panel;
	}

	private JPanel createQueryPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		sourcePanel.add(createExportTypeLabel());
		sourcePanel.add(new JLabel(specification.getDataTransferExportFunction()));

		// A separate read-only editor, distinct from the queryEditor field; it only displays the
		// stored query, and saveSpecification never reads it.
		SqlEditorPane queryEditor = SqlEditorPane.createSqlEditor();
		queryEditor.setEditable(false);

		JScrollPane pane = new JScrollPane(queryEditor);
		queryEditor.setText(specification.getQuery());
		QueryPanel queryPanel = new QueryPanel(this);
		queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.PAGE_AXIS));
		queryPanel.add(pane);
		TitledBorder queryBorder = new TitledBorder("Query");
		queryBorder.setTitleFont(Main.getFontFor(this));
		queryPanel.setBorder(queryBorder);

		panel.add(sourcePanel, BorderLayout.NORTH);
		panel.add(queryPanel, BorderLayout.CENTER);
		panel.add(new JLabel(" "), BorderLayout.SOUTH);

		return panel;
	}

	private JPanel createSystemInfoPanel() {
		// Labels and values are added alternately in the order export type, system, file, library,
		// member; the values are copied at build time and do not follow later specification
		// changes.
		FormPanel panel = new FormPanel(5);

		JLabel systemLabel = new JLabel("System:");
		systemLabel.setFont(Main.getFontFor(this));

		JLabel fileLabel = new JLabel("File:");
		fileLabel.setFont(Main.getFontFor(this));

		JLabel libLabel = new JLabel("Library:");
		libLabel.setFont(Main.getFontFor(this));

		JLabel memberLabel = new JLabel("Member:");
		memberLabel.setFont(Main.getFontFor(this));

		panel.add(createExportTypeLabel());
		panel.add(new JLabel(specification.getDataTransferExportFunction()));
		panel.add(systemLabel);
		panel.add(new JLabel(specification.getSurveyorSystemName()));
		panel.add(fileLabel);
		panel.add(new JLabel(specification.getMainFile().getFileName()));
		panel.add(libLabel);
		panel.add(new JLabel(specification.getMainFile().getLibrary()));
		panel.add(memberLabel);
		panel.add(new JLabel(specification.getMainFile().getMember()));

		return panel;
	}

	/**
	 * Creates the editable source widgets and stores them in fields, so it must run before
	 * registerListeners and loadSpecification use them. The check box starts unchecked, so the
	 * wizard button and editor start disabled and read-only until itemStateChanged changes them.
	 * The query panel goes in the browser's south area.
	 */
	private JPanel createDatabaseFilePanel() {
		sourcePanel = new ObjectBrowserPanel(main);
		customQueryCheckBox = new JCheckBox("Use the query below ", false);
		customQueryCheckBox.setMnemonic('U');
		sqlWizardButton = new JButton("Start SQL Wizard", Main.resources.getIcon("sqlwizard.gif"));
		sqlWizardButton.setMnemonic('Q');
		sqlWizardButton.setEnabled(customQueryCheckBox.isSelected());

		queryEditor = SqlEditorPane.createSqlEditor();
		JScrollPane pane = new JScrollPane(queryEditor);

		queryEditor.setEnabled(customQueryCheckBox.isSelected());
		queryEditor.setEditable(customQueryCheckBox.isSelected());
		queryEditor.updateEditMenu(false);

		DatabaseQueryPanel queryPanel = new DatabaseQueryPanel(this);
		queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.PAGE_AXIS));
		queryPanel.add(pane);
		TitledBorder sourceBorder = new TitledBorder("Source Database File Information");
		sourceBorder.setTitleFont(Main.getFontFor(this));
		sourcePanel.setBorder(sourceBorder);
		sourcePanel.addToLabelPanel(customQueryCheckBox);
		sourcePanel.addToFieldPanel(sqlWizardButton);
		sourcePanel.addToButtonPanel(new JLabel(" "));
		sourcePanel.addToSouth(queryPanel);

		return sourcePanel;
	}

	protected Component createDestinationPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout(5, 5));

		fileFormatCombo = FileFormatComboBox.createImportFormats();
		boolean isScript = false;
		// Outside mode 0, an export input whose getSpecs() is null drops the database format;
		// isScript then stops the SQL-editor check below from removing the item a second time.
		if (specification.getExportWizardMode() != 0) {
			if (specification.getExportInput() != null && specification.getExportInput().getSpecs() == null) {
				fileFormatCombo.removeDatabaseItem();
				isScript = true;
			}
		}

		if (!isScript && controller.getContext() != null && controller.getContext() == EditorType.SQL_EDITOR) {
			fileFormatCombo.removeDatabaseItem();
		}

		boolean boolAddClipboard = false;
		// Only modes 2 and 3 ask LocationPanel for a clipboard choice and attach a listener to it;
		// elsewhere in this class the clipboard button is null-checked before use.
		if (specification.getExportWizardMode() == 2 || specification.getExportWizardMode() == 3) {
			boolAddClipboard = true;
		}
		destinationPanel = new LocationPanel("Destination File: ", boolAddClipboard);
		destinationPanel.getWorkstationButton().addItemListener(this);
		destinationPanel.getIfsButton().addItemListener(this);
		if (boolAddClipboard) {
			destinationPanel.getClipboardButton().addItemListener(this);
		}
		// Without a Main instance the IFS choice is disabled, since IFS browsing needs main's
		// systems and connection manager.
		if (main == null) {
			destinationPanel.getIfsButton().setEnabled(false);
		}

		TitledBorder destBorder = new TitledBorder("Destination File Information");
		destBorder.setTitleFont(Main.getFontFor(this));
		topPanel.setBorder(destBorder);

		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel.add(new JLabel("File Format: "));
		comboPanel.add(fileFormatCombo);

		topPanel.add(comboPanel, BorderLayout.NORTH);
		topPanel.add(destinationPanel, BorderLayout.CENTER);

		return topPanel;
	}

	// events

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == sqlWizardButton) {
			openSqlWizard();
		} else if (src == fileFormatCombo) {
			// Next is enabled only for the seven formats listed below; any other format disables
			// it.
			ImportExportFileFormat format = fileFormatCombo.getFormat();

			if (format == ImportExportFileFormat.DELIMITED || format == ImportExportFileFormat.FIXED_WIDTH || format == ImportExportFileFormat.XML || format == ImportExportFileFormat.HTML || format == ImportExportFileFormat.XLS || format == ImportExportFileFormat.DATABASE || format == ImportExportFileFormat.XLS_2007) {
				controller.setNextEnabled(true);
			} else {
				controller.setNextEnabled(false);
			}

			// For DATABASE the destination file controls are disabled and validateDestination
			// consults the database panel instead; any other format enables them again, the
			// clipboard button too when present.
			if (format == ImportExportFileFormat.DATABASE) {
				destinationPanel.getWorkstationButton().setEnabled(false);
				destinationPanel.getIfsButton().setEnabled(false);
				destinationPanel.getBrowseButton().setEnabled(false);
				destinationPanel.getLabel().setEnabled(false);
				if (destinationPanel.getClipboardButton() != null) {
					destinationPanel.getClipboardButton().setEnabled(false);
				}
			} else {
				destinationPanel.getWorkstationButton().setEnabled(true);
				destinationPanel.getIfsButton().setEnabled(true);
				destinationPanel.getBrowseButton().setEnabled(true);
				destinationPanel.getLabel().setEnabled(true);
				if (destinationPanel.getClipboardButton() != null) {
					destinationPanel.getClipboardButton().setEnabled(true);
				}
			}
		} else if (src == destinationPanel.getBrowseButton()) {
			browseDestination();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The radio-button branches write the location only when their button becomes selected, so
		// the deselect event from the previously chosen button changes nothing.
		if (e.getSource() == customQueryCheckBox) {
			boolean isSelected = customQueryCheckBox.isSelected();
			sqlWizardButton.setEnabled(isSelected);

			queryEditor.setEnabled(isSelected);
			queryEditor.setEditable(isSelected);
		} else if (e.getSource() == destinationPanel.getClipboardButton()) {
			// controller.setAllEnabled receives false while Clipboard is selected and true again
			// once it is deselected.
			controller.setAllEnabled(!destinationPanel.getClipboardButton().isSelected());
			if (destinationPanel.getClipboardButton().isSelected()) {
				specification.setLocation(Location.Clipboard);
			}
		} else if (e.getSource() == destinationPanel.getWorkstationButton()) {
			if (destinationPanel.getWorkstationButton().isSelected()) {
				specification.setLocation(Location.Workstation);
			}
		} else if (e.getSource() == destinationPanel.getIfsButton()) {
			if (destinationPanel.getIfsButton().isSelected()) {
				specification.setLocation(Location.IFS);
			}
		}
	}

	/**
	 * Toggles only the browse button and path field; the location radio buttons keep their own
	 * state.
	 */
	public void setDestinationControlsEnabled(boolean enabled) {
		destinationPanel.getBrowseButton().setEnabled(enabled);
		destinationPanel.getPathField().setEnabled(enabled);
	}

	/**
	 * Opens a workstation chooser when that radio button is selected and an IFS chooser otherwise;
	 * on approval it stores location and destination in the specification and shows the result in
	 * the path field. With member *ALL both choosers ask for a directory instead of a file.
	 */
	protected void browseDestination() {
		if (destinationPanel.getWorkstationButton().isSelected()) {
			JFileChooser fileChooser = new JFileChooser();
			if ("*ALL".equals(sourcePanel.getMemberName())) {
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setDialogTitle("Select Destination Directory");
			} else {
				fileChooser.setSelectedFile(getDefaultDestinationFile());
				fileChooser.setDialogTitle("Select Destination File");
				fileChooser.setFileFilter(getDefaultFileFilter());
			}

			int ok = fileChooser.showDialog(this, "Select");
			if (ok == JFileChooser.APPROVE_OPTION) {
				String fileName = fileChooser.getSelectedFile().getAbsolutePath();
				// The extension is enforced only while one of the ExtensionFileFilters is still
				// the chooser's filter, not with the chooser's own accept-all filter.
				if (fileChooser.getFileFilter() instanceof ExtensionFileFilter) {
					fileName = adjustDestinationPath(fileName);
				}

				specification.setLocation(Location.Workstation);
				specification.setDestination(fileName);
				destinationPanel.getPathField().setText(fileName);
			}

		} else {
			IfsFileChooserDialog fileChooser = new IfsFileChooserDialog(main);

			if ("*ALL".equals(sourcePanel.getMemberName())) {
				fileChooser.setDialogTitleText("Select Destination Directory");
				fileChooser.setMode(2);
			} else {
				fileChooser.setDialogTitleText("Select Destination File");
				// Only the pattern of the format's default filter is offered, labelled with the
				// export type's description.
				fileChooser.addFileFilter(getExportType().getDescription(), getDefaultFileFilter().getFilterPattern());
			}

			VDSystem destSystem = null;
			// A stored IFS system is preferred; if it is unknown, fails validation, or no name is
			// stored, the source system is used.
			if (specification.getIFSSystemName() != null) {
				destSystem = main.findSystem(specification.getIFSSystemName());
				if (destSystem != null) {
					try {
						SurveyorUtilities.validateSystem(sourcePanel.getSystemCombo(), destSystem, SystemException.DESTINATION_LABEL);
					} catch (SystemException e) {
						destSystem = sourcePanel.getSelectedSystem();
					}
				} else {
					destSystem = sourcePanel.getSelectedSystem();
				}
			} else {
				destSystem = sourcePanel.getSelectedSystem();
			}

			fileChooser.setSelectedSystem(destSystem);
			// Dereferences main, so this branch needs a Main instance; the starting location comes
			// from getDefaultIfsFile on the chosen system's AS400.
			fileChooser.setCurrentDirectory(getDefaultIfsFile(main.connectionManager.getAS400(destSystem)));
			if (specification != null && (specification.getIfsFileFormat() == IFSFileFormat.ASCII || specification.getIfsFileFormat() == IFSFileFormat.EBCDIC)) {
				fileChooser.setFormat(specification.getIfsFileFormat());
			}
			int ok = fileChooser.showSaveDialogWithText(this, "Select", 'S');
			// The IFS dialog reports approval as 1 rather than a JFileChooser constant.
			if (ok == 1) {
				IFSFile file = fileChooser.getSelectedFile();
				String fileName = null;
				// As in the workstation branch, the extension is adjusted only when a pattern
				// filter was kept.
				if (fileChooser.hasSelectedPatterns()) {
					fileName = adjustDestinationPath(file.getAbsolutePath());
				} else {
					fileName = file.getAbsolutePath();
				}
				specification.setLocation(Location.IFS);
				// The stored IFS system comes from the selected file's own AS400 through the
				// connection manager, not from destSystem.
				specification.setIFSSystemName(main.connectionManager.getSystemForAS400(file.getSystem()).getSystem());
				specification.setDestination(fileName);
				specification.setIfsFileFormat(fileChooser.getFormat());
				// Shown as system:path; getDefaultIfsFile later strips everything before the first
				// ":/" to recover the path.
				destinationPanel.getPathField().setText(specification.getIFSSystemName() + ":" + fileName);
			}
		}
	}

	/**
	 * Reuses the path field's text when its parent directory exists; otherwise builds a name under
	 * Main.exportDir and appends the format's dotted extension. For example a blank field, or a
	 * bare "orders.csv" whose getParentFile() is null, both lead to a generated name.
	 */
	protected File getDefaultDestinationFile() {
		File def = null;
		String tmp = null;
		boolean adjust = false;

		if (destinationPanel.getPathField().getText().trim().length() > 0) {
			def = new File(destinationPanel.getPathField().getText());
			if (def.getParentFile() == null || !def.getParentFile().exists()) {
				adjust = true;
			}
		} else {
			adjust = true;
		}

		if (adjust) {
			File base = new File(Main.exportDir);
			String nm = null;
			// The export layout name is used only when preferences ask for it and the
			// specification has one; a null name falls through to the preferred name format built
			// from file, library and member.
			if (Main.prefs.isExportLayoutNameDefault()) {
				nm = specification.getExportLayoutName();
			}
			if (nm == null) {
				NameFormat format = NameFormat.fromDisplayName(Main.prefs.getExportDefaultFileNameFormat());
				String name = sourcePanel.getFileName();
				// Quoted identifiers are unquoted first; an empty file name is passed to the name
				// format unchanged.
				if (name.length() > 0) {
					name = SqlTypeUtil.unquoteIdentifier(name);
				}
				nm = format.buildName(name, sourcePanel.getLibraryName(), sourcePanel.getMemberName());
			}
			File temp = new File(base, nm);
			// The dotted extension is appended to whatever nm holds, even if nm already ends in
			// one.
			tmp = temp.getAbsolutePath() + getExportType().getDottedExtension();
			def = new File(tmp);
		}

		return def;
	}

	/**
	 * Derives the IFS chooser's starting path from the path field. Text containing ":\" is treated
	 * as a workstation path and replaced by a generated name; text with ":/" keeps only the part
	 * from the slash. Example: "SYS1:/home/out.csv" gives pos 4, so tmp becomes "/home/out.csv".
	 */
	protected IFSFile getDefaultIfsFile(AS400 system) {
		String tmp = "";
		boolean adjust = false;

		if (destinationPanel.getPathField().getText().trim().length() > 0) {
			tmp = destinationPanel.getPathField().getText().trim();
			if (tmp.indexOf(":\\") != -1) {
				adjust = true;
			} else {
				int pos = tmp.indexOf(":/");
				if (pos != -1) {
					tmp = tmp.substring(pos + 1);
				}
			}
		} else {
			adjust = true;
		}

		if (adjust) {
			String name = sourcePanel.getFileName();
			if (name.length() > 0) {
				name = SqlTypeUtil.unquoteIdentifier(name);
			} else {
				name = "untitled";
			}
			tmp = name;
			tmp = tmp + getExportType().getDottedExtension();
		}

		// Any result without a leading slash gets one, so a generated "ORDERS" plus extension, or
		// a relative "out/a.txt", becomes absolute ("/out/a.txt").
		if (!tmp.startsWith("/")) {
			tmp = '/' + tmp;
		}

		return new IFSFile(system, tmp);
	}

	/**
	 * Maps the combo's current format to a FileType, which supplies extensions and chooser
	 * descriptions.
	 */
	private FileType getExportType() {
		return FileType.fromFormat(fileFormatCombo.getFormat());
	}

	/**
	 * Falls back to the delimited filter for every format not listed, DELIMITED itself and
	 * DATABASE included.
	 */
	private ExtensionFileFilter getDefaultFileFilter() {
		if (fileFormatCombo.getFormat() == ImportExportFileFormat.HTML) {
			return htmlFilter;
		} else if (fileFormatCombo.getFormat() == ImportExportFileFormat.XML) {
			return xmlFilter;
		} else if (fileFormatCombo.getFormat() == ImportExportFileFormat.XLS) {
			return xlsFilter;
		} else if (fileFormatCombo.getFormat() == ImportExportFileFormat.XLS_2007) {
			return xlsxFilter;
		} else if (fileFormatCombo.getFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			return textFilter;
		}
		return defaultFilter;
	}

	/**
	 * For DELIMITED and HTML the extension is added only when the path does not already match the
	 * filter, so a path the filter accepts is kept as is; every other format goes through
	 * withExtension unconditionally.
	 */
	private String adjustDestinationPath(String path) {
		if (fileFormatCombo.getFormat() == ImportExportFileFormat.DELIMITED) {
			if (!defaultFilter.matchesExtension(path)) {
				path = FileType.EXPORT_DELIMITED.withExtension(path);
			}
		} else if (fileFormatCombo.getFormat() == ImportExportFileFormat.HTML) {
			if (!htmlFilter.matchesExtension(path)) {
				path = FileType.HTML.withExtension(path);
			}
		} else {
			path = getExportType().withExtension(path);
		}
		return path;
	}

	/**
	 * Seeds the SQL wizard with a DBTable only when both file and library are non-empty, otherwise
	 * passes null; the wizard receives queryEditor itself rather than its text.
	 */
	protected void openSqlWizard() {
		String fileName = sourcePanel.getFileName();
		String library = sourcePanel.getLibraryName();

		DBTable table = null;
		if (fileName.length() > 0 && library.length() > 0) {
			table = new DBTable();
			table.setTableName(fileName);
			table.setTableSchema(library);
		}
		SqlWizard.showWizard(main, false, sourcePanel.getSelectedSystem(), queryEditor, table, null, this);
	}

	/**
	 * Returns the first failing message, or null when all pass. Without a custom query, library,
	 * file and member are each required; with one, SQL text is required and a blank member is set
	 * to *FIRST, the only side effect, still returning null.
	 */
	public String validateSource() {
		String message = null;

		VDSystem selectedSystem = sourcePanel.getSelectedSystem();
		String library = sourcePanel.getLibraryName();
		String file = sourcePanel.getFileName();
		String member = sourcePanel.getMemberName();
		String sql = queryEditor.getText();

		if (selectedSystem == null) {
			message = "Please select a system. ";
		} else if (!customQueryCheckBox.isSelected() && (library == null || library.trim().length() == 0)) {
			message = "Please specify a library. ";
		} else if (!customQueryCheckBox.isSelected() && (file == null || file.trim().length() == 0)) {
			message = "Please specify a file name. ";
		} else if (!customQueryCheckBox.isSelected() && (member == null || member.trim().length() == 0)) {
			message = "Please specify a member. ";
		} else if (customQueryCheckBox.isSelected() && (sql == null || sql.trim().length() == 0)) {
			message = "Please specify the SQL query or click on the \"Start SQL Wizard\" button to design your query. ";
		} else if (customQueryCheckBox.isSelected() && (member == null || member.trim().length() == 0)) {
			sourcePanel.setMemberName("*FIRST");
		}

		return message;
	}

	/**
	 * Returns true when nothing failed. The source is checked first only in mode 0, since only
	 * then are its controls on screen. For file formats, Clipboard with XLS or XLSX is rejected;
	 * otherwise an empty path opens browseDestination once and fails only if the path is still
	 * empty. For DATABASE the database panel validates only when action is "EXECUTE".
	 */
	public boolean validateDestination(String action) {
		String message = null;

		if (specification.getExportWizardMode() == 0) {
			message = validateSource();
		}

		if (message == null) {
			if (fileFormatCombo.getFormat() != ImportExportFileFormat.DATABASE) {
				// Taken only when a clipboard button exists and is selected; every other case
				// checks the path field.
				if (destinationPanel.getClipboardButton() != null && (destinationPanel.getClipboardButton() == null || destinationPanel.getClipboardButton().isSelected())) {
					if (destinationPanel.getClipboardButton() != null && destinationPanel.getClipboardButton().isSelected()) {
						if (fileFormatCombo.getFormat() == ImportExportFileFormat.XLS || fileFormatCombo.getFormat() == ImportExportFileFormat.XLS_2007) {
							message = "You cannot specify a destination of Clipboard with a File Format of Excel. ";
						}
					}
				} else {
					String destPath = destinationPanel.getPathField().getText();
					if (destPath == null || destPath.trim().length() == 0) {
						browseDestination();
						destPath = destinationPanel.getPathField().getText();
						if (destPath == null || destPath.trim().length() == 0) {
							message = "You must specify a destination file to export. ";
						}
					}
				}
			} else {
				if ("EXECUTE".equals(action)) {
					message = controller.databasePanel.validateExport();
				}
			}
		}
		if (message != null) {
			// The orphan-field message gets a confirmation instead of an error dialog; confirming
			// clears it so validation passes, while declining leaves it set so false is returned
			// with no further dialog.
			if (message == "Source file contains more fields than the target file.\nOrphan source fields must be excluded or mapped.\n\nPress Continue to automatically exclude them.") {
				if (controller.databasePanel.confirmOrphanFields(this)) {
					message = null;
				}
			} else {
				MessageDialogs.showError(this, message);
			}
		}
		return message == null;
	}

	/**
	 * Returns true when the stored IFS system name is usable or has been replaced. A validation
	 * failure carrying a substitute system stores that system's name and warns; otherwise the user
	 * is asked whether to pick another system, and a system chosen in the selector dialog becomes
	 * the new IFS name. False means the user declined or chose nothing.
	 */
	public boolean ensureIfsSystem() {
		try {
			VDSystem sys = main.findSystem(specification.getIFSSystemName());
			if (sys != null) {
				SurveyorUtilities.validateSystem(sourcePanel.getSystemCombo(),sys, SystemException.DESTINATION_LABEL);
			} else {
				// Its result is discarded; only a thrown SystemException affects the outcome.
				SurveyorUtilities.findSystemByName(specification.getIFSSystemName());
			}
			return true;
		} catch (SystemException e) {
			if (e.getSystem() != null) {
				specification.setIFSSystemName(e.getSystem().getSystem());
				e.showWarning(this, false);
				return true;
			}
			if (JOptionPane.showConfirmDialog(this, e.getMessage() + "\n\nWould you like to select a different system?", "Open Spec System Change", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				SystemSelectorPanel sysPanel = new SystemSelectorPanel(main);
				new PanelDialog(this, sysPanel, true);
				if (sysPanel.getSelectedSystem() != null) {
					specification.setIFSSystemName(sysPanel.getSelectedSystem().getSystem());
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void handleKey(KeyEvent e, Component invoker) {
		// Keys other than Escape are not handled by this page.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// bubble up the escape handling
			controller.handleKey(e, invoker);
		}
	}
}
