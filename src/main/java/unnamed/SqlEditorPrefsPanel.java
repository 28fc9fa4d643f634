/*
 * Shows the SQL editor preferences as four titled sections of rows, fills them from VDPrefs,
 * checks them and writes them back. createContentPanel builds every control, so it has to run
 * before initialize, canClose or refresh, which all read those fields directly. initialize copies
 * the stored values in. canClose validates the folder and number fields and reports only the first
 * problem it finds. refresh then writes every control back to prefs.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Preferences page for the SQL editor: script and log folders, result page size and headings,
 * statement parsing, run options and editing options.
 */
public class SqlEditorPrefsPanel extends PanelBase
{
    /**
     * Index i is the parsing mode i that SqlEditor.parseStatements reads.
     */
    static final String[] PARSING = {"Split Statements", "Parse Script", "Whole Text as One Statement"};
    /**
     * Index 0 shows column names and index 1 column headings; the selected index is what
     * setSqlResultHeadings stores.
     */
    static final String[] HEADINGS = {"Column Names", "Column Headings"};

    /**
     * These controls stay null until createContentPanel runs, and initialize, canClose and refresh
     * use them without a null check.
     */
    JTextField scriptDirField;
    JTextField logDirField;
    JTextField pageSizeField;
    JTextField tabSizeField;
    JComboBox headingsCombo;
    JComboBox parsingCombo;
    JCheckBox headingTipsCheck;
    JCheckBox stopOnErrorCheck;
    JCheckBox clearLogCheck;
    JCheckBox writeLogCheck;
    JCheckBox coloringCheck;
    JCheckBox libraryWarningsCheck;
    JCheckBox tabsToSpacesCheck;

