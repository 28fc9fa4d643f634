/*
 * Panel for the SQL log: a database file name, a library name filled by typing or through a
 * LibraryChooser, and a check box for logging select statements. setValues loads it from a
 * "library/file" path, validateInput checks the two names, and getLibraryPath and isLogSelected
 * read it back. It mirrors one row of ExportImportLogPanel, with the check box added as a sixth
 * column.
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SqlLogPanel extends JPanel implements ActionListener {

    JLabel sqlLogLabel;
    JLabel libraryLabel;
    InputTextField sqlLogField;
    InputTextField libraryField;
    JButton browseButton;
    JCheckBox logSelectBox;
    final UserAccessDialog owner;

    SqlLogPanel(UserAccessDialog owner) {
        super();
        this.owner = owner;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(buildPanel());
    }

    /**
     * Lays out a single grid row: caption in column 0, file field in 1, "Library:" label in 2,
     * library field in 3, browse button in 4 and the check box in 5, which takes the REMAINDER of
     * the row. Here the browse button keeps the default gridwidth, since the check box follows it.
     */
    public JPanel buildPanel() {
        JPanel logPanel = null;
        GridBagLayout formLayout = new GridBagLayout();
        GridBagConstraints formConstraints = null;
        Insets inset = new Insets(3, 3, 3, 3);
        logPanel = new JPanel();
        logPanel.setLayout(formLayout);

        sqlLogLabel = new JLabel("SQL Log Database File:");
        libraryLabel = new JLabel("Library:");
        sqlLogField = new InputTextField();
        sqlLogField = new InputTextField(10);
        // Both text fields take at most 10 characters and share the same case mode setting.
        sqlLogField.setMaxLength(10);
        sqlLogField.setColumns(10);
        sqlLogField.setCaseMode(1);
        libraryField = new InputTextField();
        libraryField = new InputTextField(10);
        libraryField.setMaxLength(10);
        libraryField.setColumns(10);
        libraryField.setCaseMode(1);
        browseButton = new JButton(Main.resources.browseIcon);

        Dimension d = SurveyorUtilities.combinedPreferredSize(
                (Component) sqlLogField,
                (Component) browseButton);
        browseButton.setPreferredSize(d);
        // onBrowse fills the library field only when the command equals this string, so the two
        // must stay in step.
        browseButton.setActionCommand("Select SQL Log Library");
        browseButton.setToolTipText("Browse Libraries");
        browseButton.addActionListener(this);

        logSelectBox = new JCheckBox("Log Select Statements");

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 0;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formLayout.setConstraints(sqlLogLabel, formConstraints);
        logPanel.add(sqlLogLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 1;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formConstraints.anchor = GridBagConstraints.WEST;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(sqlLogField, formConstraints);
        logPanel.add(sqlLogField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 2;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formConstraints.weightx = 1.0;
        formLayout.setConstraints(libraryLabel, formConstraints);
        logPanel.add(libraryLabel);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 3;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formLayout.setConstraints(libraryField, formConstraints);
        logPanel.add(libraryField);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 4;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formLayout.setConstraints(browseButton, formConstraints);
        logPanel.add(browseButton);

        formConstraints = new GridBagConstraints();
        formConstraints.gridx = 5;
        formConstraints.gridy = 0;
        formConstraints.insets = inset;
        formConstraints.gridwidth = GridBagConstraints.REMAINDER;
        formLayout.setConstraints(logSelectBox, formConstraints);
        logPanel.add(logSelectBox);

        return logPanel;

    }

    /**
     * Shows a LibraryChooser built from the owner's main and system values and reads the chosen
     * name after show returns; a null name, or any command other than the browse button's, leaves
     * the library field unchanged.
     */
    private void onBrowse(String action) {
        LibraryChooser libraryChooser =
                new LibraryChooser(owner.main, owner.system);
        libraryChooser.show(this);
        String chosenLibName = libraryChooser.getSelectedLibraryName();

        if (chosenLibName != null) {
            if (action.equals("Select SQL Log Library"))
                libraryField.setText(chosenLibName);
        }
    }

    /**
     * Returns true when an error was found and a message shown, false otherwise. Both names blank
     * means no SQL log and passes; both filled passes unless the library starts with '*', so
     * "*CURLIB" with "SQLLOG" is rejected; one blank reports the missing one, e.g. library "MYLIB"
     * with no file reports the blank file name.
     */
    public boolean validateInput() {
        boolean isError = false;

        String eLib = libraryField.getText().trim();
        String eFile = sqlLogField.getText().trim();

        //If SQL log is in use, both the library name and data base file
        //name must be specified.
        if ((eLib.length() == 0 && eFile.length() == 0) ||
                (eLib.length() != 0 && eFile.length() != 0)) {
            if (eLib.startsWith("*")) {
                MessageDialogs.showMessage(this,
                        "SQL Log - Invalid",
                        "SQL Log Library name cannot be a " +
                                "special value.",
                        JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }
        else {
            if (eFile.length() == 0) {
                MessageDialogs.showMessage(this,
                        "SQL Log - Invalid",
                        "SQL Log Database file name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            }
            else if (eLib.length() == 0) {
                MessageDialogs.showMessage(this,
                        "SQL Log - Invalid",
                        "SQL Log Library name must not be blank.",
                        JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }

        // isError is never changed, so this line is reached only after the checks pass and returns
        // false.
        return isError;
    }

    /**
     * Joins the trimmed names as library/file, e.g. "MYLIB" and "SQLLOG" give "MYLIB/SQLLOG", or
     * returns an empty string when either is blank.
     */
    public String getLibraryPath() {
        String text = "";
        String library = libraryField.getText().trim();
        String logFile = sqlLogField.getText().trim();
        if (library.length() > 0 && logFile.length() > 0)
            text = library + "/" + logFile;
        return text;
    }

    public void setFieldsEnabled(boolean enabled) {
        sqlLogLabel.setEnabled(enabled);
        libraryLabel.setEnabled(enabled);
        sqlLogField.setEnabled(enabled);
        libraryField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
        logSelectBox.setEnabled(enabled);
    }

    /**
     * Splits the path at its first '/' into file and library fields; a path without '/' leaves
     * both fields as they were. The check box is set from isSelected in every case, even when the
     * path is empty.
     */
    public void setValues(String eLogPath, boolean isSelected) {
        if (eLogPath.indexOf('/') != -1) {
            sqlLogField.setText(eLogPath.substring(
                    eLogPath.indexOf('/') + 1));
            libraryField.setText(eLogPath.substring(0, eLogPath.indexOf('/')));
        }
        logSelectBox.setSelected(isSelected);
    }

    public boolean isLogSelected() {
        return logSelectBox.isSelected();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        onBrowse(e.getActionCommand());
    }

    /**
     * Empties both text fields; the log-select check box keeps its state, so callers reset it
     * through setValues.
     */
    public void clear() {
        sqlLogField.setText("");
        libraryField.setText("");
    }
}
