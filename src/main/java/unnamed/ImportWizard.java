/*
 * Runs a multi-step Swing wizard that imports a file into a target system, with every step panel
 * editing one shared ImportSpecification. The constructor either adopts a given spec and file or
 * builds a spec from saved preferences. It then builds a menu-and-button header and a CardLayout
 * of step cards keyed by strings such as "1", "21" or "4". Menu and button commands arrive through
 * actionPerformed, which opens, saves (on the workstation or the IFS, as Java serialization or
 * XML) or resets the spec, or starts an import. An import runs DataImporter on a background thread
 * behind a progress dialog, reports status back through statusChanged, and ends by writing a log
 * row and closing the dialog. On close, the spec is compared with a deep copy taken at the last
 * load or save to decide whether to offer a save.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.importing.specification.AdvancedImportOptions;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import lombok.SneakyThrows;

public class ImportWizard extends BasePanel implements StatusListener,
                                                       ActionListener,
                                                       Runnable,
                                                       RecentFileListener
{
    /**
     * The specification every step panel edits. When it is reassigned (New, open), each panel and
     * fieldsController must be handed the new instance, because each was given the old one at
     * construction.
     */
    protected ImportSpecification spec = null;
    protected Main main = null;
    protected ImportSourceStep openPanel = null;
    protected FieldFormatStep sourcePanel = null;
    protected ImportWizardStep2Panel columnsPanel = null;
    protected ExcelImportStep2Panel formatPanel = null;
    protected ImportOptionsPanel fieldsController = null;
    protected ImportStep3Panel destinationFilePanel = null;
    protected FlatFileImportStep2Panel destinationPanel = null;
    protected AdvancedImportOptionsPanel mappingPanel = null;
    protected CardLayout cardLayout = null;
    protected JPanel cardPanel = null;
    /**
     * Key of the card currently shown. Step "1" changes what Save Specs, Execute and the close
     * prompt do: they delegate to the source step instead of saving or importing directly.
     */
    protected String currentStep = "1";

    protected ProgressDialog progressDialog = null;
    /**
     * Volatile because Kill Process sets it on the event thread while the import thread reads it
     * in runImport and run.
     */
    protected volatile boolean killed = false;
    /**
     * Set when runImport catches an exception. Together with killed, it decides whether an import
     * counts as finished.
     */
    protected boolean hadError = false;
    /**
     * Volatile because it is written on the import thread in runImport and read on the event
     * thread when cancelling or opening the log window.
     */
    protected volatile DataImporter importTask = null;
    /**
     * Log window the user asked for in showErrorPrompt. run shows it once the import ends, then
     * clears it.
     */
    private JFrame resultFrame = null;

    protected ExtensionFileFilter specFilter = null;
    protected ExtensionFileFilter xmlFilter = null;
    /**
     * Set only after an import that was neither killed nor failed. canClose then skips the change
     * comparison and instead asks about saving an unnamed spec.
     */
    protected boolean finished = false;
    /**
     * Target of writeSpecToFile. It is set by saveSpec and saveSpecAs just before writing.
     */
    private File currentFile = null;
    private ReadOnlyField specNameLabel = null;
    /**
     * True for a spec not yet loaded from or saved to a file. confirmClose then judges changes by
     * whether any source or target name is filled in, rather than by comparing with savedSpec.
     */
    private boolean newSpec = false;
    /**
     * Deep copy of spec taken after a load or a workstation write. specChanged compares the live
     * spec against it.
     */
    protected ImportSpecification savedSpec = null;
    /**
     * Raised only while validateStep runs during a save, and lowered again before any file is
     * chosen or written.
     */
    protected boolean saving = false;
    private String lastMessage = "";
    /**
     * IFS system name the spec held before the user picked a replacement system in
     * resolveSourceSystem.
     */
    protected String lastSourceSystem = null;
    protected FileHistoryMenu fileHistoryMenu = null;
    /**
     * Last state passed to applyWizardState.
     */
    private SpecChangeEvent wizardState;

    /**
     * Starts the wizard on a fresh spec built from preferences.
     */
    public ImportWizard(Main main) {
        this(main, null, null);
    }

    /**
     * The order of steps matters here. fieldsController must exist before the header and cards are
     * built, because the cards receive it and resolveSourceSystem reads its target system combo.
     */
    public ImportWizard(Main main, ImportSpecification importSpec, File importFile) {
        super();
        setName("Import Wizard - Step 1 of 3");
        setLayout(new BorderLayout());

        specFilter = FileType.IMPORT_SPEC.createFileFilter();
        xmlFilter = FileType.IMPORT_SPEC_XML.createFileFilter();
        boolean existingSpec = false;
        boolean hasDefaults = false;
        // Both arguments must be non-null to open an existing spec. A spec without a file, or a
        // file without a spec, falls back to the default spec.
        if (importSpec != null && importFile != null) {
            spec = importSpec;
            existingSpec = true;
            setNewSpec(false);
        } else {
            spec = createDefaultSpec();
            setNewSpec(true);
            // Uses the same both-non-null test as createDefaultSpec, so hasDefaults is true
            // exactly when preference options and file format were copied into the new spec.
            if (Main.prefs.getAdvancedImportOptions() != null
                    && Main.prefs.getImportFileFormat() != null) {
                hasDefaults = true;
            }
        }
        this.main = main;
        this.fieldsController = new ImportOptionsPanel(this, spec, main);

        JPanel northPanel = createNorthPanel();
        add(northPanel, BorderLayout.NORTH);
        // Runs before the cards are built, so any system substitution or cleared source file is
        // already in spec when the panels first read it.
        resolveSourceSystem(main, spec);
        Component cardPanel = createCardPanel();
        add(cardPanel, BorderLayout.CENTER);
        // Lets the source step show the file format that was copied from preferences.
        if (hasDefaults) {
            openPanel.syncFileFormat();
        }
        // An existing spec is loaded with false, so resolveSourceSystem is not run a second time
        // after the call above. The spec file is then recorded and step 1 shown.
        if (existingSpec) {
            loadSpecInto(false);
            openPanel.setSpecFile(importFile);
            showStep("1");
        }
    }

    /**
     * Advanced options and file format are copied only as a pair, when both preferences are
     * non-null. The JDBC data source is copied on its own. Options and data source are stored as
     * clones, not as the preference objects themselves.
     */
    private ImportSpecification createDefaultSpec() {
        ImportSpecification spec = new ImportSpecification();
        if (Main.prefs.getAdvancedImportOptions() != null
                && Main.prefs.getImportFileFormat() != null) {
            spec.setAdvancedImportOptions((AdvancedImportOptions) Main.prefs.getAdvancedImportOptions().clone());
            spec.setFileFormat(Main.prefs.getImportFileFormat());
        }
        if (Main.prefs.getImportJDBCDataSource() != null) {
            spec.setImportJDBCDataSource((AS400JDBCDataSource) Main.prefs.getImportJDBCDataSource().clone());
        }
        return spec;
    }

    /**
     * Returns a new, initially checked box with the first-row label. The wizard keeps no reference
     * to it.
     */
    public JCheckBox createFirstRowCheckBox() {
        JCheckBox box = new JCheckBox("First row contains field names ", true);
        return box;
    }

    /**
     * Header stacks three parts: the spec-file menu bar, the shared button panel, and a one-row
     * form showing the spec name. updateSpecNameLabel runs here before openPanel exists, so the
     * label starts as "[New Specification]".
     */
    protected JPanel createNorthPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        JMenuBar mbar = createMenuBar();
        mainPanel.add(mbar, BorderLayout.NORTH);

        JPanel panel = MenuFactory.createButtonPanel(main, this);
        mainPanel.add(panel, BorderLayout.CENTER);
        panel = new FormPanel(1);
        JLabel cedLabel = new JLabel("Spec Name:   ");
        panel.add(cedLabel);
        specNameLabel = new ReadOnlyField("");
        updateSpecNameLabel();
        panel.add(specNameLabel);
        mainPanel.add(panel, BorderLayout.SOUTH);

        return mainPanel;
    }

    /**
     * The single menu is the spec-file history menu. It receives this wizard, which implements
     * both ActionListener and RecentFileListener.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menubar = new JMenuBar();
        menubar.setBorderPainted(false);
        fileHistoryMenu = MenuFactory.createSpecFileMenu(main, this, this);
        menubar.add(fileHistoryMenu);
        return menubar;
    }

    /**
     * All step panels get the same spec and fieldsController. Keys "21", "22" and "23" are
     * alternative second-step cards that showStep titles as step 2, and "4" is the destination
     * step. mappingPanel is not a card; it is shown only through showMappingDialog.
     */
    protected Component createCardPanel() {
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        openPanel = new ImportSourceStep(this, spec, this.fieldsController);
        sourcePanel = new FieldFormatStep(this, spec, this.fieldsController);
        columnsPanel = new ImportWizardStep2Panel(this, spec, this.fieldsController);
        formatPanel = new ExcelImportStep2Panel(this, spec, this.fieldsController);
        destinationPanel = new FlatFileImportStep2Panel(this, spec, fieldsController);
        destinationFilePanel = new ImportStep3Panel(this, spec, main);
        mappingPanel = new AdvancedImportOptionsPanel(spec);

        cardPanel.add("1", openPanel);
        cardPanel.add("2", sourcePanel);
        cardPanel.add("21", columnsPanel);
        cardPanel.add("22", formatPanel);
        cardPanel.add("23", destinationPanel);
        cardPanel.add("4", destinationFilePanel);
        return cardPanel;
    }

    /**
     * Dispatches on the action command string. Commands not listed are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        // killed is set before cancelling, so an import thread that has not yet reached run in
        // runImport skips it. The volatile task is read once, so the null check and cancel act on
        // the same object.
        if (cmd.equals("Kill Process")) {
            killed = true;
            DataImporter task = importTask;
            if (task != null)
                task.cancel();
        } else if (cmd.equals("Open Specs")) {
            openPanel.openSpecification();
        } else if (cmd.equals("Open Specs From IFS")) {
            try {
                chooseOpenSpec();
            } catch (Exception e) {
                showOpenError(e);
            }
        } else if (cmd.equals("Save Specs")) {
            // On step 1, the UI is pushed into spec and saving is left to the source step's
            // syncSpec. On other steps the same push is followed by saveSpec, and errors are shown
            // in a dialog.
            if (currentStep.equals("1")) {
                openPanel.applySettings();
                fieldsController.applyTargetToSpec();
                openPanel.syncSpec();
            } else {
                try {
                    openPanel.applySettings();
                    fieldsController.applyTargetToSpec();
                    saveSpec();
                } catch (Exception o) {
                    MessageDialogs.showException(this, o);
                }
            }
        } else if (cmd.equals("Save Specs to IFS")) {
            try {
                openPanel.applySettings();
                fieldsController.applyTargetToSpec();
                // Takes a baseline copy when none exists yet, so later change checks compare
                // against the state at this save.
                if (savedSpec == null)
                    this.savedSpec = (ImportSpecification) SqlTypeUtil.deepCopy(this.spec);
                saveSpecToIFS();
            } catch (Exception e) {
                MessageDialogs.showException(this, e);
            }
        } else if (cmd.equals("Save Specs As")) {
            try {
                saveSpecAs();
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialogs.showException(this, e);
            }
        } else if (cmd.equals("Execute")) {
            // Step 1 hands execution to the source step. Any later step validates and starts the
            // import here.
            if (currentStep.equals("1")) {
                openPanel.executeImport();
            } else {
                startImport();
            }
        } else if (cmd.equals("New Specs")) {
            // Replaces spec with a fresh default, gives the new instance to every panel and
            // fieldsController, refreshes them, marks the state new and shows step 1. A panel left
            // out would keep editing the old spec it was given.
            spec = createDefaultSpec();
            openPanel.setImportSpec(spec);
            openPanel.setSourceFile(null);
            sourcePanel.setImportSpec(spec);
            sourcePanel.refreshFromSpec();
            columnsPanel.setSpecification(spec);
            columnsPanel.refreshFromSpecification();
            formatPanel.setImportSpecification(spec);
            formatPanel.loadFromSpecification();
            destinationPanel.setImportSpecification(spec);
            destinationPanel.refreshFromSpecification();
            fieldsController.setSpecification(spec);
            destinationFilePanel.clearColumnNames();
            destinationFilePanel.setSpecification(spec);
            openPanel.resetSource();
            fieldsController.reset();

            applyWizardState(SpecChangeEvent.CHANGED_NEW);
            setNewSpec(true);
            mappingPanel.refreshFromSpecification(spec);
            showStep("1");
        } else if (cmd.equals("Exit"))
            try {
                exitWizard();
            } catch (IOException o) {
                o.printStackTrace();
            }
    }

    /**
     * Records the state, then has every step panel redraw its previews, field lengths and
     * mappings.
     */
    public void applyWizardState(SpecChangeEvent state) {
        setWizardState(state);
        sourcePanel.refreshPreview();
        formatPanel.refreshAll();
        columnsPanel.reloadFieldLengths();
        columnsPanel.refreshPreview();
        columnsPanel.refreshMappings();
        destinationPanel.reloadPreview();
        destinationPanel.reloadLengthTable();
        destinationFilePanel.refresh();
    }

    /**
     * Target-panel listeners are removed first so that filling the panels from spec is not fed
     * back into fieldsController as user edits; they are re-added at the end. The baseline copy is
     * taken after createDetails, so it includes the detail objects. Passing true reruns system
     * resolution for a spec freshly read from a file.
     */
    public void loadSpecInto(boolean createDetails) {
        fieldsController.targetPanel.removeSystemListener(fieldsController);
        fieldsController.targetPanel.removeLibraryListener((DocumentListener)fieldsController);
        fieldsController.targetPanel.removeFileListener((DocumentListener)fieldsController);
        fieldsController.cancel();
        setNewSpec(false);
        spec.createDetails();
        this.savedSpec = (ImportSpecification) SqlTypeUtil.deepCopy(this.spec);
        if (createDetails)
            resolveSourceSystem(main, spec);
        // For XLS specs the workbook is reloaded from the source file into the Excel details
        // before any panel reads them.
        if(spec.getFileFormat() == ImportExportFileFormat.XLS)
            spec.getExcelImportDetails().setXssfWorkBook(ImportSpecUtils.loadWorkbook(spec.getSourceFile()));
        // Every setter runs before any load, so each panel already holds the new spec when another
        // panel loads from it.
        openPanel.setImportSpec(spec);
        sourcePanel.setImportSpec(spec);
        columnsPanel.setSpecification(spec);
        formatPanel.setImportSpecification(spec);
        destinationPanel.setImportSpecification(spec);
        destinationFilePanel.setSpecification(spec);
        mappingPanel.setImportSpecification(spec);
        openPanel.loadFromSpec();
        sourcePanel.refreshFromSpec();
        columnsPanel.refreshFromSpecification();
        formatPanel.loadFromSpecification();
        destinationPanel.refreshFromSpecification();
        destinationFilePanel.initialize();
        mappingPanel.loadFromSpecification();
        fieldsController.targetPanel.addSystemListener(fieldsController);
        fieldsController.targetPanel.addLibraryListener((DocumentListener)fieldsController);
        fieldsController.targetPanel.addFileListener((DocumentListener)fieldsController);
    }

    /**
     * Switches the card and the window title. "2", "21", "22" and "23" share one title, and "4" is
     * titled as step 3. Any other key switches the card but keeps the previous title.
     */
    public void showStep(String step) {
        currentStep = step;
        cardLayout.show(cardPanel, step);

        if (step.equals("1")) {
            setName("Import Wizard - Step 1 of 3");
        } else if (step.equals("2") || step.equals("21") || step.equals("22") || step.equals("23")) {
            setName("Import Wizard - Step 2 of 3 ---Source File Details---");
        } else if (step.equals("3")) {
            setName("Import Wizard - Step 3 of 3");
        } else if (step.equals("4")) {
            setName("Import Wizard - Step 3 of 3 ---Destination File Details---");
        }
    }

    /**
     * Runs on the import thread. Creates the importer, registers this wizard for status events,
     * and runs it unless killed. Errors set hadError and are shown over the progress dialog.
     * Whatever the outcome, an import log row is then written when the target system has a log
     * library, using the last status message. Logging failures are only printed.
     */
    public void runImport() {
        try {
            importTask = new DataImporter(main, spec);
            importTask.addStatusListener(this);
            // Kill Process may have been pressed between startImport and this point, in which case
            // the task is created but never run.
            if (!killed)
                importTask.run();
        } catch (Exception e) {
            hadError = true;
            MessageDialogs.showException(progressDialog, e);
        }
        try {
            VDSystem vdSystem = fieldsController.getImportTargetSystem();
            String logLibrary = main.connectionManager.getLogLibrary(vdSystem);
            // An empty log library name means no import log is written for that system.
            if (logLibrary.length() > 0) {
                FileLogTable log = LogTable.openLog(
                        main.connectionManager.getJdbcConnection(vdSystem),
                        main.connectionManager.getAS400(vdSystem), logLibrary, 1);
                if (log != null)
                    log.logImport(vdSystem.getUserID(), "Import Wizard", spec, lastMessage, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of the import thread started by startImport.
     */
    @Override
    public void run() {
        runImport();
        // Disposed on the event thread, so an import that ends before startImport has shown the
        // modal dialog still closes it.
        final ProgressDialog dialog = progressDialog;
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
        // Only a run that was neither killed nor failed marks the wizard finished. canClose relies
        // on this flag.
        if (!killed && !hadError) {
            finished = true;
        }
        // Shows the log window requested from the error prompt after the import ends, then clears
        // it so a later run does not show it again.
        if (resultFrame != null) {
            resultFrame.pack();
            resultFrame.show();
            resultFrame = null;
        }
    }

    /**
     * Validates the spec, resets the kill and error flags, and builds a progress dialog whose Kill
     * Process command returns to actionPerformed. The dialog is application-modal when the spec
     * has no JDBC data source and document-modal when it has one.
     */
    public void startImport() {
        if (!validateStep())
            return;

        killed = false;
        hadError = false;
        Dialog.ModalityType modal;
        if (spec.getImportJDBCDataSource() == null) {
            modal = Dialog.ModalityType.APPLICATION_MODAL;
        } else {
            modal = Dialog.ModalityType.DOCUMENT_MODAL;
        }
        progressDialog = new ProgressDialog(this, "Importing...", modal, this, false);
        progressDialog.setDetail("Importing data from " + spec.getSourceFile().getName());
        progressDialog.setProgressValue(0);
        // Progress is counted in KiB, rounded up. For example, a 2,500-byte file gives 2500 /
        // 1024.0 = 2.44, so the maximum is 3.
        int fileSize = (int)Math.ceil(spec.getSourceFile().length() / 1024.0);
        progressDialog.setProgressMaximum(fileSize);
        progressDialog.setActionCommand("Kill Process");

        // The thread starts before setVisible because showing a modal dialog blocks this
        // event-thread call until the dialog is disposed.
        new Thread(this).start();
        progressDialog.setVisible(true);
    }

    /**
     * The mapping panel is not a card and is reached only through this dialog.
     */
    public void showMappingDialog() {
        new PanelDialog(this, mappingPanel, true);
    }

    /**
     * Forwards the flag to the destination step as its table-loaded state.
     */
    public void setSourceEnabled(boolean b) {
        destinationFilePanel.setTableLoaded(b);
    }

    /**
     * Validates first. A spec with no file, or with a directory as its file, goes through Save As;
     * otherwise it is written in place.
     */
    public void saveSpec() {
        saving = true;
        if (!validateStep()) {
            saving = false;
            return;
        }
        saving = false;
        currentFile = openPanel.getSpecFile();
        if (currentFile == null || currentFile.isDirectory())
            saveSpecAs();
        else
            writeSpecToFile();
    }

    /**
     * The format follows currentFile's extension: the XML spec extension gives XML, and anything
     * else gives Java serialization. IFSJavaFile targets are written through an IFS stream on that
     * file's system with append off. SneakyThrows lets checked I/O exceptions escape without a
     * throws clause, and callers catch Exception.
     */
    @SneakyThrows
    private void writeSpecToFile() {
        ObjectOutputStream o = null;
        try {
            spec.cleanDetails();
            if (FileType.IMPORT_SPEC_XML.endsWithExtension(currentFile.getName())) {
                if (currentFile instanceof IFSJavaFile) {
                    IFSJavaFile ifsFile = (IFSJavaFile) currentFile;
                    IFSFileOutputStream ifsFOS =
                            new IFSFileOutputStream(ifsFile.getSystem(), ifsFile, IFSFileOutputStream.SHARE_ALL, false);
                    ImportSpecXml.writeSpec(spec, ifsFOS);
                } else {
                    ImportSpecXml.writeSpecFile(spec, currentFile);
                }
            } else {
                if (currentFile instanceof IFSJavaFile) {
                    IFSJavaFile ifsFile = (IFSJavaFile) currentFile;
                    o = new ObjectOutputStream(new IFSFileOutputStream(ifsFile.getSystem(), ifsFile, IFSFileOutputStream.SHARE_ALL, false));
                } else {
                    o = new ObjectOutputStream(new FileOutputStream(currentFile));
                }
                o.writeObject(spec);
            }
        } finally {
            try {
                if (o != null)
                    o.close();
                o = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only workstation files go into the recent-file menu here. IFS saves are recorded by
        // saveSpecToIFS.
        if (currentFile != null && !(currentFile instanceof IFSJavaFile)) {
            RecentWorkstationFile recentFile = RecentWorkstationFile.fromFile(currentFile);
            fileHistoryMenu.addFile(recentFile);
        }
        // Refreshes the baseline after the write, so specChanged reports no changes until the next
        // edit.
        if (currentFile != null) {
            this.savedSpec = (ImportSpecification) SqlTypeUtil.deepCopy(this.spec);
        }
    }

    /**
     * Reads the spec file named by the source step, as XML or as a serialized object depending on
     * its path. An empty serialized file (nothing available) leaves spec and the panels untouched.
     */
    public void loadSpecFromFile() throws IOException, ClassNotFoundException {
        FileInputStream fi = null;
        ObjectInputStream s = null;
        BufferedInputStream b = null;
        File specFile = null;
        boolean isXml = false;
        try {
            specFile = openPanel.getSpecFile();
            isXml = ImportSpecUtils.isXmlSpecFile(specFile.getAbsolutePath());
            if (isXml) {
                spec = ImportSpecXml.readSpecFile(specFile);
                loadSpecInto(true);
            } else {
                fi = new FileInputStream(specFile);
                b = new BufferedInputStream(fi);
                if(b.available() != 0) {
                    s = new ObjectInputStream(b);
                    spec = ImportSpecUtils.readSpecFromStream(s,specFile.getName());
                    loadSpecInto(true);
                }
            }
        } finally {
            // Streams are opened only on the serialized path, so only that path closes them.
            if (!isXml) {
                if (s != null) {
                    s.close();
                }
                if (fi != null) {
                    fi.close();
                }
                if (b != null) {
                    b.close();
                }
                s = null;
                b = null;
                fi = null;
            }
            // The file goes into the recent-file history even when reading failed or the file was
            // empty.
            if (specFile != null) {
                RecentFile recentFile = RecentWorkstationFile.fromFile(specFile);
                fileHistoryMenu.addFile(recentFile);
            }
        }
    }

    /**
     * Lists both spec file types and preselects the import target system. A dialog result other
     * than 1 leaves the current spec untouched.
     */
    public void chooseOpenSpec() {
        IfsFileChooserDialog openFileChooser = new IfsFileChooserDialog(main);
        openFileChooser.setFormatSelectable(false);
        openFileChooser.addFileFilter(FileType.IMPORT_SPEC.getDescription(),
                FileType.IMPORT_SPEC.getDottedExtension());
        openFileChooser.addFileFilter(FileType.IMPORT_SPEC_XML.getDescription(),
                FileType.IMPORT_SPEC_XML.getDottedExtension());
        openFileChooser.setSelectedSystem(fieldsController.getImportTargetSystem());
        if (openFileChooser.showOpenDialog(this) != 1)
            return;
        openSpecFromIFS(openFileChooser.getSelectedFile());
    }

    /**
     * IFS counterpart of loadSpecFromFile. The parameter named spec is the IFS file, and this.spec
     * is the wizard's specification. The busy mark is cleared in finally so a failed read does not
     * leave the wizard busy. The history entry is attempted whether or not the read succeeded.
     */
    @SneakyThrows
    public void openSpecFromIFS(IFSFile spec) {
        IFSFileInputStream fi = null;
        ObjectInputStream s = null;
        BufferedInputStream buffer = null;
        boolean isXml = false;
        Main.setBusy(this, true);
        try {
            isXml = ImportSpecUtils.isXmlSpecFile(spec.getAbsolutePath());
            if (isXml) {
                this.spec = ImportSpecXml.readSpecFromIfs(spec);
                loadSpecAndShow(spec);
            } else {
                fi = new IFSFileInputStream(spec, IFSFileInputStream.SHARE_ALL);
                buffer = new BufferedInputStream(fi);
                if (buffer.available() != 0) {
                    s = new ObjectInputStream(buffer);
                    this.spec = ImportSpecUtils.readSpecFromStream(s,spec.getName());
                    loadSpecAndShow(spec);
                }
            }
        } finally {
            Main.setBusy(this, false);
            if (!isXml) {
                if (s != null) {
                    s.close();
                }
                if (fi != null) {
                    fi.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
                s = null;
                buffer = null;
                fi = null;
            }
            updateFileHistory(spec);
        }
    }

    /**
     * Records the spec file as an IFSJavaFile, so a later plain Save takes writeSpecToFile's IFS
     * branch and writes back to the same IFS path.
     */
    private void loadSpecAndShow(IFSFile spec) {
        loadSpecInto(true);
        IFSJavaFile specFile = new IFSJavaFile(spec.getSystem(), spec.getAbsolutePath());
        openPanel.setSpecFile(specFile);
        showStep("1");
    }

    /**
     * Prints the stack trace and shows the formatted message in an error dialog.
     */
    private void showOpenError(Exception e) {
        e.printStackTrace();
        String msg = buildOpenErrorMessage(e);
        MessageDialogs.showError(this, msg);
    }

    /**
     * Appends the exception's text to a fixed lead-in and formats it through MessageDialogs.
     */
    protected static String buildOpenErrorMessage(Exception e) {
        return MessageDialogs.formatText(
                "An error occured while trying to open the Import Specification. \n" + e);
    }

    /**
     * Validates, then asks for an IFS location. The chooser opens in the current spec's directory
     * when that spec already lives on the IFS. No stream is opened here: once the chosen path is
     * set as the spec file, openPanel.syncSpec is called and the spec is marked as no longer new.
     */
    public void saveSpecToIFS() {
        saving = true;
        if (!validateStep()) {
            saving = false;
            return;
        }
        saving = false;
        IfsFileChooserDialog saveFileChooser = new IfsFileChooserDialog(main);
        saveFileChooser.setFormatSelectable(false);
        saveFileChooser.addFileFilter(FileType.IMPORT_SPEC.getDescription(),
                FileType.IMPORT_SPEC.getDottedExtension());
        saveFileChooser.addFileFilter(FileType.IMPORT_SPEC_XML.getDescription(),
                FileType.IMPORT_SPEC_XML.getDottedExtension());
        saveFileChooser.setSelectedSystem(fieldsController.getImportTargetSystem());
        File specFile = openPanel.getSpecFile();
        if (specFile != null && specFile instanceof IFSJavaFile)
            saveFileChooser.setDirectoryFromJavaFile((IFSJavaFile) specFile);
        if (saveFileChooser.showSaveDialog(this) != 1)
            return;

        IFSFile file = saveFileChooser.getSelectedFile();
        String fileName = file.getAbsolutePath();
        String specName = fileName;
        // When a filter pattern is selected, its extension is appended to the path, so both the
        // history entry and the spec file use the extended name. Failure to build the history file
        // is only printed.
        if (saveFileChooser.hasSelectedPatterns()) {
            specName = saveFileChooser.appendExtension(specName);
            try {
                updateFileHistory(new IFSFile(file.getSystem(), specName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateFileHistory(file);
        }
        IFSJavaFile savedSpecFile = new IFSJavaFile(file.getSystem(), specName);
        openPanel.setSpecFile(savedSpecFile);
        openPanel.syncSpec();
        setNewSpec(false);
    }

    /**
     * A recent IFS entry needs a configured system name. A file whose AS400 maps to no configured
     * system is left out of the history, and errors are only printed.
     */
    private void updateFileHistory(IFSFile file) {
        try {
            AS400 as400 = file.getSystem();
            VDSystem vdSystem = main.connectionManager.getSystemForAS400(as400);
            if (vdSystem != null) {
                RecentFile recentFile = 
                        RecentIfsFile.fromIfsFile(file, vdSystem.getSystem());
                fileHistoryMenu.addFile(recentFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an IllegalArgumentException counts as failure: it is shown and false is returned, while
     * other exceptions propagate. For Excel formats, the format step is also pushed into spec, so
     * saves and imports see its current values.
     */
    public boolean validateStep() {
        boolean validated = true;
        try {
            openPanel.validateInput();
            if(openPanel.getFileFormat().isExcel())
                formatPanel.applyToSpecification();
        } catch (IllegalArgumentException e) {
            MessageDialogs.showException(this, e);
            validated = false;
        }
        return validated;
    }

    /**
     * Escape closes the wizard, the same as Exit.
     */
    @Override
    public void handleKey(KeyEvent e, Component component) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            try {
                exitWizard();
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
        }
    }

    /**
     * 5-pixel margins left and right, none at the top or bottom.
     */
    @Override
    public Insets getInsets() {
        return new Insets(0, 5, 0, 5);
    }

    /**
     * Caps wide layouts. A preferred width of 520 becomes 480, while 500 or less is kept.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (d.width > 500) {
            d.width = 480;
        }
        return d;
    }

    /**
     * Opens a workstation chooser at the default import directory, with the XML filter preselected
     * and the file name suggested by the source step. When there is no spec file, or it is on the
     * IFS, the current directory is reset to the default import directory. Picking a directory or
     * cancelling saves nothing.
     */
    protected void saveSpecAs() {
        saving = true;
        if (!validateStep()) {
            saving = false;
            return;
        }
        saving = false;
        OverwriteFileChooser p = new OverwriteFileChooser(Main.prefs.getDefaultImportDirectory());
        p.setDialogTitle("Save Import Specification");
        p.addChoosableFileFilter(specFilter);
        p.addChoosableFileFilter(xmlFilter);
        p.setFileFilter(xmlFilter);
        p.setSelectedFile(openPanel.getSpecFileFor(p.getFileFilter()));
        File specFile = openPanel.getSpecFile();
        if (specFile == null || specFile instanceof IFSJavaFile) {
            String workingDirPath =
                    SurveyorUtilities.dotIfNull(Main.prefs.getDefaultImportDirectory());
            File workingDir = new File(workingDirPath);
            p.setCurrentDirectory(workingDir);
        }
        if (p.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        currentFile = p.getSelectedFile();
        if (currentFile != null && !currentFile.isDirectory()) {
            String fileName = currentFile.getAbsolutePath();
            FileFilter selectedFilter = p.getFileFilter();
            // Filters are matched by identity. A name typed under the XML filter passes through
            // IMPORT_SPEC_XML.withExtension, and the resulting extension then decides in
            // writeSpecToFile which format is written. Any other filter leaves the name as typed.
            if (selectedFilter instanceof ExtensionFileFilter) {
                if ((ExtensionFileFilter) selectedFilter == specFilter) {
                    fileName = FileType.IMPORT_SPEC.withExtension(fileName);
                } else if ((ExtensionFileFilter) selectedFilter == xmlFilter) {
                    fileName = FileType.IMPORT_SPEC_XML.withExtension(fileName);
                }
            }
            currentFile = new File(fileName);
            openPanel.setSpecFile(currentFile);
            setNewSpec(false);
            writeSpecToFile();
        } else {
            return;
        }
    }

    /**
     * Closes the wizard's window through SurveyorUtilities.
     */
    protected void exitWizard() throws IOException {
        SurveyorUtilities.disposeWindow(this);
    }

    /**
     * Refreshes data groups first. After a clean import, a spec with no file, or with a directory
     * as its file, gets a yes/no save prompt and the wizard then closes either way. A spec with a
     * real file goes to confirmClose. After a killed or failed import, the wizard closes without
     * asking. If no import finished, confirmClose decides.
     */
    @Override
    public boolean canClose() {
        Main.dataGroups.refresh();
        if (finished) {
            if (!killed && !hadError) {
                try {
                    File specFile = openPanel.getSpecFile();
                    if (specFile == null || specFile.isDirectory()) {
                        int n = JOptionPane.showConfirmDialog(
                                this,
                                MessageDialogs.formatText("Do you want to save this Import Specification? "),
                                "Import Wizard", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        if (n == JOptionPane.YES_OPTION) {
                            saveSpec();
                        }
                    } else {
                        return confirmClose();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialogs.showError(this, MessageDialogs.formatText(
                            "Could not save the Import Specifications. \n" + e));
                }
            }
            return true;
        }
        return confirmClose();
    }

    /**
     * For a new spec, a change means non-blank text in the source library name, target file or
     * target library; three blank fields close without a prompt. For a loaded spec, the UI
     * including the format step is pushed into spec and compared with savedSpec. Yes saves (step 1
     * through the source step's syncSpec) and closes, unless validation fails. Save errors are
     * shown but the wizard still closes. No closes; Cancel or dismissing the dialog keeps it open.
     */
    private boolean confirmClose() {
        String sourceName = "";
        String libName = "";
        String targetFile = "";
        boolean changes = false;
        if (isNewSpec()) {
            sourceName = openPanel.sourceFilePanel.getLibraryName().getText();
            targetFile = fieldsController.targetPanel.getFileName();
            libName = fieldsController.targetPanel.getLibraryName();
            if (sourceName.trim().length() > 0
                    || targetFile.trim().length() > 0
                    || libName.trim().length() > 0) {
                changes = true;
                openPanel.applySettings();
                fieldsController.applyTargetToSpec();
            }
        } else {
            openPanel.applySettings();
            fieldsController.applyTargetToSpec();
            formatPanel.applyToSpecification();
            if (specChanged()) {
                changes = true;
            }
        }
        if (changes) {
            int n = JOptionPane.showConfirmDialog(
                    this,
                    "Do you want to save the Import Specification?",
                    "Import Wizard - Confirm",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (n == JOptionPane.YES_OPTION) {
                if (currentStep.equals("1")) {
                    saving = true;
                    if (!validateStep()) {
                        saving = false;
                        return false;
                    }
                    saving = false;
                    openPanel.syncSpec();
                    return true;
                }
                try {
                    saveSpec();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialogs.showFormattedError(this,
                            "Could not save the Import Specifications. \n" + e);
                    return true;
                }
            } else if (n == JOptionPane.NO_OPTION)
                return true;
            else if (n == JOptionPane.CANCEL_OPTION)
                return false;
            return false;
        }
        return true;
    }

    /**
     * Compares the live spec with the copy taken at the last load or save.
     */
    private boolean specChanged() {
        return !ImportSpecUtils.isSameSpec(savedSpec, spec);
    }

    /**
     * Shows "[New Specification]" when there is no spec file, including before openPanel is built.
     * An IFS file shows as "[system:path]" using its configured system; any other file shows its
     * absolute path.
     */
    protected void updateSpecNameLabel() {
        String label = "";
        File specFile = null;
        if (openPanel != null)
            specFile = openPanel.getSpecFile();
        if (specFile == null)
            label += "[New Specification]";
        else if (specFile instanceof IFSJavaFile) {
            IFSJavaFile ifsSpecFile = (IFSJavaFile) specFile;
            AS400 as400 = ifsSpecFile.getSystem();
            VDSystem displaySystem = main.connectionManager
                    .getSystemForAS400(as400);
            label += "[" + displaySystem + ":" + ifsSpecFile + "]";
        } else {
            label += "[" + specFile.getAbsolutePath() + "]";
        }
        specNameLabel.setText(label);
    }

    /**
     * Acts only when the source file is on the IFS and a system name is stored. The first stage
     * checks the named system against the configured ones. A SystemException carrying a system
     * substitutes that name with a warning; one without a system offers a picker, or clears the
     * source file if declined. Any exception is only printed, so spec may be left partly changed.
     */
    protected void resolveSourceSystem(Main main,
                                       ImportSpecification importSpec) {
        try {
            if (importSpec.isSourceFileIFSFile()
                    && importSpec.getIFSSystemName() != null) {
                VDSystem vdSystem = main.findSystem(importSpec.getIFSSystemName());
                try {
                    if (vdSystem != null)
                        SurveyorUtilities.validateSystem(
                                fieldsController.targetPanel.getSystemCombo(),
                                vdSystem, SystemException.SOURCE_LABEL);
                    else
                        SurveyorUtilities.findSystemByName(importSpec
                                .getIFSSystemName());
                } catch (SystemException e) {
                    if (e.getSystem() != null) {
                        importSpec.setIFSSystemName(e.getSystem().getSystem());
                        e.showWarning(this, false);
                    } else {
                        int n = JOptionPane.showConfirmDialog(this, e.getMessage()
                                        + "\n\n"
                                        + "Would you like to select a different system?",
                                "Open Spec System Change",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        if (n == JOptionPane.YES_OPTION) {
                            SystemSelectorPanel sourceSystemSelector = new SystemSelectorPanel(main);
                            new PanelDialog(this, sourceSystemSelector, true);
                            if (sourceSystemSelector.getSelectedSystem() != null) {
                                lastSourceSystem = importSpec
                                        .getIFSSystemName();
                                importSpec
                                        .setIFSSystemName(sourceSystemSelector
                                                .getSelectedSystem()
                                                .getSystem());
                                DataImporter
                                        .prepareSourceFile(main, importSpec);
                            }
                        } else
                            // system does not resolve
                            importSpec.setSourceFile(null);
                    }
                }
                // The second stage runs only if a source file remains. If the file cannot be
                // prepared, the user may pick a system, which sets both the IFS and the Surveyor
                // system names; otherwise the source file is cleared.
                if (importSpec.getSourceFile() != null) {
                    if (!DataImporter.prepareSourceFile(main, importSpec)) {
                        String fileName = importSpec.getSourceFile().getAbsolutePath();
                        int n = JOptionPane
                                .showConfirmDialog(
                                        this,
                                        "Surveyor/400 cannot connect using the system information stored within this specification."
                                                + "\nSystem: "
                                                + importSpec.getIFSSystemName()
                                                + "\nSource File Path: "
                                                + MessageDialogs.formatText(fileName).trim()
                                                + "\n\nWould you like to select a different system?",
                                        "Connection error",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE);
                        if (n == JOptionPane.YES_OPTION) {
                            SystemSelectorPanel sourceSystemSelector = 
                                    new SystemSelectorPanel(main);
                            new PanelDialog(this, sourceSystemSelector, true);
                            if (sourceSystemSelector.getSelectedSystem() != null) {
                                importSpec
                                        .setIFSSystemName(sourceSystemSelector
                                                .getSelectedSystem()
                                                .getSystem());
                                DataImporter
                                        .prepareSourceFile(main, importSpec);
                                importSpec
                                        .setSurveyorSystemName(sourceSystemSelector
                                                .getSelectedSystem()
                                                .getSystem());
                            }
                        } else {
                            importSpec.setSourceFile(null);
                        }
                    }
                }
            }

        } catch (Exception e) {
            System.err.println("loadImportSpecs");
            e.printStackTrace();
        }
    }

    /**
     * Keeps the message for the import log row. Codes other than 9 and 8 only update the progress
     * dialog's text.
     */
    @Override
    public void statusChanged(StatusEvent e) {
        lastMessage = e.getMessage();
        // 9: error with an error file, 8: informational message for the user
        if (e.getCode() == 9) {
            showErrorPrompt(lastMessage);
        } else if (e.getCode() == 8) {
            showInfo(lastMessage);
        } else {
            progressDialog.setProgressString(lastMessage);
        }
    }

    /**
     * On Yes, the task's log window is stored, and run shows it once the import finishes.
     */
    public void showErrorPrompt(String msg) {
        int n = JOptionPane.showConfirmDialog(progressDialog, msg
                        + "\n Would you like to view the error file now?\n", "Info",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (n == JOptionPane.YES_OPTION) {
            resultFrame = importTask.getLogWindow();
        }
    }

    /**
     * Shows an information message owned by the progress dialog.
     */
    public void showInfo(String msg) {
        JOptionPane.showMessageDialog(progressDialog, msg, "Info",
                JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean isNewSpec() {
        return newSpec;
    }

    public void setNewSpec(boolean b) {
        newSpec = b;
    }

    /**
     * Forwards the target system, library and file to fieldsController.
     */
    public void setFieldValues(String system, String library, String file) {
        fieldsController.setTarget(system, library, file);
    }

    /**
     * A null system is ignored, keeping the current selection.
     */
    public void setSystem(VDSystem system) {
        if (system != null)
            fieldsController.setSystem(system);
    }

    /**
     * Constant key for this panel.
     */
    @Override
    public String getKey() {
        return "Import Wizard";
    }

    /**
     * Workstation entries are opened through the source step. IFS entries need their system found
     * by name, then are opened on that system's AS400, with errors shown by showOpenError. Other
     * RecentFile kinds are ignored.
     */
    @Override
    public void onFileSelected(RecentFile event) {
        if (event instanceof RecentWorkstationFile) {
            File currentFile = RecentWorkstationFile
                    .toFile((RecentWorkstationFile) event);
            openPanel.loadSpecFile(currentFile);
        } else if (event instanceof RecentIfsFile) {
            String systemName = ((RecentIfsFile) event).getSystemName();
            VDSystem vdSystem = main.findSystem(systemName);
            if (vdSystem == null) {
                MessageDialogs.showError(this, "System "
                        + ((RecentIfsFile) event).getSystemName()
                        + " not found.");
                return;
            }
            try {
                IFSFile file = null;
                file = RecentIfsFile.toIfsFile(((RecentIfsFile) event),
                        main.connectionManager.getAS400(vdSystem));
                openSpecFromIFS(file);
            } catch (Exception e) {
                showOpenError(e);
            }
        }
    }

    /**
     * Last state recorded by applyWizardState or setWizardState.
     */
    public SpecChangeEvent getWizardState() {
        return wizardState;
    }

    public void setWizardState(SpecChangeEvent wizardState) {
        this.wizardState = wizardState;
    }

}