    public SqlEditorPrefsPanel(VDPrefs prefs)
    {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel()
    {
        JPanel mainPanel = new JPanel();
        // Y_AXIS stacks the four sections top to bottom in the order they are added below.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel dirPanel = titledPanel("Default Directories");
        scriptDirField = new JTextField(30);
        logDirField = new JTextField(30);
        dirPanel.add(row(new JLabel("Scripts:"), scriptDirField));
        dirPanel.add(row(new JLabel("Logs:"), logDirField));
        mainPanel.add(dirPanel);

        JPanel resultPanel = titledPanel("Results");
        pageSizeField = new JTextField(6);
        headingsCombo = new JComboBox(HEADINGS);
        headingTipsCheck = new JCheckBox("Show Heading Tool Tips");
        resultPanel.add(row(new JLabel("Page Size:"), pageSizeField));
        resultPanel.add(row(new JLabel("Headings:"), headingsCombo));
        resultPanel.add(row(headingTipsCheck));
        mainPanel.add(resultPanel);

        JPanel runPanel = titledPanel("Execution");
        parsingCombo = new JComboBox(PARSING);
        stopOnErrorCheck = new JCheckBox("Stop on Error");
        clearLogCheck = new JCheckBox("Clear Log on Execute");
        writeLogCheck = new JCheckBox("Write Log Continuously");
        libraryWarningsCheck = new JCheckBox("Show Library List Warnings");
        runPanel.add(row(new JLabel("Statements:"), parsingCombo));
        runPanel.add(row(stopOnErrorCheck, clearLogCheck));
        runPanel.add(row(writeLogCheck, libraryWarningsCheck));
        mainPanel.add(runPanel);

        JPanel editPanel = titledPanel("Editing");
        coloringCheck = new JCheckBox("Syntax Coloring");
        tabSizeField = new JTextField(3);
        tabsToSpacesCheck = new JCheckBox("Convert Tabs to Spaces");
        editPanel.add(row(coloringCheck, new JLabel("Tab Size:"), tabSizeField, tabsToSpacesCheck));
        mainPanel.add(editPanel);
        return mainPanel;
    }

    private JPanel titledPanel(String title)
    {
        // With zero rows and one column the grid grows one row per add, and every row gets the
        // same height.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
        border.setTitleFont(Main.getDialogBoldFont());
        panel.setBorder(border);
        return panel;
    }

    private JPanel row(java.awt.Component... components)
    {
        // No vertical gap, so the page is no taller than the other pages and the Configure dialog
        // keeps room for its connection list.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Components are placed left to right in argument order, 5 pixels apart.
        for (java.awt.Component c : components)
            panel.add(c);
        return panel;
    }

    @Override
    public void initialize()
    {
        scriptDirField.setText(prefs.getSQLEditorDefaultScriptDirectory());
        logDirField.setText(prefs.getSQLEditorDefaultLogDirectory());
        pageSizeField.setText(String.valueOf(prefs.getSQLEditorPageSize()));
        // Any stored value other than 1, such as 0 or -1, selects Column Names at index 0.
        headingsCombo.setSelectedIndex(prefs.getSqlResultHeadings() == 1 ? 1 : 0);
        headingTipsCheck.setSelected(prefs.isSqlShowHeadingToolTips());
        int parsing = prefs.getSQLEditorParsing();
        // A stored mode outside the combo falls back to index 0, Split Statements; for example, 3
        // or -1 both select it.
        parsingCombo.setSelectedIndex(parsing >= 0 && parsing < PARSING.length ? parsing : 0);
        stopOnErrorCheck.setSelected(prefs.isSqlStopOnError());
        clearLogCheck.setSelected(prefs.isSqlClearLogOnExecute());
        writeLogCheck.setSelected(prefs.isSqlContinuousWriteLog());
        libraryWarningsCheck.setSelected(prefs.isSqlShowLibraryListWarnings());
        coloringCheck.setSelected(prefs.isSqlUseSyntaxColoring());
        tabSizeField.setText(String.valueOf(prefs.getSqlTabSize()));
        tabsToSpacesCheck.setSelected(prefs.isSqlConvertTabsToSpaces());
    }

    /**
     * Refuses, with an error dialog, a folder that does not exist, a page size outside 1 to 10000
     * or a negative tab size. A tab size of 0 means no tab setting.
     */
    @Override
    public boolean canClose()
    {
        String error = null;
        // The checks stop at the first failure, so only one message is shown. An empty field gives
        // the path "", which is not a directory and is refused as well.
        if (!new File(scriptDirField.getText()).isDirectory())
            error = "\"" + scriptDirField.getText() + "\" is not a valid directory. ";
        else if (!new File(logDirField.getText()).isDirectory())
            error = "\"" + logDirField.getText() + "\" is not a valid directory. ";
        else {
            try {
                // Parsing as a long lets a value too large for an int, such as 99999999999, reach
                // the range message instead of the numbers message.
                long pageSize = Long.parseLong(pageSizeField.getText().trim());
                // The tab size is parsed only when the page size is in range. A tab size beyond
                // int range throws and gets the numbers message.
                if (pageSize < 1L || pageSize > 10000L)
                    error = "The Page size must be a number between 1 and 10000. ";
                else if (Integer.parseInt(tabSizeField.getText().trim()) < 0)
                    error = "The Tab size must not be negative. ";
            } catch (NumberFormatException e) {
                // This message covers both fields, since either parse above can throw.
                error = "The Page size and the Tab size must be numbers. ";
            }
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, "SQL Editor Preferences", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void refresh()
    {
        prefs.setSQLEditorDefaultScriptDirectory(scriptDirField.getText());
        prefs.setSQLEditorDefaultLogDirectory(logDirField.getText());
        // These parses have no guard of their own and rely on canClose having accepted the same
        // text; otherwise NumberFormatException escapes from refresh.
        prefs.setSQLEditorPageSize(Long.parseLong(pageSizeField.getText().trim()));
        prefs.setSqlResultHeadings(headingsCombo.getSelectedIndex());
        prefs.setSqlShowHeadingToolTips(headingTipsCheck.isSelected());
        // The combo index is stored as is, so its order must match the PARSING array.
        prefs.setSQLEditorParsing(parsingCombo.getSelectedIndex());
        prefs.setSqlStopOnError(stopOnErrorCheck.isSelected());
        prefs.setSqlClearLogOnExecute(clearLogCheck.isSelected());
        prefs.setSqlContinuousWriteLog(writeLogCheck.isSelected());
        prefs.setSqlShowLibraryListWarnings(libraryWarningsCheck.isSelected());
        prefs.setSqlUseSyntaxColoring(coloringCheck.isSelected());
        prefs.setSqlTabSize(Integer.parseInt(tabSizeField.getText().trim()));
        prefs.setSqlConvertTabsToSpaces(tabsToSpacesCheck.isSelected());
    }
}
