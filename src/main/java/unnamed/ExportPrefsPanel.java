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

/**
 * Preferences page for exports. The General tab holds directory, file format and initial file
 * name. The Advanced tab holds the remaining export options.
 */
public class ExportPrefsPanel extends PanelBase implements ActionListener {

    private JTextField exportDirField;
    private ExportSpecification exportSpec;
    private AdvancedExportPanel advancedPanel;
    private FileFormatComboBox fileFormatPanel;
    private JComboBox nameFormatCombo;
    private JCheckBox useLayoutNameCheck;
    JLabel formatLabel;

    public ExportPrefsPanel(VDPrefs psrefs) {
        super(psrefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // formatLabel must exist before buildDirectoryPanel, which sizes it to match the "Export
        // Directory:" label so both labels line up.
        formatLabel = new JLabel("File Format: ");
        jpanel1.add(formatLabel);
        fileFormatPanel = FileFormatComboBox.createImportFormats();
        jpanel1.add(fileFormatPanel);
        // Seeded from stored prefs before AdvancedExportPanel is built on it. Null prefs leave
        // ExportSpecification's own defaults.
        exportSpec = new ExportSpecification();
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
        advancedPanel = new AdvancedExportPanel(exportSpec, false);
        JPanel jpanel2 = new JPanel();
        jpanel2.setLayout(new BoxLayout(jpanel2, BoxLayout.Y_AXIS));
        jpanel2.add(buildDirectoryPanel());
        jpanel2.add(Box.createVerticalStrut(5));
        jpanel2.add(jpanel1);

        JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledBorder border = BorderFactory.createTitledBorder("Initial File Name");
        border.setTitleFont(Main.getDialogBoldFont());
        formatPanel.setBorder(border);
        formatPanel.add(new JLabel("Format:"));
        nameFormatCombo = new JComboBox(NameFormat.values());
        formatPanel.add(nameFormatCombo);
        useLayoutNameCheck = new JCheckBox("Use File Editor Layout Name");
        formatPanel.add(useLayoutNameCheck);
        jpanel2.add(Box.createVerticalStrut(5));
        jpanel2.add(formatPanel);

        JPanel jpanel3 = new JPanel(new BorderLayout());
        jpanel3.add(jpanel2, BorderLayout.NORTH);
        JTabbedPane jtabbedpane = new JTabbedPane();
        jtabbedpane.add("General", jpanel3);
        jtabbedpane.add("Advanced", advancedPanel);
        jpanel.add(jtabbedpane);
        return jpanel;
    }

    private JPanel buildDirectoryPanel() {
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        exportDirField = new JTextField();
        JButton jbutton = new JButton(Main.resources.bd);
        jbutton.setActionCommand("Browse Export Dir");
        jbutton.addActionListener(this);
        JLabel jlabel = new JLabel("Export Directory:");
        formatLabel.setPreferredSize(jlabel.getPreferredSize());
        jpanel.add(jlabel, BorderLayout.WEST);
        JPanel jpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jpanel1.add(exportDirField);
        Dimension dimension = exportDirField.getPreferredSize();
        // Fixed 240-pixel width; the default height is kept.
        exportDirField.setPreferredSize(new Dimension(240, dimension.height));
        jpanel.add(jpanel1, BorderLayout.CENTER);
        jbutton.setPreferredSize(SurveyorUtilities.combinedPreferredSize((Component) exportDirField, (Component) jbutton));
        JPanel jpanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jpanel2.add(jbutton);
        jpanel.add(jpanel2, BorderLayout.EAST);
        return jpanel;
    }

    @Override
    public void initialize() {
        // A FLAT format is not pushed into the combo, which keeps its own initial selection.
        if (exportSpec.getFileFormat() != ImportExportFileFormat.FLAT) {
            fileFormatPanel.setFormat(exportSpec.getFileFormat());
        }
        // Shown as an absolute path, so a relative stored directory appears resolved against the
        // working directory.
        File file = new File(prefs.getDefaultExportDirectory());
        exportDirField.setText(file.getAbsolutePath());
        // refresh stores the item's toString text and this line maps it back with fromDisplayName.
        // The two must stay in step.
        nameFormatCombo.setSelectedItem(NameFormat.fromDisplayName(prefs.getExportDefaultFileNameFormat()));
        useLayoutNameCheck.setSelected(prefs.isExportLayoutNameDefault());
    }

    @Override
    public void refresh() {
        // Runs before exportSpec is read back below; the Advanced tab was built on that same
        // exportSpec.
        advancedPanel.saveOptions();
        exportSpec.setFileFormat(fileFormatPanel.getFormat());
        prefs.setAdvancedExportOptions(exportSpec.getAdvancedExportOptions());
        prefs.setExportFileFormat(exportSpec.getFileFormat());
        prefs.setExportJDBCDataSource(exportSpec.getExportJDBCDataSource());
        prefs.setDefaultExportDirectory(exportDirField.getText());
        // Keeps the global Main.exportDir in step with the new pref.
        Main.exportDir = prefs.getDefaultExportDirectory();
        prefs.setExportDefaultFileNameFormat(nameFormatCombo.getSelectedItem().toString());
        prefs.setExportLayoutNameDefault(useLayoutNameCheck.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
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
        // Starts at the stored directory, not the field's current text. "." is the working
        // directory.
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
            exportDirField.setText(file.getAbsolutePath());
        }
    }

    @Override
    public boolean canClose() {
        // Closing is refused, with an error dialog, until the field names an existing directory. A
        // relative path is checked against the working directory.
        String s = exportDirField.getText();
        File file = new File(s);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "\"" + s + "\" is not a valid directory. \n"
                    + "Make sure that the file exists and is a Directory. ", "Export Directory Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
