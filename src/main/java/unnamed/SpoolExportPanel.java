/*
 * Builds the destination half of a spooled-file export dialog and turns the user's choices into a
 * SpoolExportTarget. The constructor picks one of three layouts from context.exportMode: a details
 * panel for one spooled file, a table of several files (mode 3), or a filter panel (mode 4). Each
 * layout is followed by the shared destination panel. Browse buttons fill the path field with a
 * workstation path or a "SYSTEM:/path" IFS path and record the destination system.
 * validateDestination then snapshots the fields into exportTask, and loadFromSpec and saveToSpec
 * copy the same fields to and from context.exportSpec.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.PrintObject;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.spool.specification.AdditionalFileNameTextOption;
import com.evtenia.surveyor.spool.specification.DestinationFileFormat;
import com.evtenia.surveyor.spool.specification.FileFormat;
import com.evtenia.surveyor.spool.specification.OverwriteDestination;
import com.evtenia.surveyor.spool.specification.PDFOptions;
import com.evtenia.surveyor.spool.specification.TextOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SpoolExportPanel extends BasePanel implements ActionListener, ItemListener, TableActionListener {
	/**
	 * Lists the export file formats; getFileFormat and appendExtension read its selected text back
	 * through FileFormat.
	 */
	protected EditableComboBox fileFormatBox = null;
	/**
	 * Built only in modes 3 and 4, so getDestinationFormat returns null in every other mode.
	 */
	protected EditableComboBox destinationFormatBox = null;
	protected JButton textOptionsButton = null;
	protected LocationPanel destinationPanel = null;
	/**
	 * Borrowed from the filter panel in mode 4 and null otherwise; updateFormatLabels and
	 * itemStateChanged compare against it.
	 */
	protected JRadioButton singleFileRadio = null;
	/**
	 * Exists only in mode 4; when it is null, getOverwriteDestination reports Overwrite.
	 */
	protected JCheckBox overwriteCheckBox = null;

	protected Main app = null;
	protected ExportContext context = null;

	protected ExtensionFileFilter pdfFileFilter = null;
	protected ExtensionFileFilter textFileFilter = null;

	protected Font titleFont = null;
	/**
	 * Created on the first click of the Text button and then reused, so the values entered survive
	 * between dialog openings until reset clears it.
	 */
	protected AdditionalTextPanel additionalNameOptions = null;
	/**
	 * Rebuilt by refreshExportTask on every validateDestination call from the field values at that
	 * moment.
	 */
	protected SpoolExportTarget exportTask = null;

	private final String sourceInfoTitle = "Source Information";
	protected SpoolFilterContext spooledFileFilterPanel = null;
	/**
	 * Null while the destination is on the workstation; set from the chosen IFS file's system
	 * after a remote browse.
	 */
	protected VDSystem destinationSystem = null;

	/**
	 * Each branch builds a titled source panel before createDestinationPanel, because
	 * createTitledPanel sets titleFont and the destination border reads it. addListeners must come
	 * last, since it uses destinationPanel and fileFormatBox.
	 */
	public SpoolExportPanel(Main app, ExportContext context) {
		this.textFileFilter = FileType.TEXT.createFileFilter();
		this.pdfFileFilter = FileType.PDF.createFileFilter();
		this.app = app;
		this.context = context;
		if (context.exportMode == 3) {
			// Source Panel showing table based selection of multiple files
			this.setLayout(new GridLayout(2, 1));
			this.add(this.createSourceTablePanel());
			this.add(this.createDestinationPanel());

		} else if (context.exportMode == 4) {

			// Filter Panel with destination panel
			this.setLayout(new BorderLayout(10, 10));
			this.add(this.createFilterPanel(), BorderLayout.NORTH);
			this.add(this.createDestinationPanel(), BorderLayout.CENTER);
			this.add(new JLabel(" "), BorderLayout.SOUTH);
		} else {
			// Standard Info panel
			this.setLayout(new BorderLayout(10, 10));
			this.add(this.createSourceInfoPanel(), BorderLayout.NORTH);
			this.add(this.createDestinationPanel(), BorderLayout.CENTER);
			this.add(new JLabel(" "), BorderLayout.SOUTH);
		}
		this.addListeners();
	}

	/**
	 * The path field is read-only, so the browse dialogs are the only way to set the destination
	 * text.
	 */
	protected void addListeners() {
		this.destinationPanel.getBrowseButton().addActionListener(this);
		this.fileFormatBox.addActionListener(this);
		this.destinationPanel.getPathField().setEditable(false);
	}

	protected Component createFilterPanel() {
		JPanel panel = createTitledPanel("Filter Criteria");
		panel.add(buildSpooledFileFilter(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Copies each value of an existing context.filterContext into the new panel. When the context
	 * has none, the new panel is stored there so later code shares it.
	 */
	private SpoolFilterContext buildSpooledFileFilter() {
		this.spooledFileFilterPanel = new SpoolFilterContext(this.app, this.context.system, 1);
		if (this.context.filterContext != null) {
			this.spooledFileFilterPanel.setStatus(this.context.filterContext.getStatus());
			this.spooledFileFilterPanel.setUser(this.context.filterContext.getUser());
			this.spooledFileFilterPanel.setQueue(this.context.filterContext.getQueue());
			this.spooledFileFilterPanel.setForm(this.context.filterContext.getForm());
			this.spooledFileFilterPanel.setJob(this.context.filterContext.getJob());
			this.spooledFileFilterPanel.setUserData(this.context.filterContext.getUserData());
			this.spooledFileFilterPanel.setCopies(this.context.filterContext.getCopies());
			this.spooledFileFilterPanel.setUser(this.context.filterContext.getUser());
			this.spooledFileFilterPanel.setNumber(this.context.filterContext.getNumber());
			this.spooledFileFilterPanel.setPages(this.context.filterContext.getPages());
		}

		// In mode 4 the panel listens to the filter's radio button so the file-name format can
		// follow it.
		if (this.context.exportMode == 4) {
			this.singleFileRadio = this.spooledFileFilterPanel.getSingleFileRadio();
			this.singleFileRadio.addItemListener(this);
		}

		if (this.context.filterContext != null) {
			this.spooledFileFilterPanel.setDate(this.context.filterContext.getDate());
		}

		if (this.context.filterContext == null) {
			this.context.filterContext = this.spooledFileFilterPanel;
		}

		return this.spooledFileFilterPanel;
	}

	/**
	 * Shows details of the first spooled file only, in six label/value rows.
	 */
	protected Component createSourceInfoPanel() {
		JPanel panel = this.createTitledPanel(this.sourceInfoTitle);
		JPanel infoPanel = new JPanel(new GridLayout(6, 2, 0, 5));

		infoPanel.add(new JLabel("Spooled file name: "));
		infoPanel.add(new JLabel(this.context.spooledFiles[0].getName(), SwingConstants.LEFT));

		infoPanel.add(new JLabel("Spooled file number: "));
		infoPanel.add(new JLabel(Integer.toString(this.context.spooledFiles[0].getNumber())));

		infoPanel.add(new JLabel("Job: "));
		String job = this.context.spooledFiles[0].getJobNumber() + "/" + this.context.spooledFiles[0].getJobUser() + "/"
				+ this.context.spooledFiles[0].getJobName();
		infoPanel.add(new JLabel(job));

		// Each attribute lookup runs in its own try block, so a failure is printed and later rows
		// are still added.
		try {
			infoPanel.add(new JLabel("Output queue: "));
			String queue = SurveyorUtilities.convertIfsToQsysPath(
					this.context.spooledFiles[0].getStringAttribute(PrintObject.ATTR_OUTPUT_QUEUE));
			infoPanel.add(new JLabel(queue));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String pageRanges = "";
			String totalPages = this.context.spooledFiles[0].getIntegerAttribute(PrintObject.ATTR_PAGES).toString();

			infoPanel.add(new JLabel("Total pages: "));
			infoPanel.add(new JLabel(totalPages));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			infoPanel.add(new JLabel("Pages to export: "));
			String pageRanges = null;
			// Modes 0, 1 and 2 each have their own text; for any other mode the value label is
			// built from null.
			if (this.context.exportMode == 0) {
				pageRanges = "Exporting all pages";
			} else if (this.context.exportMode == 1) {
				pageRanges = "Exporting current page ";
			} else if (this.context.exportMode == 2) {
				pageRanges = "Exporting loaded page(s)";
			}
			infoPanel.add(new JLabel(pageRanges));
		} catch (Exception e) {
			e.printStackTrace();
		}
		panel.add(infoPanel, BorderLayout.CENTER);
		panel.add(Box.createVerticalStrut(25), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Stores the font in titleFont as a side effect, which createDestinationPanel later reuses for
	 * its own border.
	 */
	private JPanel createTitledPanel(String title) {
		this.titleFont = Main.getFontFor(this);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		TitledBorder tb = new TitledBorder(title);
		tb.setTitleFont(this.titleFont);
		panel.setBorder(BorderFactory.createTitledBorder(tb));
		return panel;
	}

	/**
	 * Creates the source panel listing the spooled files to export in a table.
	 */
	protected Component createSourceTablePanel() {
		JPanel panel = createTitledPanel(sourceInfoTitle);
		panel.add(this.buildSpoolFileTable().createPanel(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Create a table to display the spooled files to export
	 */
	private SortableTable buildSpoolFileTable() {
		// Alternates header text and column width, giving 13 columns; the cells added below must
		// follow this same order.
		String columns = "Name|100|Queue|200|Number|90|Job Name|100|User|100|Job Number|90|User Data|100|Status|100|Total Pages|90|Copies|90|Form Type|100|Priority|40|Creation Date/Time|175";
		SortableTable tableOfFiles = new SortableTable(this, columns);
		Vector rows = new Vector();
		int cols = tableOfFiles.getModel().getColumnCount();
		try {
			Object obj = null;
			for (int i = 0; i < this.context.spooledFiles.length; i++) {
				// Null array entries are skipped, so the table can have fewer rows than the array
				// has slots.
				if (this.context.spooledFiles[i] != null) {
					Vector cells = new Vector(cols);

					cells.addElement(this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_SPOOLFILE));

					String queue = SurveyorUtilities.convertIfsToQsysPath(
							this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_OUTPUT_QUEUE));
					cells.addElement(queue);

					cells.addElement(this.context.spooledFiles[i].getNumber());
					cells.addElement(this.context.spooledFiles[i].getJobName());

					cells.addElement(this.context.spooledFiles[i].getJobUser());
					cells.addElement(this.context.spooledFiles[i].getJobNumber());

					cells.addElement(this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_USERDATA));
					cells.addElement(this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_SPLFSTATUS));
					cells.addElement(this.context.spooledFiles[i].getIntegerAttribute(PrintObject.ATTR_PAGES));

					cells.addElement(this.context.spooledFiles[i].getIntegerAttribute(PrintObject.ATTR_COPIES));

					cells.addElement(this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_FORMTYPE));

					cells.addElement(this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_OUTPTY));

					// Date and time are reformatted separately and shown in one column as "date
					// time".
					String date = SurveyorUtilities.expandShortDate(
							this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_DATE), '/');
					String time = SurveyorUtilities.insertDateSeparators(
							this.context.spooledFiles[i].getStringAttribute(PrintObject.ATTR_TIME), ':');
					cells.addElement(date + " " + time);

					rows.addElement(cells);
				}
			}

			tableOfFiles.setRowsFromVector(rows);
			tableOfFiles.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tableOfFiles;
	}

	/**
	 * Row events are part of the TableActionListener contract, and this panel reacts to none of
	 * them.
	 */
	@Override
	public void onRowSelected(SortableTable table, int num) {
	}

	@Override
	public void onRowDoubleClicked(SortableTable table, int num) {
	}

	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
	}

	/**
	 * Lays out labels on the west, combo boxes in the centre and buttons on the east. All three
	 * use one-column grids, so their rows line up only when each column gets the same number of
	 * cells.
	 */
	protected Component createDestinationPanel() {
		// Build the Destination Format box for dest format of multiple files
		this.fileFormatBox = new EditableComboBox(FileFormat.getFileFormatFromArray());

		// Build destination path and browse button panel
		this.destinationPanel = new LocationPanel("");

		// Passes true only in mode 4, so the list of file-name formats can differ between the
		// table and filter layouts.
		if ((this.context.exportMode == 3)
				|| this.context.exportMode == 4) {
			// Build the destination format box for the destination filenames for multiple
			// files
			this.destinationFormatBox = new EditableComboBox(DestinationFileFormat
					.getDestinationFileFormatFromArray(this.context.exportMode == 4));
			this.destinationFormatBox.addActionListener(this);
		}

		JPanel destPanel = new JPanel(new BorderLayout(5, 5));
		TitledBorder tb = new TitledBorder("Destination Information");
		tb.setTitleFont(this.titleFont);
		destPanel.setBorder(BorderFactory.createTitledBorder(tb));

		JPanel labelPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		labelPanel.add(new JLabel("File format: "));
		if ((this.context.exportMode == 3)
				|| (this.context.exportMode == 4)) {
			labelPanel.add(new JLabel("File name format: "));
			// Mode 4 adds a third row holding the overwrite checkbox; the filler labels added
			// below keep the other two columns at three rows as well.
			if (this.context.exportMode == 4) {
				this.overwriteCheckBox = new JCheckBox("Overwrite destination file?");
				this.overwriteCheckBox.setSelected(true);
				labelPanel.add(this.overwriteCheckBox);
			}
		}
		// Several files export to a directory unless SINGLE_FILE is chosen later, and
		// updateFormatLabels switches this label at that point.
		if ((this.context.exportMode == 3)
				|| this.context.exportMode == 4) {
			destinationPanel.getLabel().setText("Directory: ");
		} else {
			destinationPanel.getLabel().setText("File: ");
		}

		int fillerStructGap = 5;
		if (this.context.exportMode == 3) {
			fillerStructGap = 12;
		}

		JPanel listPanel = new JPanel(new GridLayout(0, 1, 0, fillerStructGap));
		// With only one combo box, vertical struts pad it so it lines up with the taller layouts;
		// the pad grows from 15 to 28 under the Windows look and feel.
		if ((this.context.exportMode != 3)
				&& this.context.exportMode != 4) {
			JPanel pnl = new JPanel(new BorderLayout());
			int pad = 15;
			if (Main.isWindowsLookAndFeel()) {
				pad = 28;
			}
			pnl.add(Box.createVerticalStrut(pad), BorderLayout.NORTH);
			pnl.add(this.fileFormatBox, BorderLayout.CENTER);
			pnl.add(Box.createHorizontalStrut(60), BorderLayout.EAST);
			pnl.add(Box.createVerticalStrut(pad), BorderLayout.SOUTH);
			listPanel.add(pnl);
		} else {
			listPanel.add(this.fileFormatBox);
			listPanel.add(this.destinationFormatBox);

			if (this.context.exportMode == 4) {
				JLabel filler = new JLabel();
				listPanel.add(filler);
			}
		}

		JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		// This empty cell lines the Text button up with the second row, which is the file-name
		// format.
		buttonPanel.add(new JLabel()); // Need a spot for label above button
		if ((this.context.exportMode == 3)
				|| this.context.exportMode == 4) {

			this.textOptionsButton = new JButton("Text");
			this.textOptionsButton.setMnemonic('T');
			this.textOptionsButton.addActionListener(this);
			buttonPanel.add(this.textOptionsButton);
			if (this.context.exportMode == 4) {
				JLabel filler = new JLabel();
				buttonPanel.add(filler);
			}
		}

		destPanel.add(labelPanel, BorderLayout.WEST);
		destPanel.add(listPanel, BorderLayout.CENTER);
		destPanel.add(buttonPanel, BorderLayout.EAST);
		destPanel.add(this.destinationPanel, BorderLayout.SOUTH);

		return destPanel;
	}

	/**
	 * Only an unchecked box, which exists in mode 4 alone, yields Append.
	 */
	public OverwriteDestination getOverwriteDestination() {
		if (this.overwriteCheckBox == null) {
			return OverwriteDestination.Overwrite;
		}
		if (this.overwriteCheckBox.isSelected()) {
			return OverwriteDestination.Overwrite;
		}
		return OverwriteDestination.Append;
	}

	public void setOverwriteExisting(boolean existing) {
		if (this.overwriteCheckBox != null) {
			this.overwriteCheckBox.setSelected(existing);
		}
	}

	/**
	 * Picking SINGLE_FILE while singleFileRadio is selected shows an error and puts the combo back
	 * to its first entry. Otherwise the path label reads "File: " for SINGLE_FILE and "Directory:
	 * " for any other format. It returns early when no format box exists.
	 */
	private void updateFormatLabels() {
		if (this.getDestinationFormat() == null) {
			return;
		}
		if (this.getDestinationFormat() == DestinationFileFormat.SINGLE_FILE) {
			if (this.singleFileRadio.isSelected()) {
				MessageDialogs.showError(this,
						DestinationFileFormat.SINGLE_FILE.getDisplayString()
								+ " may only be selected if a single spooled file number is chosen.");
				this.destinationFormatBox.setSelectedIndex(0);
			} else {
				this.destinationPanel.getLabel().setText("File: ");
			}
		} else {
			this.destinationPanel.getLabel().setText("Directory: ");
		}
	}

	/**
	 * Keeps the destination file name format in step with the filter's radio button.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			if (source == this.singleFileRadio) {
				// When the radio button is cleared, the destination format is set to "Single
				// file".
				this.destinationFormatBox.setSelectedItem(DestinationFileFormat.SINGLE_FILE.getDisplayString());
			}
		} else if (e.getStateChange() == ItemEvent.SELECTED) {
			if (source == this.singleFileRadio) {
				// When the radio button is chosen, the destination format is reset.
				this.destinationFormatBox.setSelectedIndex(0);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == this.destinationFormatBox) { // If the destination file format is changed
			this.updateFormatLabels(); // Update the labels on the destination panel
		} else if (source == this.destinationPanel.getBrowseButton()) {
			this.onBrowseClicked();
		} else if (source == this.textOptionsButton) {
			// Show additional text options frame
			if (this.additionalNameOptions == null) {
				this.additionalNameOptions = new AdditionalTextPanel(this);
				if (this.context.exportSpec != null && !SurveyorUtilities.isBlank(this.context.exportSpec.getTextToAppend())) {
					this.additionalNameOptions.selectOption(this.context.exportSpec.getAdditionalFileNameTextOption());
					this.additionalNameOptions.setText(this.context.exportSpec.getTextToAppend());
				}
			}
			new PanelDialog(this, this.additionalNameOptions, true);
		}
	}

	/**
	 * Prompts for a destination file or directory, depending on the export mode.
	 */
	protected void onBrowseClicked() {
		if ((this.context.exportMode == 3)
				|| this.context.exportMode == 4) { // Multiple files
			if (this.getDestinationFormat() == DestinationFileFormat.SINGLE_FILE) {
				this.browseLocalDestination();
			} else {
				this.browseRemoteDirectory();
			}
		} else {
			// Single File
			this.browseLocalDestination();
		}
	}

	/**
	 * Prompts the user for a destination file name
	 */
	protected void browseLocalDestination() {
		// Workstation branch: proposes defaultLocalFile and filters by the chosen format. An
		// extension is added only when the accepted filter is an ExtensionFileFilter, and the
		// destination system is cleared because the target is local.
		if (this.destinationPanel.getWorkstationButton().isSelected()) {
			JFileChooser fileChooser = new JFileChooser();
			FileFormat format = this.getFileFormat();
			fileChooser.setSelectedFile(this.defaultLocalFile(format));
			fileChooser.setApproveButtonMnemonic('S');
			fileChooser.setApproveButtonToolTipText("Use selected file");
			fileChooser.setDialogTitle("Select Destination File");
			if (format == FileFormat.TEXT) {
				fileChooser.setFileFilter(this.textFileFilter);
			} else if (format == FileFormat.PDF) {
				fileChooser.setFileFilter(this.pdfFileFilter);
			}
			// The approve button is labelled "Select" because the chosen path is only stored here,
			// not written.
			if (fileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				String filename = fileChooser.getSelectedFile().getAbsolutePath();
				if (fileChooser.getFileFilter() instanceof ExtensionFileFilter) {
					filename = appendExtension(filename);
				}
				this.destinationPanel.getPathField().setText(filename);

				setDestinationSystem((VDSystem) null);
			}
		} else {
			// IFS branch: selectRemoteFile preselects the chooser's system and current path before
			// the dialog opens.
			IfsFileChooserDialog fileChooser = new IfsFileChooserDialog(this.app);
			fileChooser.setChooserTitle("Select Destination File");
			FileFormat format = this.getFileFormat();
			if (format == FileFormat.TEXT) {
				fileChooser.addFileFilter(FileType.TEXT.getDescription(), FileType.TEXT.getDottedExtension());
			} else if (format == FileFormat.PDF) {
				fileChooser.addFileFilter(FileType.PDF.getDescription(), FileType.PDF.getDottedExtension());
			}
			IFSFile ifs = this.selectRemoteFile(fileChooser);
			if (ifs != null) {
				fileChooser.selectFile(ifs);
			}
			// A return of 1 is treated as acceptance here and in browseRemoteDirectory.
			if (fileChooser.showSaveDialogWithText(this, "Select", 'S') == 1) {
				IFSFile file = fileChooser.getSelectedFile();
				String filename = "";
				if (fileChooser.hasSelectedPatterns()) {
					filename = appendExtension(file.getAbsolutePath());
				} else {
					filename = file.getAbsolutePath();
				}
				setDestinationSystem(this.app.connectionManager.getSystemForAS400(file.getSystem()));
				if (this.context.exportSpec != null) {
					this.context.exportSpec.setSurveyorDestinationSystemName(this.getDestinationSystemName());
				}
				// Stored as "SYSTEM:/path"; buildRemoteFile and checkSpecSystem split at ":/" to
				// get the path back.
				this.destinationPanel.getPathField().setText(this.getDestinationSystemName() + ":" + filename);
			}
		}
	}

	/**
	 * Picks the system for the IFS chooser in this order: the spec's destination system name, then
	 * the panel's destination system, then context.system. A candidate that fails validation
	 * against the source system box also falls back to context.system. Returns null for an empty
	 * path field, otherwise the IFS file for the current path on that system.
	 */
	protected IFSFile selectRemoteFile(IfsFileChooserDialog fileChooser) {
		VDSystem destinationSystem = null;
		VDSystem system = null;
		
		if (this.context.exportSpec != null && this.context.exportSpec.getSurveyorDestinationSystemName() != null) {
			destinationSystem = this.app.findSystem(this.context.exportSpec.getSurveyorDestinationSystemName());
		} else {
			destinationSystem = this.getDestinationSystem();
		}

		if (destinationSystem != null) {
			try {
				if (this.context.sourceSystemBox != null) {
					SurveyorUtilities.validateSystem(this.context.sourceSystemBox, destinationSystem,
							SystemException.DESTINATION_LABEL);
				}
				system = destinationSystem;
			} catch (SystemException e) {
				system = this.context.system;
			}
		} else {
			system = this.context.system;
		}
		
		fileChooser.setSelectedSystem(system);

		if (this.destinationPanel.getPathField().getText().trim().length() == 0) {
			return null;
		}
		return this.buildRemoteFile(this.app.connectionManager.getAS400(system));
	}

	/**
	 * Prompts the user for a destination directory
	 */
	protected void browseRemoteDirectory() {
		// The starting directory is the manager panel's remembered export directory, or the
		// preference value when none is remembered.
		if (this.destinationPanel.getWorkstationButton().isSelected()) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Select Destination Directory");
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			String directory = SpooledFileManagerPanel.getDefaultExportDirectory();
			if (directory == null) {
				directory = SurveyorUtilities.dotIfNull(Main.prefs.getDefaultExportSpooledFileDirectory());
			}
			fileChooser.setSelectedFile(new File(directory));
			fileChooser.setApproveButtonMnemonic('S');
			fileChooser.setApproveButtonToolTipText("Choose selected directory");
			if (fileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
				String filename = fileChooser.getSelectedFile().getAbsolutePath();
				this.destinationPanel.getPathField().setText(filename);
				setDestinationSystem((VDSystem) null);
			}
		} else {
			IfsFileChooserDialog fileChooser = new IfsFileChooserDialog(this.app);
			fileChooser.setChooserTitle("Select Destination Directory");
			// Mode 2 is set for the directory chooser, and the IFS file chooser leaves the mode
			// unchanged.
			fileChooser.setMode(2);
			IFSFile ifs = this.selectRemoteFile(fileChooser);
			if (ifs != null) {
				fileChooser.setCurrentFile(ifs);
			}
			if (fileChooser.showSaveDialogWithText(this, "Select", 'S') == 1) {
				IFSFile file = fileChooser.getSelectedFile();
				setDestinationSystem(this.app.connectionManager.getSystemForAS400(file.getSystem()));

				if (this.context.exportSpec != null) {
					this.context.exportSpec.setSurveyorDestinationSystemName(this.getDestinationSystemName());
				}
				this.destinationPanel.getPathField()
						.setText(this.getDestinationSystemName() + ":" + file.getAbsolutePath());
			}
		}
	}

	/**
	 * Keeps the typed path when its parent directory exists. Otherwise it builds
	 * directory/name.ext from the default export directory and the first spooled file's trimmed
	 * name, or "untitled" when that name is blank. For example, directory /tmp, name " QPRINT "
	 * and PDF give /tmp/QPRINT plus "." and the PDF extension. A format other than TEXT or PDF
	 * leaves the name ending in ".".
	 */
	protected File defaultLocalFile(FileFormat format) {
		File file = null;
		boolean autoName = false;

		if (this.destinationPanel.getPathField().getText().trim().length() > 0) {
			file = new File(this.destinationPanel.getPathField().getText());
			if (file.getParentFile() == null || file.getParentFile().exists() == false) {
				autoName = true;
			}
		} else {
			autoName = true;
		}

		if (autoName) {
			String directory = SpooledFileManagerPanel.getDefaultExportDirectory();
			if (directory == null) {
				directory = SurveyorUtilities.dotIfNull(Main.prefs.getDefaultExportSpooledFileDirectory());
			}
			File tempFile;
			File dir = new File(directory);
			if (this.context.spooledFiles != null && this.context.spooledFiles[0].getName().trim().length() > 0) {
				tempFile = new File(dir, this.context.spooledFiles[0].getName().trim());
			} else {
				tempFile = new File(dir, "untitled");
			}
			String ext = "";
			if (format == FileFormat.TEXT) {
				ext = FileType.TEXT.getExtension();
			} else if (format == FileFormat.PDF) {
				ext = FileType.PDF.getExtension();
			}
			file = new File(tempFile.getAbsolutePath() + "." + ext);
		}
		return file;
	}

	/**
	 * Turns the path field into an IFS path. "SYS:/home/out.txt" has ":/" at index 3, so
	 * substring(4) gives "/home/out.txt". A workstation-style path containing ":\" and an empty
	 * field both fall back to the first spooled file's name plus extension, or "/" when there are
	 * no spooled files.
	 */
	protected IFSFile buildRemoteFile(AS400 system) {
		String filename = "";
		boolean useDefault = false;

		if (this.destinationPanel.getPathField().getText().trim().length() > 0) {
			filename = this.destinationPanel.getPathField().getText().trim();
			if (filename.indexOf(":\\") != -1) {
				useDefault = true;
			} else {
				int i = filename.indexOf(":/");
				if (i != -1) {
					filename = filename.substring(i + 1);
				}
			}
		} else {
			useDefault = true;
		}

		if (useDefault) {
			if (this.context.spooledFiles != null) {
				String name = this.context.spooledFiles[0].getName().trim();
				name = appendExtension(name);
				filename = name;
			} else {
				filename = "/";
			}
		}

		// Names without a leading slash are made absolute, so "QPRINT.txt" becomes "/QPRINT.txt".
		if (!filename.startsWith("/")) {
			filename = "/" + filename;
		}
		return new IFSFile(system, filename);
	}

	/**
	 * An empty path first opens the browse dialog, and only a path still empty afterwards is an
	 * error. The task is rebuilt even on error, but the method returns true only when no message
	 * was raised.
	 */
	public boolean validateDestination() {
		String msg = null;

		String destination = this.destinationPanel.getPathField().getText();
		if ((destination == null) || (destination.trim().length() == 0)) {
			this.onBrowseClicked();
			destination = this.destinationPanel.getPathField().getText();
			if ((destination == null) || (destination.trim().length() == 0)) {
				msg = "Please specify the destination file. ";
			}
		}

		if (msg != null) {
			MessageDialogs.showError(this, msg);
		} else if (this.destinationPanel.getWorkstationButton().isSelected()) {
			String fileName = this.destinationPanel.getPathField().getText();

			// In mode 3 the path is already a directory and is remembered as it stands; other
			// modes remember the file's parent.
			if (this.context.exportMode == 3) {
				SpooledFileManagerPanel.setDefaultExportDirectory(fileName);
			} else {
				// Set the default spool export directory (unless error)
				try {
					// "/home/u/out.txt" splits at its last separator, index 7, giving "/home/u".
					// When the only separator is the first one, as in "/out.txt" or "C:\out.txt",
					// the separator is kept, giving "/" or "C:\". A name with no separator leaves
					// the default unchanged.
					int fileSep = fileName.lastIndexOf(Main.fileSeparator);
					if (fileSep > -1) {
						String dir = null;
						if (fileName.indexOf(Main.fileSeparator) != fileSep) {
							dir = fileName.substring(0, fileSep);
						} else {
							dir = fileName.substring(0, fileSep + 1);
						}
						SpooledFileManagerPanel.setDefaultExportDirectory(dir);
					}
				} catch (Exception e) {
					System.err.println("Error setting default spool export directory");
					e.printStackTrace();
				}
			}
		}
		this.refreshExportTask();
		return (msg == null);
	}

	/**
	 * Needs a non-null exportSpec. It returns true when the spec's destination system validates,
	 * or when the exception names a replacement system; that system's name is then written to the
	 * spec and a warning is shown. Otherwise the user may pick another system, and false means
	 * they declined or chose none.
	 */
	public boolean checkSpecSystem() {
		try {
			VDSystem sys = this.app.findSystem(this.context.exportSpec.getSurveyorDestinationSystemName());
			if (sys != null) {
				SurveyorUtilities.validateSystem(this.context.sourceSystemBox, sys, SystemException.DESTINATION_LABEL);
			} else {
				SurveyorUtilities.findSystemByName(this.context.exportSpec.getSurveyorDestinationSystemName());
			}
			return true;
		} catch (SystemException e) {
			if (e.getSystem() != null) { // Found incorrect system
				this.context.exportSpec.setSurveyorDestinationSystemName(e.getSystem().getSystem());
				e.showWarning(this, false);
				return true;
			} else {
				// Let user choose system
				if (JOptionPane.showConfirmDialog(this,
						e.getMessage() + "\n\nWould you like to select a different system?", "Open Spec System Change",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					SystemSelectorPanel selectorPanel = new SystemSelectorPanel(this.app);
					new PanelDialog(this, selectorPanel, true);
					if (selectorPanel.getSelectedSystem() != null) {
						this.context.exportSpec.setSurveyorDestinationSystemName(selectorPanel.getSelectedSystem().getSystem());
						String dest = this.context.exportSpec.getDestinationName();
						// Only a destination in "SYSTEM:/path" form gets its prefix rewritten; for
						// example "OLD:/out" becomes "NEW:/out".
						int i = dest.indexOf(":/");
						if (i != -1) {
							dest = dest.substring(i + 1);
							this.context.exportSpec
									.setDestinationName(this.context.exportSpec.getSurveyorDestinationSystemName() + ":" + dest);
						}
						return true;
					}
				}
				return false;
			}
		}
	}

	private String appendExtension(String filename) {

		FileFormat format = this.getFileFormat();

		if (format == FileFormat.TEXT) {
			return FileType.TEXT.withExtension(filename);
		} else if (format == FileFormat.PDF) {
			return FileType.PDF.withExtension(filename);
		}
		return filename;
	}

	/**
	 * A workstation export gets a null AS400. An IFS export uses the chosen destination system, or
	 * context.system when none has been chosen.
	 */
	private void refreshExportTask() {
		AS400 system = null;
		if (!this.destinationPanel.getWorkstationButton().isSelected()) {
			// Use the chosen destination system, or the context's system when none is chosen
			if (this.getDestinationSystem() == null) {
				system = this.app.connectionManager.getAS400(this.context.system);
			} else {
				system = this.app.connectionManager.getAS400(this.getDestinationSystem());
			}
		}

		exportTask = new SpoolExportTarget(this.destinationPanel.getWorkstationButton().isSelected(), system,
				this.destinationPanel.getPathField().getText(), this.getDestinationFormat(), this.getFileFormat(),
				this.getAdditionalTextOption(), this.getAdditionalText(), this.context.spooledFiles);

	}

	/**
	 * Maps the combo's display text back to its enum value, so the display strings and
	 * getDestinationFileFormatFromString have to match.
	 */
	public DestinationFileFormat getDestinationFormat() {
		if (this.destinationFormatBox != null) {
			return DestinationFileFormat
					.getDestinationFileFormatFromString(this.destinationFormatBox.getSelectedItem().toString());
		}
		return null;
	}

	public String getAdditionalText() {
		if (this.additionalNameOptions != null) {
			return this.additionalNameOptions.getText();
		}
		return null;
	}

	/**
	 * APPEND is the default until the Text dialog has been opened at least once.
	 */
	public AdditionalFileNameTextOption getAdditionalTextOption() {
		if (this.additionalNameOptions != null) {
			return this.additionalNameOptions.getOption();
		}
		return AdditionalFileNameTextOption.APPEND;
	}

	public FileFormat getFileFormat() {
		return FileFormat.getFileFormatFromString(this.fileFormatBox.getSelectedItem().toString());
	}

	/**
	 * Relies on the filter panel and the destination format box, which the constructor builds
	 * together only in mode 4. The source system is restored first, then format, overwrite and
	 * location.
	 */
	public void loadFromSpec() {
		if (this.context.exportSpec.getSurveyorSourceSystemName() != null) {
			VDSystem sys = this.app.findSystem(this.context.exportSpec.getSurveyorSourceSystemName());
			if (sys != null) {
				try {
					SurveyorUtilities.validateSystem(this.context.sourceSystemBox, sys, SystemException.SOURCE_LABEL);
					this.context.sourceSystemBox.setSelectedItem(this.app.findSystem(this.context.exportSpec.getSurveyorSourceSystemName()));
				} catch (SystemException e) {
					if (e.getSystem() != null) { // Found incorrect system
						if (SystemException.CODE_HOST_NAME == e.getCode()) {
						}
						System.out.println("VDSystemLookUpException " + e.getCode() + " " + e.getSystem() + " "
								+ e.getSystem().getIP());
						this.context.sourceSystemBox.setSelectedItem(e.getSystem());
					}
					e.showWarning(this, false);
				}
			} else {
				try {
					SurveyorUtilities.findSystemByName(this.context.exportSpec.getSurveyorSourceSystemName());
				} catch (SystemException e) {
					e.showWarning(this, false);
				}
			}
		}

		this.fileFormatBox.setSelectedItem(this.context.exportSpec.getTypeOfExport().getStringValue());
		this.setOverwriteExisting(this.context.exportSpec.getOverwriteDestination().isOverwrite());

		// For an IFS location, checkSpecSystem runs before the lookup so that a corrected system
		// name is the one looked up.
		if (this.context.exportSpec.getLocation() == Location.Workstation) {
			this.destinationPanel.getWorkstationButton().setSelected(true);
		} else {
			this.destinationPanel.getIfsButton().setSelected(true);
			this.checkSpecSystem();
			this.setDestinationSystem(this.app.findSystem(this.context.exportSpec.getSurveyorDestinationSystemName()));
		}
		// Set after the location radio buttons, so the restored text matches the location already
		// selected.
		this.destinationPanel.getPathField().setText(this.context.exportSpec.getDestinationName());
		this.spooledFileFilterPanel.setSpooledFileFilter(this.context.exportSpec.getSpooledFileFilter());

		this.destinationFormatBox.setSelectedItem(this.context.exportSpec.getDestinationNameFormat().getDisplayString());

		// The options object goes to the text panel or the PDF panel depending on its class; page
		// selection is restored from it in both cases.
		if (this.context.exportSpec.getOptions() != null) {
			if (this.context.exportSpec.getOptions() instanceof TextOptions) {
				this.context.textOptionsPanel.loadOptions((TextOptions) this.context.exportSpec.getOptions());
			} else if (this.context.exportSpec.getOptions() instanceof PDFOptions) {
				this.context.pdfOptionsPanel.setOptions((PDFOptions) this.context.exportSpec.getOptions());
			}
			this.context.pageSelection
					.setExportByPages(this.context.exportSpec.getOptions().getExportMethod().isExportByPages());
			this.context.pageSelection
					.setPageRanges(this.context.exportSpec.getOptions().getSpooledFilePageRangeArray());
		}
	}

	/**
	 * The destination system name is saved only for IFS. The additional text option and text are
	 * saved only if the Text dialog has been opened, so otherwise the spec keeps its earlier
	 * values.
	 */
	public void saveToSpec() {
		this.context.exportSpec.setDestinationName(this.destinationPanel.getPathField().getText());
		this.context.exportSpec.setDestinationNameFormat(this.getDestinationFormat());
		this.context.exportSpec.setTypeOfExport(this.getFileFormat());
		if (this.additionalNameOptions != null) {
			this.context.exportSpec.setAdditionalFileNameTextOption(this.additionalNameOptions.getOption());
			this.context.exportSpec.setTextToAppend(this.additionalNameOptions.getText());
		}
		this.context.exportSpec.setSpooledFileFilter(this.spooledFileFilterPanel.getSpooledFileFilter());
		this.context.exportSpec.setOverwriteDestination(this.getOverwriteDestination());

		if (this.destinationPanel.getWorkstationButton().isSelected()) {
			this.context.exportSpec.setLocation(Location.Workstation);
		} else {
			this.context.exportSpec.setLocation(Location.IFS);
			this.context.exportSpec.setSurveyorDestinationSystemName(this.getDestinationSystemName());
		}

		this.context.exportSpec.setSurveyorSourceSystemName(this.context.getSourceFile().getSystem());
	}

	/**
	 * Dropping the additional-text panel means the next Text click builds a fresh one and the
	 * option falls back to APPEND.
	 */
	public void reset() {
		this.spooledFileFilterPanel.resetFilters();
		this.fileFormatBox.setSelectedIndex(0);
		this.destinationFormatBox.setSelectedIndex(0);
		this.destinationPanel.getPathField().setText("");
		this.additionalNameOptions = null;
	}

	public String getDestinationText() {
		return this.destinationPanel.getPathField().getText();
	}

	/**
	 * Only Escape is passed on to the context; all other keys are ignored here.
	 */
	@Override
	public void handleKey(KeyEvent ev, Component source) {
		if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
			this.context.handleKey(ev, source);
		}
	}
	
	public VDSystem getDestinationSystem() {
		return this.destinationSystem;
	}
	
	/**
	 * Null when no destination system is set, so a path built from it would start with "null:".
	 */
	public String getDestinationSystemName() {
		VDSystem sys = this.getDestinationSystem();
		String name = null;
		if (sys != null) {
			name = sys.getSystem();
		}
		return name;
	}

	public void setDestinationSystem(VDSystem destinationSystem) {
		this.destinationSystem = destinationSystem;
	}
}
