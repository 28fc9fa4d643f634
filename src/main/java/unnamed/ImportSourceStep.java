/*
 * First wizard step. The user picks an import file format and a source file, either from the
 * workstation through JFileChooser or from an IFS system through IfsFileChooserDialog, and the
 * step also hosts the destination ImportOptionsPanel. The selected file and system are kept in
 * fields and copied into the shared ImportSpecification by setSourceFile, setSystem, applySettings
 * and executeImport; loadFromSpec copies them back after a spec is loaded. Next starts a
 * ValidateWorker, which runs validateAndDispatch and then opens the step that matches the file
 * format. Opening a saved spec runs through LoadSpecWorker. For Excel formats the workbook is
 * loaded into the spec as soon as a file is picked.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class ImportSourceStep extends BasePanel implements ActionListener {
	protected JRadioButton fixedSourceRadio = null;
	protected JRadioButton browseSourceRadio = null;
	protected InputTextField sourceInfoArea = null;
	JButton openSpecButton = null;

	protected FileFormatComboBox fileFormatCombo = null;

	protected ImportSpecification importSpec = null;
	protected ImportWizard wizardController = null;

	/**
	 * setSpecFile keeps the wizard's spec name label in step with this value.
	 */
	private File specFile = null;

	protected ExtensionFileFilter delimitedFileFilter = null;
	protected ExtensionFileFilter excelFileFilter = null;

	/*
	 * Wizard panels
	 */
	protected ImportOptionsPanel destinationPanel = null;
	protected LocationPanel sourceFilePanel = null;

	/**
	 * Either a local File or an IFSJavaFile. The type decides how loadFromSpec shows the path and
	 * where defaultDirectory starts.
	 */
	private File sourceFile = null;

	/**
	 * IFS system of the current source; setSystem mirrors its name into the spec, or clears it
	 * when this is null.
	 */
	private VDSystem system = null;

	public ImportSourceStep(ImportWizard controller, ImportSpecification spec,
			ImportOptionsPanel dest) {
		super();
		setName("Import Wizard - Step 1");
		setLayout(new BorderLayout(0, 5));

		delimitedFileFilter = FileType.IMPORT_DELIMITED.createFileFilter();
		excelFileFilter = FileType.XLS.createFileFilter();
		importSpec = spec;
		wizardController = controller;

		// destinationPanel must be assigned before createSourcePanel, which places it in the
		// destination section. The filters are created earlier still, because browseSource chooses
		// between them.
		destinationPanel = dest;
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new BorderLayout(0, 5));

		tempPanel.add(createSourcePanel(), BorderLayout.CENTER);
		add(tempPanel, BorderLayout.NORTH);
		add(createButtonPanel(), BorderLayout.SOUTH);
		// Must come after createSourcePanel, which creates sourceInfoArea.
		lockSourceInfo();
	}

	protected void lockSourceInfo() {
		sourceInfoArea.setEnabled(false);
	}

	protected Component createSourcePanel() {
		JPanel outerPanel = new JPanel();
		JPanel destPanel = new JPanel();

		outerPanel.setLayout(new BorderLayout(0, 5));
		destPanel.setLayout(new BorderLayout());

		sourceInfoArea = new InputTextField();
		sourceInfoArea.setMaxLength(4096);
		sourceInfoArea.setEditable(false);

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BorderLayout(5, 5));

		Font font = Main.getFontFor(this);
		TitledBorder tb = new TitledBorder("Source File Information");
		tb.setTitleFont(font);
		optionsPanel.setBorder(tb);

		sourceFilePanel = new LocationPanel("Source File: ");
		// The path can't be typed; browseSource, loadFromSpec and resetSource set it.
		sourceFilePanel.getPathField().setEditable(false);
		sourceFilePanel.getBrowseButton().addActionListener(this);

		JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileFormatCombo = FileFormatComboBox.createExportFormats();
		fileFormatCombo.addActionListener(this);

		textPanel.add(new JLabel("File Format: "));
		textPanel.add(fileFormatCombo);

		optionsPanel.add(textPanel, BorderLayout.NORTH);
		optionsPanel.add(sourceFilePanel, BorderLayout.CENTER);

		destPanel.add(destinationPanel, BorderLayout.CENTER);
		tb = new TitledBorder("Destination Database File Information");
		tb.setTitleFont(font);
		destPanel.setBorder(tb);

		outerPanel.add(optionsPanel, BorderLayout.NORTH);
		outerPanel.add(destPanel, BorderLayout.CENTER);
		return outerPanel;
	}

	protected Component createButtonPanel() {
		ActionBarPanel buttonPanel = new ActionBarPanel(this);
		// There is no earlier step, so Previous is disabled and previousStep has no body.
		buttonPanel.setPreviousEnabled(false);
		return buttonPanel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		String action = ae.getActionCommand();

		if (source.equals(fixedSourceRadio) || source.equals(browseSourceRadio)) {
			if (fixedSourceRadio.isSelected()) {
				openSpecButton.setEnabled(false);
			} else if (browseSourceRadio.isSelected()) {
				openSpecButton.setEnabled(true);
			}
		} else if (source.equals(openSpecButton)) {
			openSpecification();
		} else if (source.equals(sourceFilePanel.getBrowseButton())) {
			browseSource();
		} else if (source.equals(fileFormatCombo)) {
			// The format goes into the spec at once. browseSource (choice of filter and Excel
			// loading) and ValidateWorker (choice of next step) read it again from the combo.
			importSpec.setFileFormat(fileFormatCombo.getFormat());
		} else if (action.equals("NXTB")) {
			nextStep();
		} else if (action.equals("PRVB")) {
			previousStep();
		} else if (action.equals("ADVB")) {
			wizardController.showMappingDialog();
		} else if (action.equals("EXTB")) {
			try {
				wizardController.exitWizard();
			} catch (IOException e) {
				MessageDialogs.showException(this, e);
			}
		} else if (action.equals("EXEB")) {
			executeImport();
		}
	}

	public Insets getInsets() {
		return new Insets(10, 0, 10, 0);
	}

	protected ImportExportFileFormat getFileFormat() {
		return fileFormatCombo.getFormat();
	}

	protected void browseSource() {
		// The location panel's workstation toggle chooses between a local chooser and the IFS
		// dialog; in both branches the format decides whether Excel or delimited files are
		// offered.
		if (sourceFilePanel.getWorkstationButton().isSelected()) {
			JFileChooser fc = new JFileChooser();
			if (getFileFormat().isExcel()) {
				fc.setFileFilter(excelFileFilter);
			} else {
				fc.setFileFilter(delimitedFileFilter);
			}
			fc.setApproveButtonText("Select");
			fc.setApproveButtonMnemonic('e');
			fc.setDialogTitle("Select a source file");
			fc.setCurrentDirectory(defaultDirectory());
			fc.revalidate();

			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				sourceFilePanel.getPathField().setText(file.getAbsolutePath());
				setSourceFile(file);

				// The workbook is read through ImportSpecUtils.loadWorkbook here on the event
				// thread, before any validation.
				if (getFileFormat().isExcel()) {
					importSpec.getExcelImportDetails().setXssfWorkBook(ImportSpecUtils.loadWorkbook(file));
				}
			}
		} else {
			/*
			 * Load an IFS source file
			 */
			IfsFileChooserDialog dlg = new IfsFileChooserDialog(wizardController.main);
			dlg.setFormatSelectable(false);
			if (getFileFormat().isExcel()) {
				dlg.addFileFilterPatterns(FileType.XLS.getDescription(), excelFileFilter.getDottedExtensions());
			} else {
				dlg.addFileFilterPatterns(FileType.IMPORT_DELIMITED.getDescription(), delimitedFileFilter.getDottedExtensions());
			}
			VDSystem sys;
			// The system named in the spec is offered when findSystem still resolves it; otherwise
			// the destination's target system is used.
			if (importSpec.getIFSSystemName() != null
					&& wizardController.main.findSystem(importSpec.getIFSSystemName()) != null) {
				sys = wizardController.main.findSystem(importSpec.getIFSSystemName());
			} else {
				sys = destinationPanel.getImportTargetSystem();
			}
			dlg.setSelectedSystem(sys);
			// Only an existing IFS source seeds the dialog's directory; the cast depends on the
			// isSourceFileIFSFile check.
			if (sourceFilePanel.getPathField().getText().trim().length() > 0 && importSpec.isSourceFileIFSFile()) {
				dlg.setDirectoryFromJavaFile((IFSJavaFile) importSpec.getSourceFile());
			}
			// the dialog returns 1 when a file was selected
			if (dlg.showOpenDialog(this) == 1) {
				IFSFile file = dlg.getSelectedFile();
				VDSystem dlgSys = wizardController.main.connectionManager.getSystemForAS400(file.getSystem());
				// IFS paths are shown as system:path, the same shape loadFromSpec writes.
				sourceFilePanel.getPathField().setText(dlgSys + ":" + file.getAbsolutePath());
				setSourceFile(new IFSJavaFile(file.getSystem(), file.getAbsolutePath()));
				setSystem(dlgSys);

				if (getFileFormat().isExcel()) {
					importSpec.getExcelImportDetails().setXssfWorkBook(
							ImportSpecUtils.loadWorkbook(new IFSJavaFile(file.getSystem(), file.getAbsolutePath())));
				}
			}
		}
	}

	/**
	 * @return Returns the sourceFile.
	 */
	public File getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(File specFile) {
		sourceFile = specFile;
		// Each change of source updates the spec and resets the field names of its mappings with
		// clearFieldNames(true).
		importSpec.setSourceFile(sourceFile);
		importSpec.getFieldMappings().clearFieldNames(true);
	}

	public String getSystemName() {
		if (system != null) {
			return system.getSystem();
		} else {
			return null;
		}
	}

	public void setSystem(VDSystem system) {
		this.system = system;
		// A null system, as for workstation files, clears the IFS system name in the spec.
		if (system == null) {
			importSpec.setIFSSystemName(null);
		} else {
			importSpec.setIFSSystemName(this.system.getSystem());
		}
	}

	protected void nextStep() {
		// Busy is set here and cleared in ValidateWorker.execute whether or not validation passes;
		// the validation itself runs in the worker.
		Main.setBusy(this, true);
		new ValidateWorker(this).start();
	}

	/**
	 * The step-specific preparation is typically this:
	 * 
	 * <UL>
	 * <LI>Validate the information provided by user
	 * <LI>Sync the import specification using the reference from the wizard
	 * controller.
	 * </UL>
	 * 
	 * After this preparation is done, the controller is dispatched for a change
	 * in specification.
	 */
	protected boolean validateAndDispatch(SpecChangeEvent event) {
		// Only IllegalArgumentException, from this step or from the destination's validateTarget,
		// becomes a dialog and a false result. On success the UI values go into the spec before
		// the controller receives the event.
		try {
			validateInput();
		} catch (IllegalArgumentException e) {
			MessageDialogs.showException(this, e);
			return false;
		}
		applySettings();
		wizardController.applyWizardState(event);
		return true;
	}

	public void applySettings() {
		importSpec.setSourceFile(getSourceFile());
		importSpec.setIFSSystemName(getSystemName());
		importSpec.setFileFormat(fileFormatCombo.getFormat());
		importSpec.setLocation(sourceFilePanel.getSourceLocation());
	}

	protected void executeImport() {
		importSpec.setSourceFile(getSourceFile());
		importSpec.setIFSSystemName(getSystemName());
		importSpec.setFileFormat(fileFormatCombo.getFormat());
		importSpec.setLocation(sourceFilePanel.getSourceLocation());

		// Destination options are finished before EXECUTE is dispatched and the import started;
		// validateInput is not called on this path.
		destinationPanel.onFinish();

		wizardController.applyWizardState(SpecChangeEvent.EXECUTE);
		wizardController.startImport();
	}

	protected void previousStep() {
	}

	protected void openSpecification() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Open Import Specification");
		chooser.setCurrentDirectory(defaultDirectory());
		chooser.setApproveButtonText("Open File");
		chooser.addChoosableFileFilter(wizardController.xmlFilter);
		chooser.addChoosableFileFilter(wizardController.specFilter);
		chooser.setFileFilter(wizardController.xmlFilter);
		// Cancelling the chooser leaves the current spec untouched.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selFile = chooser.getSelectedFile();
		FileFilter filt = chooser.getFileFilter();
		String fileName = selFile.getAbsolutePath();
		// The filter active when the dialog closed decides the extension applied with
		// withExtension. Filters are matched by identity against the controller's instances, so
		// any other filter leaves the name as typed.
		if (filt instanceof ExtensionFileFilter) {
			if ((ExtensionFileFilter) filt == wizardController.specFilter) {
				fileName = FileType.IMPORT_SPEC.withExtension(fileName);
			} else if ((ExtensionFileFilter) filt == wizardController.xmlFilter) {
				fileName = FileType.IMPORT_SPEC_XML.withExtension(fileName);
			}
		}
		loadSpecFile(new File(fileName));
	}

	public void loadSpecFile(File f) {
		// The spec file is recorded, and the label updated, before the worker starts loading.
		setSpecFile(f);
		new LoadSpecWorker(this).start();
	}

	/**
	 * @return Returns the specFile.
	 */
	public File getSpecFile() {
		return specFile;
	}

	/**
	 * @param specFile
	 *            The specFile to set.
	 */
	public void setSpecFile(File specFile) {
		this.specFile = specFile;
		wizardController.updateSpecNameLabel();
	}

	public void loadFromSpec() {
		// Any failure is only printed; whatever was set before it stays in place.
		try {
			File f = importSpec.getSourceFile();

			setSourceFile(importSpec.getSourceFile());

			String sysName = importSpec.getIFSSystemName();
			setSystem(wizardController.main.findSystem(sysName));

			// IFS sources are shown as sysName:path, matching browseSource; a null file leaves the
			// path text unchanged.
			if (f instanceof IFSJavaFile) {
				sourceFilePanel.getPathField().setText(sysName + ":" + f.getAbsolutePath());
			} else if (f != null) {
				sourceFilePanel.getPathField().setText(f.getAbsolutePath());
			}

			sourceFilePanel.setSourceLocation(importSpec.getLocation());
			syncFileFormat();
			destinationPanel.refreshFromSpec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void syncFileFormat() {
		fileFormatCombo.setFormat(importSpec.getFileFormat());
	}

	public void setImportSpec(ImportSpecification spec) {
		importSpec = spec;
		// The destination panel receives the same spec, so both sections write into one object.
		destinationPanel.setSpecification(importSpec);
	}

	public void validateInput() {
		// A blank path fails first. Otherwise the chosen file must exist and be a regular file
		// before the destination is checked; for example a directory fails with the second
		// message.
		String path = sourceFilePanel.getPathField().getText();
		if (path.trim().length() == 0) {
			throw new IllegalArgumentException("Please specify the source file. ");
		}
		File f = getSourceFile();

		if (f.exists() && f.isFile()) {
			destinationPanel.validateTarget();
		} else {
			throw new IllegalArgumentException("The source file you specified does not exists or is not a valid data file. ");
		}
	}

	@Override
	public void handleKey(KeyEvent e, Component dispatcher) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			SurveyorUtilities.disposeWindow(this);
		}
	}

	protected File defaultDirectory() {
		File f = getSourceFile();
		File dir;
		// With no source, or an IFS source, the preferred import directory is used after
		// SurveyorUtilities.dotIfNull. For a local path such as C:\data\in.csv the chooser opens
		// in C:\data; a path with no parent is used as is.
		if (f == null || (f instanceof IFSJavaFile)) {
			String name = SurveyorUtilities.dotIfNull(Main.prefs.getDefaultImportDirectory());
			dir = new File(name);
		} else {
			dir = new File(sourceFilePanel.getPathField().getText());
			if (dir.getParentFile() != null) {
				dir = dir.getParentFile();
			}
		}
		return dir;
	}

	public File getSpecFileFor(FileFilter filt) {
		File f = null;
		// Text in sourceInfoArea wins; otherwise the name is derived from the source path.
		if (sourceInfoArea.getText().trim().length() > 0) {
			f = new File(sourceInfoArea.getText());

		} else {
			File sourceFile = new File(sourceFilePanel.getPathField().getText());
			String name = sourceFile.getName();
			int pos = name.lastIndexOf(".");
			String ext = "";
			if (filt instanceof ExtensionFileFilter) {
				if ((ExtensionFileFilter) filt == wizardController.specFilter) {
					ext = FileType.IMPORT_SPEC.getDottedExtension();
				} else if ((ExtensionFileFilter) filt == wizardController.xmlFilter) {
					ext = FileType.IMPORT_SPEC_XML.getDottedExtension();
				}
			}
			// The extension is replaced only when the dot is past the first character. For
			// example, orders.csv with the spec filter becomes orders plus the IMPORT_SPEC dotted
			// extension, while .hidden keeps its name and gets the extension appended. With an
			// unmatched filter ext is empty, so orders.csv becomes orders.
			if (pos > 0) {
				name = name.substring(0, pos) + ext;
			} else {
				name += ext;
			}
			f = new File(sourceFile.getParentFile(), name);
		}
		return f;
	}

	protected void syncSpec() {
		try {
			importSpec.setSourceFile(getSourceFile());
			importSpec.setIFSSystemName(getSystemName());
			// Errors from writing the destination options are shown as a dialog instead of
			// propagating.
			destinationPanel.saveOptions();
		} catch (Exception e) {

			MessageDialogs.showException(this, e);
		}
	}

	protected void resetSource() {
		setSpecFile(null);
		sourceFilePanel.getPathField().setText("");
		// Index 0 becomes the format after a reset; the sourceFile and system fields are left as
		// they were.
		fileFormatCombo.setSelectedIndex(0);
		sourceFilePanel.getWorkstationButton().setSelected(true);
	}
}
