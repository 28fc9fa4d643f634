/*
 * Preferences page for exporting: createContentPanel builds a General tab (export directory, file
 * format, initial file name options) and an Advanced tab, both backed by an ExportSpecification
 * seeded from the stored prefs. initialize then copies the stored values into the widgets, and
 * refresh writes the widgets back into prefs and into Main.exportDir. canClose refuses to close
 * until the directory field names an existing directory. createContentPanel must run before
 * initialize, refresh or canClose, because it creates every widget and the spec that those methods
 * read.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.exportImport.exporting.specification.AdvancedExportOptions;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ExportPrefsPanel extends PanelBase implements ActionListener {

    private JTextField exportDirField;
    /**
     * Working copy of the export settings, shared with advancedPanel; it is filled from prefs in
     * createContentPanel and copied back to prefs in refresh.
     */
    private ExportSpecification exportSpec;
    private AdvancedExportPanel advancedPanel;
    private FileFormatComboBox fileFormatPanel;
    private JComboBox nameFormatCombo;
    private JCheckBox useLayoutNameCheck;
    /**
     * Package-visible label whose preferred size is forced to match the directory label, so the
     * format combo lines up under the directory field.
     */
    JLabel formatLabel;

    public ExportPrefsPanel(VDPrefs psrefs) {
        super(psrefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel fileFormatRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        formatLabel = new JLabel("File Format: ");
        fileFormatRow.add(formatLabel);
        fileFormatPanel = FileFormatComboBox.createImportFormats();
        fileFormatRow.add(fileFormatPanel);
        exportSpec = new ExportSpecification();
        // Each stored value is copied only when it is non-null, so a missing pref leaves the
        // spec's own default in place.
        AdvancedExportOptions advancedExportOptions = prefs.getAdvancedExportOptions();
        if (advancedExportOptions != null) {
            exportSpec.setAdvancedExportOptions(advancedExportOptions);
        }
        if (prefs.getExportFileFormat() != null) {
            exportSpec.setFileFormat(prefs.getExportFileFormat());
        }
        if (prefs.getExportJDBCDataSource() != null) {
            exportSpec.setExportJDBCDataSource(prefs.getExportJDBCDataSource());
        }
        // The Advanced tab edits exportSpec; refresh calls its saveOptions before reading the spec
        // back.
        advancedPanel = new AdvancedExportPanel(exportSpec, false);
        JPanel generalBox = new JPanel();
        generalBox.setLayout(new BoxLayout(generalBox, BoxLayout.Y_AXIS));
        // formatLabel must already exist at this point, because buildDirectoryPanel resizes it.
        generalBox.add(buildDirectoryPanel());
        generalBox.add(Box.createVerticalStrut(5));
        generalBox.add(fileFormatRow);

        JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledBorder border = BorderFactory.createTitledBorder("Initial File Name");
        border.setTitleFont(Main.getDialogBoldFont());
        formatPanel.setBorder(border);
        formatPanel.add(new JLabel("Format:"));
        // The items are NameFormat constants; refresh stores the selected item's toString, and
        // initialize maps that stored string back with fromDisplayName.
        nameFormatCombo = new JComboBox(NameFormat.values());
        formatPanel.add(nameFormatCombo);
        useLayoutNameCheck = new JCheckBox("Use File Editor Layout Name");
        formatPanel.add(useLayoutNameCheck);
        generalBox.add(Box.createVerticalStrut(5));
        generalBox.add(formatPanel);

        JPanel generalTab = new JPanel(new BorderLayout());
        generalTab.add(generalBox, BorderLayout.NORTH);
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("General", generalTab);
        tabs.add("Advanced", advancedPanel);
        contentPanel.add(tabs);
        return contentPanel;
    }

    private JPanel buildDirectoryPanel() {
        JPanel directoryPanel = new JPanel();
        directoryPanel.setLayout(new BorderLayout());
        exportDirField = new JTextField();
        JButton browseButton = new JButton(Main.resources.bd);
        browseButton.setActionCommand("Browse Export Dir");
        browseButton.addActionListener(this);
        JLabel directoryLabel = new JLabel("Export Directory:");
        // Gives the "File Format: " label the same width as this label, so the controls on both
        // rows start at the same x position.
        formatLabel.setPreferredSize(directoryLabel.getPreferredSize());
        directoryPanel.add(directoryLabel, BorderLayout.WEST);
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fieldPanel.add(exportDirField);
        Dimension dimension = exportDirField.getPreferredSize();
        // Fixed width of 240 pixels, keeping the field's natural height.
        exportDirField.setPreferredSize(new Dimension(240, dimension.height));
        directoryPanel.add(fieldPanel, BorderLayout.CENTER);
        // The button's size is derived from both the field and the button through
        // combinedPreferredSize.
        browseButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize((Component) exportDirField, (Component) browseButton));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(browseButton);
        directoryPanel.add(buttonPanel, BorderLayout.EAST);
        return directoryPanel;
    }

    @Override
    public void initialize() {
        // A FLAT format is not pushed into the combo, which then keeps its current selection.
        if (exportSpec.getFileFormat() != ImportExportFileFormat.FLAT) {
            fileFormatPanel.setFormat(exportSpec.getFileFormat());
        }
        // A relative stored path is shown resolved against the working directory, so the field
        // always holds an absolute path.
        File file = new File(prefs.getDefaultExportDirectory());
        exportDirField.setText(file.getAbsolutePath());
        nameFormatCombo.setSelectedItem(NameFormat.fromDisplayName(prefs.getExportDefaultFileNameFormat()));
        useLayoutNameCheck.setSelected(prefs.isExportLayoutNameDefault());
    }

    @Override
    public void refresh() {
        // This must come first, because the Advanced tab's edits reach exportSpec only through
        // saveOptions, and the lines below copy the spec into prefs.
        advancedPanel.saveOptions();
        exportSpec.setFileFormat(fileFormatPanel.getFormat());
        prefs.setAdvancedExportOptions(exportSpec.getAdvancedExportOptions());
        prefs.setExportFileFormat(exportSpec.getFileFormat());
        prefs.setExportJDBCDataSource(exportSpec.getExportJDBCDataSource());
        // The text is stored as typed; the existence check lives in canClose, not here.
        prefs.setDefaultExportDirectory(exportDirField.getText());
        // Read back through prefs, so Main.exportDir holds exactly the value prefs stored.
        Main.exportDir = prefs.getDefaultExportDirectory();
        prefs.setExportDefaultFileNameFormat(nameFormatCombo.getSelectedItem().toString());
        prefs.setExportLayoutNameDefault(useLayoutNameCheck.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Only the browse button's command does anything; any other command is ignored.
        if (actionevent.getActionCommand().equals("Browse Export Dir")) {
            chooseExportDirectory();
            return;
        } else {
            return;
        }
    }

    private void chooseExportDirectory() {
        JFileChooser jfilechooser = new JFileChooser();
        jfilechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfilechooser.setDialogTitle("Select Default Export Directory");
        // The chooser starts from the saved preference, not the current field text, and starts
        // from the working directory when no preference is stored.
        if (prefs.getDefaultExportDirectory() != null) {
            jfilechooser.setSelectedFile(new File(prefs.getDefaultExportDirectory()));
        } else {
            jfilechooser.setSelectedFile(new File("."));
        }
        jfilechooser.setApproveButtonText("Select");
        jfilechooser.setApproveButtonMnemonic('S');
        int i = jfilechooser.showOpenDialog(this);
        // Cancelling leaves the field unchanged.
        if (i == JFileChooser.APPROVE_OPTION) {
            File file = jfilechooser.getSelectedFile();
            // Only the field changes here; prefs are updated later, by refresh.
            exportDirField.setText(file.getAbsolutePath());
        }
    }

    @Override
    public boolean canClose() {
        String s = exportDirField.getText();
        File file = new File(s);
        // Both tests are needed: a path that names an ordinary file exists but is not a directory,
        // so it is rejected with the dialog below.
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "\"" + s + "\" is not a valid directory. \n"
                    + "Make sure that the file exists and is a Directory. ", "Export Directory Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
