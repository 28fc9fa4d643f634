/*
 * Panel of three rows (export log, import log and export spool log), each taking a database file
 * name, a library name and a browse button that fills the library from a LibraryChooser. Callers
 * load a row from a "library/file" path with setValues, check the rows with validateInput, and
 * read each row back as a path with its getter, which gives an empty string unless both names are
 * set. All three browse buttons report to this panel's actionPerformed, which hands their action
 * command to onBrowse to pick the field to fill. setFieldsEnabled and clear act on all three rows
 * at once.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ExportImportLogPanel extends JPanel implements ActionListener {

    JLabel exportLogLabel;
    JLabel exportLibraryLabel;
    InputTextField exportLogField;
    InputTextField exportLibraryField;
    JButton exportBrowseButton;
    JLabel importLogLabel;
    JLabel importLibraryLabel;
    InputTextField importLogField;
    InputTextField importLibraryField;
    JButton importBrowseButton;
    JLabel spoolLogLabel;
    JLabel spoolLibraryLabel;
    InputTextField spoolLogField;
    InputTextField spoolLibraryField;
    JButton spoolBrowseButton;
    /**
     * Dialog that owns this panel; onBrowse takes its main and system values to build the library
     * chooser.
     */
    final UserAccessDialog owner;

    /**
     * Places the built grid at the left of a FlowLayout, so the grid keeps its preferred size
     * instead of stretching with the dialog.
     */
    ExportImportLogPanel(UserAccessDialog d) {
        super();
        owner = d;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(buildPanel());
    }

    /**
     * Builds a five-column grid: column 0 holds the row caption, 1 the file field, 2 the
     * "Library:" label, 3 the library field and 4 the browse button, with rows 0, 1 and 2 for
     * export, import and spool. It also assigns every component field, so the getters and setters
     * depend on the constructor having called it.
     */
    public JPanel buildPanel() {
        JPanel logPanel = null;
        GridBagLayout formLayout = new GridBagLayout();
        GridBagConstraints formConstraints = null;
        // One Insets object is shared by every constraint, giving each cell a 3-pixel margin on
        // all sides.
        Insets inset = new Insets(3, 3, 3, 3);
        logPanel = new JPanel();
        logPanel.setLayout(formLayout);

        exportLogLabel = new JLabel(
                "          Export Log Database File:");
        exportLibraryLabel = new JLabel("Library:");
        exportLogField = new InputTextField();
        exportLogField = new InputTextField(10);
        // Each of the six text fields gets the same limit of 10 characters and the same case mode,
        // so the three rows behave alike when typed into.
        exportLogField.setMaxLength(10);
        exportLogField.setColumns(10);
        exportLogField.setCaseMode(1);
        exportLibraryField = new InputTextField();
        exportLibraryField = new InputTextField(10);
        exportLibraryField.setMaxLength(10);
        exportLibraryField.setColumns(10);
        exportLibraryField.setCaseMode(1);
        // All three buttons show the shared browse icon from Main.resources and carry no text, so
        // the tooltip is their only label.
        exportBrowseButton = new JButton(Main.resources.browseIcon);

        // The browse button's preferred size comes from the log field together with the button,
        // through SurveyorUtilities.combinedPreferredSize; each row repeats this with its own
        // field and button.
        Dimension d = SurveyorUtilities.combinedPreferredSize(
                (Component) exportLogField,
                (Component) exportBrowseButton);
        exportBrowseButton.setPreferredSize(d);
        // This action command string is what onBrowse compares against, so both must be changed
        // together.
        exportBrowseButton.setActionCommand("Select Export Library");
        exportBrowseButton.setToolTipText("Browse Libraries");
        exportBrowseButton.addActionListener(this);

        // Each cell starts from a fresh GridBagConstraints, so settings such as anchor or weightx
        // from one cell never carry into the next.
        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 0;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formLayout.setConstraints(exportLogLabel, formConstraints);
        logPanel.add(exportLogLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 1;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        // weightx 1.0 here and on the "Library:" label gives columns 1 and 2 any extra width; the
        // WEST anchor keeps the file field at the left of its wider cell.
        formConstraints.anchor = GridBagConstraints.WEST;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(exportLogField, formConstraints);
        logPanel.add(exportLogField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 2;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(exportLibraryLabel, formConstraints);
        logPanel.add(exportLibraryLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 3;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formLayout.setConstraints(exportLibraryField, formConstraints);
        logPanel.add(exportLibraryField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 4;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        // REMAINDER lets the button span to the end of its row.
        formConstraints.gridwidth = GridBagConstraints.REMAINDER;
        formLayout.setConstraints(exportBrowseButton, formConstraints);
        logPanel.add(exportBrowseButton);

        // Import row repeats the export row's setup on gridy 1, with its own fields and the
        // "Select Import Library" command.
        importLogLabel = new JLabel(
                "          Import Log Database File:");
        importLibraryLabel = new JLabel("Library:");
        importLogField = new InputTextField();
        importLogField = new InputTextField(10);
        importLogField.setMaxLength(10);
        importLogField.setColumns(10);
        importLogField.setCaseMode(1);
        importLibraryField = new InputTextField();
        importLibraryField = new InputTextField(10);
        importLibraryField.setMaxLength(10);
        importLibraryField.setColumns(10);
        importLibraryField.setCaseMode(1);
        importBrowseButton = new JButton(Main.resources.browseIcon);

        d = SurveyorUtilities.combinedPreferredSize(
                (Component) importLogField,
                (Component) importBrowseButton);
        importBrowseButton.setPreferredSize(d);
        importBrowseButton.setActionCommand("Select Import Library");
        importBrowseButton.setToolTipText("Browse Libraries");
        importBrowseButton.addActionListener(this);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 0;
        formConstraints.gridy = 1;
        formConstraints.insets = inset;
        formLayout.setConstraints(importLogLabel, formConstraints);
        logPanel.add(importLogLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 1;
        formConstraints.gridy = 1;
        formConstraints.insets = inset;
        formConstraints.anchor = GridBagConstraints.WEST;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(importLogField, formConstraints);
        logPanel.add(importLogField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 2;
        formConstraints.gridy = 1;
        formConstraints.insets = inset;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(importLibraryLabel, formConstraints);
        logPanel.add(importLibraryLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 3;
        formConstraints.gridy = 1;
        formConstraints.insets = inset;
        formLayout.setConstraints(importLibraryField, formConstraints);
        logPanel.add(importLibraryField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 4;
        formConstraints.gridy = 1;
        formConstraints.insets = inset;
        formConstraints.gridwidth = GridBagConstraints.REMAINDER;
        formLayout.setConstraints(importBrowseButton, formConstraints);
        logPanel.add(importBrowseButton);

        // Spool row repeats the same setup on gridy 2 with the "Select Export Spool Library"
        // command.
        spoolLogLabel = new JLabel("Export Spool Log Database File:");
        spoolLibraryLabel = new JLabel("Library:");
        spoolLogField = new InputTextField();
        spoolLogField = new InputTextField(10);
        spoolLogField.setMaxLength(10);
        spoolLogField.setColumns(10);
        spoolLogField.setCaseMode(1);
        spoolLibraryField = new InputTextField();
        spoolLibraryField = new InputTextField(10);
        spoolLibraryField.setMaxLength(10);
        spoolLibraryField.setColumns(10);
        spoolLibraryField.setCaseMode(1);
        spoolBrowseButton = new JButton(Main.resources.browseIcon);

        d = SurveyorUtilities.combinedPreferredSize(
                (Component) spoolLogField,
                (Component) spoolBrowseButton);
        spoolBrowseButton.setPreferredSize(d);
        spoolBrowseButton.setActionCommand("Select Export Spool Library");
        spoolBrowseButton.setToolTipText("Browse Libraries");
        spoolBrowseButton.addActionListener(this);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 0;
        formConstraints.gridy = 2;
        formConstraints.insets = inset;
        formLayout.setConstraints(spoolLogLabel, formConstraints);
        logPanel.add(spoolLogLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 1;
        formConstraints.gridy = 2;
        formConstraints.insets = inset;
        formConstraints.anchor = GridBagConstraints.WEST;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(spoolLogField, formConstraints);
        logPanel.add(spoolLogField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 2;
        formConstraints.gridy = 2;
        formConstraints.insets = inset;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(spoolLibraryLabel, formConstraints);
        logPanel.add(spoolLibraryLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 3;
        formConstraints.gridy = 2;
        formConstraints.insets = inset;
        formLayout.setConstraints(spoolLibraryField, formConstraints);
        logPanel.add(spoolLibraryField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 4;
        formConstraints.gridy = 2;
        formConstraints.insets = inset;
        formConstraints.gridwidth = GridBagConstraints.REMAINDER;
        formLayout.setConstraints(spoolBrowseButton, formConstraints);
        logPanel.add(spoolBrowseButton);

        return logPanel;

    }

    /**
     * Builds a LibraryChooser from the owner's main and system values, shows it over this panel
     * and reads the chosen name after show returns. A null name leaves every field unchanged;
     * otherwise the action command picks the one library field to fill, and an unknown command
     * fills none.
     */
    private void onBrowse(String action) {
        LibraryChooser libraryChooser =
                new LibraryChooser(owner.main, owner.system);
        libraryChooser.show(this);
        String chosenLibName =
                libraryChooser.getSelectedLibraryName();
        if (chosenLibName != null) {
            if (action.equals("Select Export Library"))
                exportLibraryField.setText(chosenLibName);
            else if (action.equals("Select Import Library"))
                importLibraryField.setText(chosenLibName);
            else if (action.equals("Select Export Spool Library"))
                spoolLibraryField.setText(chosenLibName);
        }
    }

    /**
     * Returns true when a problem was found and a message shown, false when all three rows pass;
     * checks run export, import, spool and stop at the first problem, so at most one message
     * appears per call.
     */
    public boolean validateInput() {

        boolean isError = false;

        // Values are trimmed before testing, so a field holding only spaces counts as blank.
        String eLib = exportLibraryField.getText().trim();
        String eFile = exportLogField.getText().trim();

        //If export log is in use, both the library name and data base file
        //name must be specified.
        if ((eLib.length() == 0 && eFile.length() == 0) ||
                (eLib.length() != 0 && eFile.length() != 0)) {
            // A row passes when both names are blank, meaning the log is unused, or both are
            // filled and the library does not start with '*'; for example "*LIBL" with file "XLOG"
            // is rejected. The '*' test cannot fire on the blank case because an empty string
            // never starts with '*'.
            if (eLib.startsWith("*")) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Log Library name cannot be a " +
                                "special value.",
                        JOptionPane.ERROR_MESSAGE);
                return true;
            }
        } else {
            // Exactly one of the two names is blank here; the message names whichever is missing,
            // so library "MYLIB" with a blank file reports the blank file name, and true is
            // returned in either case.
            if (eFile.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Log Database file name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            } else if (eLib.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Log Library name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }

        // The import row goes through the same checks, reached only when the export row passed.
        String iLib = importLibraryField.getText().trim();
        String iFile = importLogField.getText().trim();
        //If import log is in use, both the library name and data base file
        //name must be specified.
        if ((iLib.length() == 0 && iFile.length() == 0) ||
                (iLib.length() != 0 && iFile.length() != 0)) {
            if (iLib.startsWith("*")) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Import Log Library name cannot be a " +
                                "special value.",
                        JOptionPane.ERROR_MESSAGE);
                return true;
            }
        } else {
            if (iFile.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Import Log Database file name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            } else if (iLib.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Import Log Library name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }

        //If export spool log is in use, both the library and data base file
        //name must be specified.
        String sLib = spoolLibraryField.getText().trim();
        // The spool row is checked last, after both other rows passed.
        String sFile = spoolLogField.getText().trim();
        if ((sLib.length() == 0 && sFile.length() == 0) ||
                (sLib.length() != 0 && sFile.length() != 0)) {
            if (sLib.startsWith("*")) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Spool Log Library name cannot be a " +
                                "special value.",
                        JOptionPane.ERROR_MESSAGE);
                return true;
            }
        } else {
            if (sFile.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Spool Log Database file name must not be " +
                                "blank.",
                        JOptionPane.ERROR_MESSAGE);
            } else if (sLib.length() == 0) {
                MessageDialogs.showMessage(this,
                        "Data Transfer Log - Invalid",
                        "Export Spool Log Library name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }
        // isError is never set, so reaching this line means all three rows passed and false is
        // returned.
        return isError;
    }

    /**
     * Trims both fields and joins them as library/file, e.g. "MYLIB" and "XLOG" give "MYLIB/XLOG";
     * if either is blank after trimming the result is an empty string, matching an unused log. The
     * import and spool getters below work the same way on their rows.
     */
    public String getExportLibraryPath() {
        String text = "";
        String library = exportLibraryField.getText().trim();
        String logFile = exportLogField.getText().trim();
        if (library.length() > 0 && logFile.length() > 0)
            text = library + "/" + logFile;
        return text;
    }

    public String getImportLibraryPath() {
        String text = "";
        String library = importLibraryField.getText().trim();
        String logFile = importLogField.getText().trim();
        if (library.length() > 0 && logFile.length() > 0)
            text = library + "/" + logFile;
        return text;
    }

    public String getSpoolLibraryPath() {
        String text = "";
        String library = spoolLibraryField.getText().trim();
        String logFile = spoolLogField.getText().trim();
        if (library.length() > 0 && logFile.length() > 0)
            text = library + "/" + logFile;
        return text;
    }


    /**
     * Enables or disables every label, field and button in all three rows; field contents are
     * kept.
     */
    public void setFieldsEnabled(boolean enabled) {
        exportLogLabel.setEnabled(enabled);
        exportLibraryLabel.setEnabled(enabled);
        exportLogField.setEnabled(enabled);
        exportLibraryField.setEnabled(enabled);
        exportBrowseButton.setEnabled(enabled);
        importLogLabel.setEnabled(enabled);
        importLibraryLabel.setEnabled(enabled);
        importLogField.setEnabled(enabled);
        importLibraryField.setEnabled(enabled);
        importBrowseButton.setEnabled(enabled);
        spoolLogLabel.setEnabled(enabled);
        spoolLibraryLabel.setEnabled(enabled);
        spoolLogField.setEnabled(enabled);
        spoolLibraryField.setEnabled(enabled);
        spoolBrowseButton.setEnabled(enabled);
    }

    /**
     * Inverse of the path getters: each path is split at its first '/', the part before going to
     * the library field and the rest to the file field, so "MYLIB/XLOG" fills "MYLIB" and "XLOG".
     * A path with no '/', including an empty one, leaves that row's fields as they were, so call
     * clear first to reset them. Each argument must be non-null, since indexOf is called on it.
     */
    public void setValues(
            String eLogPath,
            String iLogPath,
            String sLogpath) {
        if (eLogPath.indexOf('/') != -1) {
            // Because the split is at the first '/', "MYLIB/A/B" gives library "MYLIB" and file
            // "A/B".
            exportLogField.setText(eLogPath.substring(
                    eLogPath.indexOf('/') + 1));
            exportLibraryField.setText(
                    eLogPath.substring(0, eLogPath.indexOf('/')));
        }
        if (iLogPath.indexOf('/') != -1) {
            importLogField.setText(
                    iLogPath.substring(iLogPath.indexOf('/') + 1));
            importLibraryField.setText(
                    iLogPath.substring(0, iLogPath.indexOf('/')));
        }
        if (sLogpath.indexOf('/') != -1) {
            spoolLogField.setText(
                    sLogpath.substring(sLogpath.indexOf('/') + 1));
            spoolLibraryField.setText(
                    sLogpath.substring(0, sLogpath.indexOf('/')));
        }
    }

    /**
     * Empties all six text fields but leaves their enabled state alone.
     */
    public void clear() {
        exportLogField.setText("");
        exportLibraryField.setText("");
        importLogField.setText("");
        importLibraryField.setText("");
        spoolLogField.setText("");
        spoolLibraryField.setText("");
    }

    /**
     * Each of the three browse buttons is registered here; the action command set in buildPanel
     * tells onBrowse which row's library field to fill.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        onBrowse(e.getActionCommand());
    }
}
