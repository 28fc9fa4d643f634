/*
 * Preference panel for spooled file export, laid out as General, Text and PDF tabs. General holds
 * the export directory, overprint and line feed filters and by-pages choice; Text holds the form
 * feed value. The PDF tab only offers a button, and its options panel is created on first use by
 * getPdfOptions. initialize copies preferences into the widgets, refresh writes them back, and
 * canClose blocks closing until the directory field names an existing directory.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.spool.FilterLineFeedType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Export Options Panel for spooled File preferences
 */
public class SpooledFileExportPanel extends PanelBase implements ActionListener {
    private JTextField outputDirField;

    private JCheckBox filterOverprintingBox;
    protected LineFeedFilterComboBox lineFeedFilterPanel;
    private ExportOptionsPanel byPagesPanel; 
    private SpoolOptionsPanel pdfOptions;
    private TextOptionsPanel textOptionsPanel;
    /**
     * Package-visible so PdfTabListener can read the selected tab title.
     */
    JTabbedPane tabbedPane;
    /**
     * Package-visible so PdfTabListener can click it when the PDF tab is selected.
     */
    JButton pdfOptionsButton;
    

    public SpooledFileExportPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel pane = new JPanel(new BorderLayout());

        JPanel middlePane = new JPanel(new GridLayout(0, 1, 0, 0));

        filterOverprintingBox = new JCheckBox("Always use Filter Overprinting");
        byPagesPanel = new ExportOptionsPanel(false, false);

        middlePane.add(createDirectoryRow());
        middlePane.add(filterOverprintingBox);
        middlePane.add(createLineFeedRow());
        

        pane.add(middlePane, BorderLayout.NORTH);
        pane.add(byPagesPanel, BorderLayout.CENTER);

        panel.add(pane);

        tabbedPane = new JTabbedPane();
        // The listener reacts only to the "PDF" title, so adding the General and Text tabs does
        // not open the options dialog.
        tabbedPane.addChangeListener(new PdfTabListener(this));
        tabbedPane.add("General", panel);

        textOptionsPanel = new TextOptionsPanel(false);

        tabbedPane.add("Text", textOptionsPanel);
        pdfOptionsButton = new JButton("PDF Options");

        pdfOptionsButton.addActionListener(new PdfOptionsButtonListener(this));
        JPanel pdfPanel = new JPanel();
        pdfPanel.add(pdfOptionsButton);
        JPanel pdfTabPanel = new JPanel(new BorderLayout());
        // A 50-pixel strut pushes the lone PDF Options button down from the tab's top edge.
        pdfTabPanel.add(Box.createVerticalStrut(50), BorderLayout.NORTH);
        pdfTabPanel.add(pdfPanel, BorderLayout.CENTER);

        tabbedPane.add("PDF", pdfTabPanel);

        JPanel eastPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        eastPane.add(tabbedPane);

        return eastPane;
    }

    private JPanel createLineFeedRow() {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lineFeedFilterPanel = new LineFeedFilterComboBox();
        row.add(new JLabel("Always use Filter Line Feed"));
        row.add(lineFeedFilterPanel);
        return row;
    }

    @Override
    public void initialize() {
        filterOverprintingBox.setSelected(prefs.isSpooledFileExporterFilterOverprinting());
        byPagesPanel.selectPagesMode(prefs.isSpooledFileExporterExportByPages());
        // The stored directory goes through dotIfNull and is shown as an absolute path, so a
        // relative stored value appears expanded.
        String defaultDir = SurveyorUtilities.dotIfNull(prefs.getDefaultExportSpooledFileDirectory());
        File dir = new File(defaultDir);
        outputDirField.setText(dir.getAbsolutePath());
        textOptionsPanel.setFormFeedValue(prefs.getSpooledFileExportNumberOfReplaceLineFeeds());
        // The stored string is turned back into a FilterLineFeedType here, matching the toString
        // value refresh saves.
        lineFeedFilterPanel.setSelectedType(FilterLineFeedType.getFilterLineFeedType(prefs.getFilterLineFeedType()));
    }

    @Override
    public void refresh() {
        prefs.setSpooledFileExporterFilterOverprinting(filterOverprintingBox.isSelected());
        prefs.setSpooledFileExporterExportByPages(byPagesPanel.isPagesSelected());
        prefs.setDefaultExportSpooledFileDirectory(outputDirField.getText());
        prefs.setSpooledFileExportNumberOfReplaceLineFeeds(textOptionsPanel.getFormFeedValue());
        // pdfOptions stays null until the PDF Options dialog has been opened, so PDF preferences
        // are written only after that.
        if (pdfOptions != null) {
            prefs.setSpoolPDFOptions(pdfOptions.getOptions());
        }
        prefs.setFilterLineFeedType(lineFeedFilterPanel.getSelectedType().toString());
    }

    private JPanel createDirectoryRow() {
        JPanel row = new JPanel();
        row.setLayout(new BorderLayout());

        outputDirField = new JTextField();
        JButton button = new JButton(Main.resources.browseIcon);
        button.setActionCommand("Browse Export Dir");
        button.addActionListener(this);

        JLabel label = new JLabel("Export Spooled File Directory:");

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(label);
        row.add(panel, BorderLayout.WEST);

        JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        textPanel.add(outputDirField);
        Dimension size = outputDirField.getPreferredSize();
        // Widens the field to 200 pixels while keeping its natural height.
        outputDirField.setPreferredSize(new Dimension(200, size.height));
        row.add(textPanel, BorderLayout.CENTER);

        // The browse button's size is computed from both the text field and the button by
        // combinedPreferredSize.
        button.setPreferredSize(SurveyorUtilities.combinedPreferredSize((Component) outputDirField, (Component) button));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(button);
        row.add(buttonPanel, BorderLayout.EAST);

        return row;

    }

    /**
     * Lazily creates the shared options panel and returns that same instance on each later call.
     */
    final SpoolOptionsPanel getPdfOptions() {
        if (pdfOptions == null) {
            pdfOptions = new SpoolOptionsPanel(false);
        }
        return pdfOptions;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();

        if (cmd.equals("Browse Export Dir")) {
            browseDirectory();
        }
    }

    private void browseDirectory() {
        JFileChooser dialog = new JFileChooser();
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dialog.setDialogTitle("Select Default Export Sooled File Directory");

        // Browsing starts from the saved preference, not the current field text, and uses "." when
        // none is saved.
        if (prefs.getDefaultExportSpooledFileDirectory() != null) {
            dialog.setSelectedFile(new File(prefs.getDefaultExportSpooledFileDirectory()));
        } else {
            dialog.setSelectedFile(new File("."));
        }

        dialog.setApproveButtonText("Select");
        dialog.setApproveButtonMnemonic('S');

        int returnVal = dialog.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = dialog.getSelectedFile();
            outputDirField.setText(file.getAbsolutePath());
        }
    }

    @Override
    public boolean canClose() {
        String dirName = outputDirField.getText();
        File dir = new File(dirName);
        // Example: a path naming a regular file exists but fails isDirectory, so an error is shown
        // and the panel stays open.
        if (!dir.exists() || !dir.isDirectory()) {
            JOptionPane.showMessageDialog(this, "\"" + dirName + "\" is not a valid directory. "
                    + "\nMake sure that the file exists and is a Directory. ",
                    "Export Spooled File Directory Error", JOptionPane.ERROR_MESSAGE);

            return false;
        }
        return true;
    }
}
