/*
 * Swing panel for picking a file or directory on an AS400 system's IFS. Callers set mode, filters,
 * title and start location, then call showOpenDialog or showSaveDialog. Both end in runDialog,
 * which picks the system, starts a load, shows the panel in a PanelDialog and returns result when
 * setVisible returns. The panel listens to its own buttons, combos and table and dispatches from
 * actionPerformed. Each load runs a DirectoryListingTask that refills fileTableModel and
 * currentDirectory while loading is set. onApproveClicked turns the typed name into selectedFile
 * and sets result before hiding the window.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.ifs.IFSFileFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IfsFileChooserDialog extends BasePanel implements ActionListener, MouseListener, ListSelectionListener {
    /**
     * 1 selects files and 2 selects directories; setMode accepts only these, and valueChanged,
     * onApproveClicked and DirectoryListingTask branch on them.
     */
    public int selectionMode = 1;
    protected Main mainApp = null;

    /**
     * 1 for open and 2 for save, set by the show methods. onApproveClicked checks that an open
     * target exists and asks before replacing a save target.
     */
    protected int dialogType = 1;

    /**
     * 1 once onApproveClicked accepts a name, 2 from onCancelClicked and at start; runDialog
     * returns it.
     */
    protected int result = 2;

    protected EditableComboBox systemComboBox = null;
    protected DropDownButton upButton = null;
    protected DropDownButton homeButton = null;

    protected IfsFileTableModel fileTableModel = null;
    protected TypeAheadTable fileTable = null;
    protected JScrollPane tableScrollPane = null;

    protected InputTextField fileNameField = null;
    protected EditableComboBox fileTypeComboBox = null;

    protected JButton okButton = null;
    protected JButton cancelButton = null;

    /**
     * The directory being shown. DirectoryListingTask sets it only after a listing succeeds, and
     * runDialog loads it when it was set beforehand.
     */
    protected IFSFile currentDirectory = null;
    /**
     * Set by selectFile, and by onApproveClicked once a name passes its checks.
     */
    protected IFSFile selectedFile = null;

    protected String dialogTitle = null;

    protected String approveText = null;

    protected int approveMnemonic = 0;

    protected JRadioButton asciiButton = null;

    protected JRadioButton ebcdicButton = null;

    protected boolean formatSelectable = true;

    /**
     * Preferred system for runDialog when no start directory is set.
     */
    protected VDSystem selectedSystem = null;

    /**
     * The filter DirectoryListingTask lists with; null lists every entry.
     */
    protected PatternFilter fileFilter = null;

    private JLabel nameLabel = null;
    private JLabel locationLabel = null;

    /**
     * True from loadDirectory until DirectoryListingTask.execute; runDialog and onActivated use it
     * to show the busy state for a listing that is still running.
     */
    boolean loading = false;

    /**
     * mainApp is stored before the panels are built because createNorthPanel asks it for the
     * system combo.
     */
    public IfsFileChooserDialog(Main mainApp) {
        super();
        this.mainApp = mainApp;
        setLayout(new BorderLayout(10, 10));
        setSize(500, 370);
        formatSelectable = true;
        add(createNorthPanel(), BorderLayout.NORTH);
        add(createTablePanel(), BorderLayout.CENTER);
        add(createSouthPanel(), BorderLayout.SOUTH);
    }

    public void setApproveText(String s) {
        approveText = s;
    }

    public void setApproveMnemonic(int i) {
        approveMnemonic = i;
    }

    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    public void setCurrentDirectory(IFSFile file) {
        currentDirectory = file;
    }

    /**
     * Backslashes become slashes before the path is reused, so a path read as \home\a.txt selects
     * /home/a.txt.
     */
    public void setDirectoryFromJavaFile(IFSJavaFile file) {
        String s = file.getAbsolutePath();
        s = s.replace('\\', '/');
        IFSFile target = new IFSFile(file.getSystem(), s);
        selectFile(target);
    }

    /**
     * Unlike selectFile, this makes the file itself currentDirectory, not its parent.
     */
    public void setCurrentFile(IFSFile file) {
        currentDirectory = file;
        setFileNameText(file.getName());
    }

    /**
     * The start directory is the file's parent, so /home/a.txt opens /home with a.txt in the name
     * field. The root path is kept as its own directory.
     */
    public void selectFile(IFSFile file) {
        String s;
        if ("/".equals(file.getPath())) s = "/";
        else s = file.getParent();
        setCurrentDirectory(new IFSFile(file.getSystem(), s));
        selectedFile = file;
        setFileNameText(file.getName());
    }

    public void setFileNameText(String s) {
        fileNameField.setText(s);
    }

    public IFSFile getCurrentDirectory() {
        return currentDirectory;
    }

    public IFSFile getSelectedFile() {
        return selectedFile;
    }

    public void setFormatSelectable(boolean flag) {
        asciiButton.setEnabled(flag);
        ebcdicButton.setEnabled(flag);
        formatSelectable = flag;
    }

    /**
     * The Open text and mnemonic are set on every call, replacing any set through setApproveText.
     */
    public int showOpenDialog(Component parent) {
        approveText = "Open";
        approveMnemonic = 79;
        // A title set earlier through setDialogTitleText is kept.
        if (dialogTitle == null) dialogTitle = "Open File";
        dialogType = 1;
        return runDialog(parent);
    }

    public int showSaveDialog(Component parent) {
        return showSaveDialogWithText(parent, "Save", 'S');
    }

    /**
     * title is the approve button text, not the window title. A null title falls back to Save with
     * S only if no approve text was set earlier; a non-null one always replaces it, as
     * showSaveDialog does.
     */
    public int showSaveDialogWithText(Component parent, String title, char c) {
        if (title == null) {
            title = "Save";
            c = 'S';
            if (approveText == null) {
                setApproveText(title);
                setApproveMnemonic(c);
            }
        } else {
            setApproveText(title);
            setApproveMnemonic(c);
        }
        if (dialogTitle == null) dialogTitle = "Save As";
        dialogType = 2;
        return runDialog(parent);
    }

    @Override
    public JButton getDefaultButton() {
        return okButton;
    }

    @Override
    public void handleKey(KeyEvent ke, Component target) {
        // Escape cancels the dialog.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
    }

    public int runDialog(Component parent) {
        okButton.setText(approveText);
        okButton.setMnemonic(approveMnemonic);
        setName(dialogTitle);
        // With no start directory, the system is chosen by selecting it in the combo, whose action
        // event runs onSystemChanged and loads that system's root. The preferred system comes
        // first, then the one selected in the main surveyor panel if it is found, else the first
        // entry. An empty combo loads nothing.
        if (currentDirectory == null) {
            if (systemComboBox.getItemCount() > 0) if (getSelectedSystem() != null) systemComboBox.setSelectedItem(getSelectedSystem()); else if (mainApp.surveyorPanel.getSelectedSystemName() != null) {
                VDSystem sys = mainApp.findSystem(mainApp.surveyorPanel.getSelectedSystemName());
                if (sys != null) systemComboBox.setSelectedItem(sys); else systemComboBox.setSelectedIndex(0);
            } else systemComboBox.setSelectedIndex(0);
        } else {
            VDSystem sys = mainApp.connectionManager.getSystemForAS400(currentDirectory.getSystem());
            // The listener is detached while selecting, so onSystemChanged does not load the root
            // over currentDirectory.
            systemComboBox.removeActionListener(this);
            systemComboBox.setSelectedItem(sys);
            systemComboBox.addActionListener(this);
            // The start directory loads only if the user has IFS authority on that system.
            if (connectSystem(sys)) loadDirectory(currentDirectory, true);
        }
        PanelDialog dlg = new PanelDialog(parent, this, true, false);
        // A listing still running when the dialog opens also sets the application busy flag.
        if (loading) Main.setBusyFlag(true);
        dlg.setVisible(true);
        return result;
    }

    public VDSystem getSelectedSystem() {
        return selectedSystem;
    }

    public void setSelectedSystem(VDSystem selectedSystem) {
        this.selectedSystem = selectedSystem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // Radio button events reach here but match no branch, so they only change the selected
        // format.
        if (src == systemComboBox) onSystemChanged(); else if (src == upButton) navigateUp(); else if (src == homeButton) navigateHome(); else if (src == okButton) onApproveClicked(); else if (src == cancelButton) onCancelClicked(); else if (src == fileTypeComboBox) onFilterChanged();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only double clicks act: a directory opens and anything else approves. Approval uses the
        // name field, which the first click's selection filled in file mode.
        if (e.getClickCount() < 2) return;
        int row = fileTable.rowAtPoint(e.getPoint());
        int column = fileTable.columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) return;
        Object value = fileTable.getValueAt(row, column);
        // Empty cells past the last file hold null and are ignored.
        if (value == null) return;
        IFSFile f = (IFSFile) value;
        try {
            if (f.isDirectory()) loadDirectory(f, true); else onApproveClicked();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int row = fileTable.getSelectedRow();
        int column = fileTable.getSelectedColumn();
        if (row < 0 || column < 0) return;
        try {
            Object obj = fileTable.getValueAt(row, column);
            if (obj == null) return;
            IFSFile f = (IFSFile) obj;
            // File mode copies only file names into the name field and directory mode only
            // directory names; other selections leave the field as typed.
            if (getMode() == 1) {
                if (f.isFile()) fileNameField.setText(f.getName());
            } else if (getMode() == 2) if (f.isDirectory()) fileNameField.setText(f.getName());
        }
        catch (IOException ioe) {
            System.err.println(ioe);
        }
    }

    public void setDialogTitleText(String string) {
        this.dialogTitle = string;
    }

    public void setChooserTitle(String string) {
        setDialogTitleText(string);
    }

    public void setFormat(IFSFileFormat format) {
        if (format == IFSFileFormat.ASCII) asciiButton.setSelected(true); else if (format == IFSFileFormat.EBCDIC) ebcdicButton.setSelected(true);
    }

    /**
     * Any state other than ASCII being selected counts as EBCDIC.
     */
    public IFSFileFormat getFormat() {
        return (asciiButton.isSelected() ? IFSFileFormat.ASCII : IFSFileFormat.EBCDIC);
    }

    protected Component createNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolBar.setFloatable(false);
        toolBar.setBorder(BorderFactory.createEtchedBorder());
        systemComboBox = mainApp.createSystemCombo(false, true, false);
        systemComboBox.addActionListener(this);
        upButton = new DropDownButton(' ');
        upButton.addItem(Main.resources.getIcon("fdup.gif"), "Up", "Up");
        upButton.setToolTipText("Up one level");
        upButton.addActionListener(this);
        homeButton = new DropDownButton(' ');
        homeButton.addItem(Main.resources.getIcon("fdhome.gif"), "Home", "Home");
        homeButton.setToolTipText("Go to root directory");
        homeButton.addActionListener(this);
        toolBar.add(new JLabel("System: "));
        toolBar.add(systemComboBox);
        toolBar.addSeparator();
        toolBar.add(upButton);
        toolBar.add(homeButton);
        locationLabel = new JLabel(" ");
        locationLabel.setFont(Main.getFontFor(locationLabel));
        panel.add(toolBar, BorderLayout.CENTER);
        panel.add(locationLabel, BorderLayout.SOUTH);
        return panel;
    }

    protected Component createTablePanel() {
        fileTableModel = new IfsFileTableModel(this);
        fileTable = new TypeAheadTable(fileTableModel);
        fileTable.setDefaultRenderer(IFSFile.class, new IFSFileCellRenderer());
        // Row height 20 is the figure DirectoryListingTask divides the viewport height by to get
        // rows per column.
        fileTable.setRowHeight(20);
        fileTable.setShowGrid(false);
        fileTable.setBackground(UIManager.getColor("List.background"));
        fileTable.setCellSelectionEnabled(true);
        // Without auto-resize or a header, columns keep the 200-pixel width that
        // DirectoryListingTask sets.
        fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fileTable.setTableHeader(null);
        fileTable.addMouseListener(this);
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileTable.getSelectionModel().addListSelectionListener(this);
        // The grid grows in columns, not rows.
        tableScrollPane = new JScrollPane(fileTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        tableScrollPane.getViewport().setBackground(fileTable.getBackground());
        tableScrollPane.setBackground(fileTable.getBackground());
        return tableScrollPane;
    }

    protected Component createSouthPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(createInputPanel(), BorderLayout.CENTER);
        panel.add(createFormatPanel(), BorderLayout.SOUTH);
        return panel;
    }

    protected Component createInputPanel() {
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        JPanel labelPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        labelPanel.add(nameLabel = new JLabel("File name: "));
        labelPanel.add(new JLabel("Files of type: "));
        JPanel fieldPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        fileNameField = new InputTextField();
        // The default entry has null patterns, so hasSelectedPatterns is false for it and
        // getFilterExtension returns an empty string.
        FileFilterEntry entry = new FileFilterEntry(this, "All Files (*.*)", null);
        fileTypeComboBox = new EditableComboBox();
        fileTypeComboBox.addItem(entry);
        fileTypeComboBox.addActionListener(this);
        fieldPanel.add(fileNameField);
        fieldPanel.add(fileTypeComboBox);
        JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        okButton = new JButton();
        okButton.addActionListener(this);
        cancelButton = ButtonFactory.createCancelButton(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        panel.add(labelPanel, BorderLayout.WEST);
        panel.add(fieldPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.EAST);
        return panel;
    }

    protected Component createFormatPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panel.setBorder(BorderFactory.createTitledBorder("File Format"));
        // ASCII starts selected, and the button group lets only one of the two be selected.
        asciiButton = new JRadioButton("ASCII", true);
        asciiButton.addActionListener(this);
        ebcdicButton = new JRadioButton("EBCDIC", false);
        ebcdicButton.addActionListener(this);
        ButtonGroup group = new ButtonGroup();
        group.add(asciiButton);
        group.add(ebcdicButton);
        panel.add(asciiButton);
        panel.add(ebcdicButton);
        return panel;
    }

    final void updateLocationLabel() {
        locationLabel.setText("Location: " + getCurrentDirectory());
    }

    public int getMode() {
        return selectionMode;
    }

    public void setMode(int mode) {
        // Values other than 1 and 2 are ignored; mode 2 also relabels the name field.
        if (mode == 1 || mode == 2) selectionMode = mode;
        if (mode == 2) nameLabel.setText("Directory name: ");
    }

    public void addFileFilter(String patternName, String pattern) {
        addFileFilterPatterns(patternName, new String[]{pattern});
    }

    /**
     * The label lists the patterns, so Text with *.txt and *.csv reads Text (*.txt,*.csv). The
     * listener is detached while selecting the new entry so no reload runs. The filter is set
     * directly instead and applies from the next load.
     */
    public void addFileFilterPatterns(String patternName, String patterns[]) {
        String name = patternName + " (";
        for (int i = 0; i < patterns.length; i++) if (i + 1 == patterns.length) name += (patterns[i] + ")"); else name += (patterns[i] + ",");
        FileFilterEntry entry = new FileFilterEntry(this, name, patterns);
        fileTypeComboBox.removeActionListener(this);
        fileTypeComboBox.addItem(entry);
        fileTypeComboBox.setSelectedItem(entry);
        fileTypeComboBox.addActionListener(this);
        setFilter(new PatternFilter(patterns));
    }

    /**
     * Reloads the current directory with the selected entry's patterns; in directory mode
     * DirectoryListingTask replaces this filter anyway.
     */
    protected void onFilterChanged() {
        FileFilterEntry entry = (FileFilterEntry) fileTypeComboBox.getSelectedItem();
        setFilter(new PatternFilter(entry.getPatterns()));
        loadDirectory(currentDirectory, true);
    }

    void setFilter(PatternFilter filter) {
        this.fileFilter = filter;
    }

    final PatternFilter getFilter() {
        return fileFilter;
    }

    public boolean hasSelectedPatterns() {
        FileFilterEntry entry = (FileFilterEntry) fileTypeComboBox.getSelectedItem();
        String[] patterns = entry.getPatterns();
        if (patterns != null) return true;
        return false;
    }

    /**
     * The first pattern is returned as it stands, for appendExtension.
     */
    public String getFilterExtension() {
        FileFilterEntry entry = (FileFilterEntry) fileTypeComboBox.getSelectedItem();
        String[] patterns = entry.getPatterns();
        if (patterns != null) {
            return entry.getFirstPattern();
        }
        return "";
    }

    /**
     * Appends the extension unless the name already ends with it, ignoring case. With .txt first,
     * report becomes report.txt and REPORT.TXT stays as it is.
     */
    public String appendExtension(String str) {
        if (!getFilterExtension().isEmpty()) {
            if (!str.toUpperCase().endsWith(getFilterExtension().toUpperCase())) {
                str += getFilterExtension();
            }
        }
        return str;
    }

    /**
     * A null AS400 from the connection manager ends here. Otherwise the authority check and root
     * load run later on the event queue through RootDirectoryOpener. Failures here are only
     * printed.
     */
    protected void onSystemChanged() {
        Object obj = systemComboBox.getSelectedItem();
        if (obj == null) return;
        VDSystem system = (VDSystem) obj;
        try {
            AS400 as400 = mainApp.connectionManager.getAS400(system);
            if (as400 == null) return;
            Runnable r = new RootDirectoryOpener(this, system, as400);
            SwingUtilities.invokeLater(r);
        }
        catch (Exception exc) {
            System.err.println(exc);
        }
    }

    protected void navigateUp() {
        String s = currentDirectory.getParent();
        // A null parent leaves the view where it is.
        if (s == null) return;
        loadDirectory(new IFSFile(currentDirectory.getSystem(), s), true);
    }

    protected void navigateHome() {
        VDSystem system = (VDSystem) systemComboBox.getSelectedItem();
        if (system == null) return;
        AS400 as400 = mainApp.connectionManager.getAS400(system);
        // Home is the root / of the system selected in the combo.
        IFSFile root = new IFSFile(as400, "/");
        loadDirectory(root, true);
    }

    protected void onApproveClicked() {
        try {
            String name = fileNameField.getText().trim();
            if (name.length() == 0) return;
            IFSFile file = null;
            // A name starting with / is absolute; any other is resolved under currentDirectory, so
            // a.txt in /home/u gives /home/u/a.txt.
            if (name.startsWith("/")) file = new IFSFile(currentDirectory.getSystem(), name); else file = new IFSFile(currentDirectory.getSystem(), currentDirectory, name);
            if (dialogType == 1) {
                // Open accepts only an existing regular file; otherwise an error shows and the
                // dialog stays open.
                if (file.exists() == false || file.isFile() == false) {
                    MessageDialogs.showError(this, "File " + file + " Does not exists. ");
                    return;
                }
                selectedFile = file;
            } else if (dialogType == 2) {
                if (getMode() == 2) {
                    // In directory mode with no table cell selected, the current directory itself
                    // is chosen instead of the typed name.
                    if (fileTable.getSelectedRow() == -1) {
                        file = getCurrentDirectory();
                    }
                }
                if (file.exists() && file.isFile()) {
                    // Only a yes answer goes on to replace the file.
                    if (JOptionPane.showConfirmDialog(this, "The file " + file + " already exists. Do you want to replace this file? ", "Confirm file replace", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
                }
                selectedFile = file;
            }
            // Reached only after the checks pass, so any early return keeps the dialog open with
            // result unchanged.
            result = 1;
            SwingUtilities.windowForComponent(this).setVisible(false);
        }
        catch (IOException exc) {
            // exists and isFile can throw IOException; it is printed and shown, and the dialog
            // stays open.
            System.err.println(exc);
            MessageDialogs.showError(this, exc.toString());
        }
    }

    protected void onCancelClicked() {
        result = 2;
        SwingUtilities.windowForComponent(this).setVisible(false);
    }

    protected void loadDirectory(IFSFile file, boolean flag) {
        // loading is set before the task starts, so onActivated and runDialog see the listing as
        // running until execute clears it.
        loading = true;
        DirectoryListingTask task = new DirectoryListingTask(this, flag, file);
        task.startThread();
    }

    final boolean connectSystem(VDSystem system) {
        // Up, Home and the name field are enabled or disabled to match the IFS authority check,
        // and without authority the table is emptied. Callers load only on true.
        boolean ok = mainApp.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_IFS);
        setControlsEnabled(ok);
        if (!ok) {
            MessageDialogs.showSecurityError(this, system, SurveyorAuthoritiesNew.ALLOWED_IFS, "the IFS.");
            fileTableModel.setFiles(new IFSFile[0]);
        }
        return ok;
    }

    private void setControlsEnabled(boolean flag) {
        upButton.setEnabled(flag);
        homeButton.setEnabled(flag);
        fileNameField.setEnabled(flag);
    }

    @Override
    public void onActivated() {
        // Restores the busy state when the panel is activated during a listing.
        if (loading) setBusyState(true);
    }
}
