/*
 * Preferences page for imports, with a General tab holding the default import directory and a file
 * format chooser, and an Advanced tab whose panel edits the same ImportSpecification this panel
 * builds. createContentPanel seeds that specification from the stored preferences. It must run
 * before initialize, refresh and canClose, which use the components it creates. refresh copies the
 * advanced options, format, directory text and JDBC data source back into the preferences.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ImportPanel extends PanelBase implements ActionListener {
    /**
     * Shared with advancedPanel; refresh reads the advanced options back from it after that panel
     * has applied its edits.
     */
    private ImportSpecification importSpec;

    private AdvancedImportOptionsPanel advancedPanel;

    private FileFormatComboBox fileFormatChooser;
    private JTextField directoryField;

    private JLabel formatLabel;


    public ImportPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel generalTab = new JPanel(new BorderLayout());
        JPanel generalRows = new JPanel(new GridLayout(0, 1, 5, 5));
        JPanel fileFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

        // Must exist before buildDirectoryRow runs, because that method resizes this label.
        formatLabel = new JLabel("File Format: ");
        fileFormatPanel.add(formatLabel);
        fileFormatChooser = FileFormatComboBox.createExportFormats();
        fileFormatPanel.add(fileFormatChooser);

        // Each stored value is copied in only when present, so a missing preference leaves the
        // specification's own value in place.
        importSpec = new ImportSpecification();
        if (prefs.getAdvancedImportOptions() != null)
            importSpec.setAdvancedImportOptions(prefs.getAdvancedImportOptions());
        if (prefs.getImportFileFormat() != null)
            importSpec.setFileFormat(prefs.getImportFileFormat());
        if (prefs.getImportJDBCDataSource() != null)
            importSpec.setImportJDBCDataSource(prefs.getImportJDBCDataSource());

        advancedPanel = new AdvancedImportOptionsPanel(importSpec, false);
        generalRows.add(buildDirectoryRow());
        generalRows.add(fileFormatPanel);
        generalTab.add(generalRows, BorderLayout.NORTH);

        JTabbedPane tabs = new JTabbedPane();
        tabs.add("General", generalTab);
        tabs.add("Advanced", advancedPanel);

        panel.add(tabs);
        return panel;
    }

    private JPanel buildDirectoryRow() {

        JPanel fileRow = new JPanel();
        fileRow.setLayout(new BorderLayout());
        directoryField = new JTextField();
        JButton browse = new JButton(Main.resources.browseLabel);
        // actionPerformed compares against this exact string, so the two must stay identical.
        browse.setActionCommand("Browse Import Dir");
        browse.addActionListener(this);
        JLabel fileLabel = new JLabel("Import Directory:");
        // Gives both row labels the same preferred size so the directory field and the format
        // chooser line up in one column.
        formatLabel.setPreferredSize(fileLabel.getPreferredSize());
        fileRow.add(fileLabel, BorderLayout.WEST);
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(directoryField);
        Dimension d = directoryField.getPreferredSize();
        // Keeps the field's natural height but fixes its width at 240 pixels.
        directoryField.setPreferredSize(new Dimension(240, d.height));
        fileRow.add(p, BorderLayout.CENTER);
        browse.setPreferredSize(SurveyorUtilities.combinedPreferredSize(directoryField, browse));
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bp.add(browse);
        fileRow.add(bp, BorderLayout.EAST);
        return fileRow;
    }

    @Override
    public void initialize() {
        fileFormatChooser.setFormat(importSpec.getFileFormat());
        String importDir = SurveyorUtilities.dotIfNull(prefs.getDefaultImportDirectory());
        File f = new File(importDir);
        // The field shows an absolute path, so a relative stored directory appears resolved
        // against the working directory.
        directoryField.setText(f.getAbsolutePath());
    }

    @Override
    public void refresh() {
        // Must come first: the advanced panel writes its edits into importSpec, and the last two
        // lines read them from there.
        advancedPanel.applyToSpecification();

        importSpec.setFileFormat(fileFormatChooser.getFormat());
        prefs.setImportFileFormat(importSpec.getFileFormat());
        prefs.setDefaultImportDirectory(directoryField.getText());
        prefs.setAdvancedImportOptions(importSpec.getAdvancedImportOptions());
        prefs.setImportJDBCDataSource(importSpec.getImportJDBCDataSource());
    }


    private void browseDirectory() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Select Default Import Directory");
        // The chooser starts from the saved preference rather than from the field's current text,
        // or from the working directory "." when nothing is saved.
        if (prefs.getDefaultImportDirectory() != null)
            fc.setSelectedFile(new File(prefs.getDefaultImportDirectory()));
        else
            fc.setSelectedFile(new File("."));
        fc.setApproveButtonText("Select");
        fc.setApproveButtonMnemonic('S');
        int returnVal = fc.showOpenDialog(this);
        // Cancelling leaves the field unchanged; a chosen directory reaches the preferences only
        // when refresh runs.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            directoryField.setText(f.getAbsolutePath());
        }
    }

    @Override
    public boolean canClose() {
        String dir = directoryField.getText();
        File f = new File(dir);
        // An empty field also fails, since new File("") does not exist; a path to an ordinary file
        // fails the isDirectory test.
        if (!(f.exists() && f.isDirectory())) {
            JOptionPane.showMessageDialog(this, "\"" + dir + "\" is not a valid directory. \n" + "Make sure that the file exists and is a Directory. ",
                    "Import Directory Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Browse Import Dir")) {
            this.browseDirectory();
        }
    }


}
