/*
 * Builds a panel for defining an SQL view: a target system, a library (schema), a view name,
 * optional remarks, the query text and a check option. validateInput guards both Show SQL and
 * Create, and it also stores the chosen system in selectedSystem, which the SQL wizard then reads.
 * buildFullSql joins a CREATE VIEW statement and an optional LABEL ON TABLE statement with "; \n".
 * Show SQL opens that script in an editor, while Create sets the busy state and hands this panel
 * to a CreateViewTask that executes the statements. Choosing another system empties the library
 * list.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CreateViewDialog extends BasePanel implements ActionListener {

    protected NameTextField viewNameField = null;

    protected NameTextField remarksField = null;

    protected SqlEditorPane queryArea = null;

    protected EditableComboBox schemaCombo = null;

    protected EditableComboBox systemCombo = null;

    protected JButton loadButton = null;

    protected JButton createButton = null;

    protected JButton closeButton = null;

    protected JButton showSqlButton = null;

    /**
     * Supplies the starting library and view name, and is read only while the names panel is
     * built.
     */
    protected DBTable viewTable = null;

    protected JButton wizardButton = null;

    protected EditableComboBox checkOptionCombo = null;

    /**
     * Filled by validateInput, so it stays null until Show SQL or Create has been used at least
     * once; showSqlWizard passes it on as it is.
     */
    protected VDSystem selectedSystem = null;

    protected Main mainApp = null;

    /**
     * Preselected in the system combo when it is not null.
     */
    protected VDSystem initialSystem = null;

    public CreateViewDialog(Main mainApp, VDSystem system, String library) {
        // Delegates with an empty table name, so the view name field starts blank.
        this(mainApp, system, library, "");
    }

    public CreateViewDialog(Main mainApp, VDSystem system, String library, String tableName) {
        // Wraps the library and name in a DBTable of type "VIEW"; the third constructor reads only
        // its schema and table name.
        this(mainApp, system, new DBTable(null, library, tableName, "VIEW", ""));
    }

    public CreateViewDialog(Main mainApp, VDSystem system, DBTable table) {
        setName("Create View");

        setSize(430, 460);
        setLayout(new BorderLayout(10, 10));

        // These fields must be set before the panels are built, because createNamesPanel reads
        // viewTable, mainApp and initialSystem.
        viewTable = table;
        this.mainApp = mainApp;
        this.initialSystem = system;

        add(createLeftPanel(), BorderLayout.WEST);
        add(createFieldsPanel(), BorderLayout.CENTER);
        add(createRightPanel(), BorderLayout.EAST);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Stacks three label blocks in a 3-row grid, one for each block of createFieldsPanel, so every
     * label sits beside the component it names.
     */
    protected Container createLeftPanel() {
        JPanel labelPanel = new JPanel();

        labelPanel.setLayout(new GridLayout(3, 1, 2, 10));
        labelPanel.add(createFieldLabels());
        labelPanel.add(createQueryLabelPanel());
        labelPanel.add(createCheckLabelPanel());

        return labelPanel;
    }

    protected JPanel createFieldLabels() {
        JPanel fldPanel = new JPanel();

        // Four rows, in the same order as the four components of createNamesPanel.
        fldPanel.setLayout(new GridLayout(4, 1, 0, 10));

        fldPanel.add(new JLabel("System: "));
        fldPanel.add(new JLabel("Library Name: "));
        fldPanel.add(new JLabel("View Name: "));
        fldPanel.add(new JLabel("Remarks: "));

        return fldPanel;
    }

    protected JPanel createQueryLabelPanel() {
        JPanel lblPanel = new JPanel();

        lblPanel.setLayout(new GridLayout(1, 1, 0, 10));

        lblPanel.add(new JLabel("SQL Query:"));

        return lblPanel;
    }

    protected JPanel createCheckLabelPanel() {
        JPanel cblPanel = new JPanel();

        // Three labels in a four-row grid leave the fourth row empty, and "Check Option:" lands in
        // the third row, level with the combo that createCheckOptionPanel also puts third.
        cblPanel.setLayout(new GridLayout(4, 1, 0, 10));

        cblPanel.add(new JLabel());
        cblPanel.add(new JLabel());
        cblPanel.add(new JLabel("Check Option:"));

        return cblPanel;
    }

    protected Container createFieldsPanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new GridLayout(3, 1, 0, 10));

        panel.add(createNamesPanel());
        panel.add(createQueryPanel());
        panel.add(createCheckOptionPanel());

        return panel;
    }

    protected JPanel createNamesPanel() {
        systemCombo = mainApp.createSystemCombo(false, true, false);

        if (initialSystem != null)
            systemCombo.setSelectedItem(initialSystem);

        // The listener is added only after the preselection, so setSelectedItem does not reach
        // actionPerformed, whose system branch would clear schemaCombo before it is created.
        systemCombo.addActionListener(this);

        JPanel namesPanel = new JPanel();

        namesPanel.setLayout(new GridLayout(4, 1, 0, 10));

        viewNameField = new NameTextField();
        viewNameField.setTextCase(2);
        viewNameField.setText(viewTable.getTableName());

        schemaCombo = new EditableComboBox();
        schemaCombo.setEditable(true);
        schemaCombo.setRenderer(new AlignedItemRenderer(0));

        // A blank schema leaves the editable library combo empty rather than adding an empty
        // entry.
        if (viewTable.getTableSchema().trim().length() != 0)
            schemaCombo.addItem(viewTable.getTableSchema().trim());

        remarksField = new NameTextField();

        namesPanel.add(systemCombo);
        namesPanel.add(schemaCombo);
        namesPanel.add(viewNameField);
        namesPanel.add(remarksField);

        return namesPanel;
    }

    protected JPanel createQueryPanel() {
        queryArea = SqlEditorPane.createSqlEditor();
        queryArea.updateEditMenu(false);

        JScrollPane spane = new JScrollPane(queryArea);
        JPanel boxpanel = new JPanel();

        // A page-axis box lets the scroll pane take the full height of its grid cell.
        boxpanel.setLayout(new BoxLayout(boxpanel, BoxLayout.PAGE_AXIS));
        boxpanel.add(spane);

        return boxpanel;
    }

    protected JPanel createCheckOptionPanel() {
        JPanel cboptionPanel = new JPanel();

        cboptionPanel.setLayout(new GridLayout(4, 1, 0, 10));

        // NONE adds no clause in buildCreateViewSql, and each of the other two becomes WITH ...
        // CHECK OPTION.
        String[] checkList = { "NONE", "CASCADED", "LOCAL" };

        checkOptionCombo = new EditableComboBox(checkList);
        cboptionPanel.add(new JLabel());
        cboptionPanel.add(new JLabel());
        cboptionPanel.add(checkOptionCombo);
        cboptionPanel.add(new JLabel());

        return cboptionPanel;
    }

    protected Container createRightPanel() {
        JPanel buttongrid = new JPanel();

        // Eleven rows with six filled: Load sits in the second row and SQL Wizard in the sixth.
        // The five unused rows keep each row at the height it would have in a full grid.
        buttongrid.setLayout(new GridLayout(11, 1, 0, 10));

        GridBagLayout layout = new GridBagLayout();
        JPanel buttonPanel = new JPanel(layout);

        loadButton = new JButton("Load...");
        loadButton.setMnemonic('L');
        loadButton.addActionListener(this);

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // Negative internal padding makes Load shorter than its preferred height. The GridBag
        // wrapper keeps it at that size, anchored left, instead of stretching it to fill its grid
        // cell.
        constraints.ipady = -4;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(loadButton, constraints);
        buttonPanel.add(loadButton);

        wizardButton = new JButton("SQL Wizard", Main.resources.getIcon("sqlwizard.gif"));
        wizardButton.setMnemonic('Q');
        wizardButton.addActionListener(this);

        buttongrid.add(new JLabel());
        buttongrid.add(buttonPanel);
        buttongrid.add(new JLabel());
        buttongrid.add(new JLabel());
        buttongrid.add(new JLabel());
        buttongrid.add(wizardButton);

        return buttongrid;
    }

    protected Container createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout());

        createButton = new JButton("Create");
        createButton.setMnemonic('r');
        createButton.addActionListener(this);
        closeButton = ButtonFactory.createCancelButton(this);

        showSqlButton = new JButton(" Show SQL ");
        showSqlButton.setMnemonic('S');
        showSqlButton.addActionListener(this);

        buttonPanel.add(createButton);
        buttonPanel.add(closeButton);
        buttonPanel.add(showSqlButton);

        return buttonPanel;
    }

    /**
     * Assumes validateInput has passed, so the library item and view name are present. Example:
     * library " lib ", view "V1", query "SELECT * FROM T" and check LOCAL give "CREATE VIEW LIB.V1
     * AS SELECT * FROM T WITH LOCAL CHECK OPTION ". Only the library is upper-cased, and the query
     * text goes in untrimmed.
     */
    protected StringBuffer buildCreateViewSql() {
        StringBuffer ddl = new StringBuffer();

        ddl.append("CREATE VIEW");
        ddl.append(" ");

        ddl.append(((String) schemaCombo.getSelectedItem()).trim().toUpperCase());
        ddl.append(".");
        ddl.append(viewNameField.getText().trim());
        ddl.append(" ");

        ddl.append("AS");
        ddl.append(" ");

        ddl.append(queryArea.getText());

        String checkString = (String) checkOptionCombo.getSelectedItem();

        // Any other choice, including NONE, adds no clause.
        if (checkString.equals("CASCADED") || checkString.equals("LOCAL")) {
            ddl.append(" ");
            ddl.append("WITH");
            ddl.append(" ");
            ddl.append(checkString);
            ddl.append(" ");
            ddl.append("CHECK OPTION");
            ddl.append(" ");
        }

        return ddl;
    }

    /**
     * Invalid input stops here before the busy state is set; after a valid start, CreateViewTask
     * clears that state again in execute.
     */
    protected void createView() {
        if (!validateInput())
            return;

        setBusyState(true);

        CreateViewTask task = new CreateViewTask(this);

        task.startThread();
    }

    /**
     * Returns an empty string when the fields are not yet built or when the view name or remarks
     * are blank, so a view without remarks gets no label statement. Example: library "lib", view
     * "V1" and remarks "Sales" give "LABEL ON TABLE LIB.V1 IS 'Sales'".
     */
    public String buildLabelSql() {
        String stringSql = "";

        if (viewNameField == null || remarksField == null)
            return stringSql;

        if (viewNameField.getText().trim().length() == 0 || remarksField.getText().trim().length() == 0)
            return stringSql;

        stringSql += "LABEL ON TABLE";
        stringSql += " ";

        String schemaName = (String) schemaCombo.getSelectedItem();

        // Unlike the CREATE VIEW text, a blank library is allowed here and the view name is then
        // written unqualified.
        if (schemaName != null && schemaName.trim().length() != 0) {
            stringSql += (schemaName.trim().toUpperCase());
            stringSql += ".";
        }

        stringSql += viewNameField.getText().trim();
        stringSql += " ";
        stringSql += "IS";
        stringSql += " ";
        stringSql += "'";
        // Remarks go through SqlTypeUtil.escapeQuotes before being wrapped in single quotes.
        stringSql += SqlTypeUtil.escapeQuotes(remarksField.getText().trim());
        stringSql += "'";

        return stringSql;
    }

    protected void showSqlWizard() {
        // Uses selectedSystem, which holds the system from the last validateInput call rather than
        // the combo's current value.
        SqlWizard.showWizard(mainApp, false, selectedSystem, queryArea, null, null, this);
    }

    protected void showSql() {
        // Runs the same checks as Create, so the script shown is the one Create would run.
        if (!validateInput())
            return;

        StringBuilder ddl = buildFullSql();
        SqlEditor editor = new SqlEditor(mainApp, ddl.toString());
        editor.setNamingConvention("sql");
        new PanelDialog(this, editor, true);
    }

    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    /**
     * Checks run in order (system, library, view name, then query), and only the first failure is
     * reported. As a side effect it records the chosen system in selectedSystem.
     */
    protected boolean validateInput() {
        String errorMessage = null;
        Object schemaItem = null;

        selectedSystem = getSelectedSystem();
        schemaItem = schemaCombo.getSelectedItem();

        if (selectedSystem == null) {
            errorMessage = "Please select a system. ";
        } else if (schemaItem == null || schemaItem.toString().trim().length() == 0) {
            errorMessage = "Please enter the Library Name. ";
        } else if (viewNameField.getText().trim().length() == 0) {
            errorMessage = "Please enter the View Name. ";
        } else if (queryArea.getText().trim().length() == 0) {
            errorMessage = "Please specify the SQL Query. ";
        }

        if (errorMessage == null)
            return true;

        MessageDialogs.showError(this, errorMessage);

        return false;
    }

    protected void loadFromDatabase() {
        VDSystem vdSystem = (VDSystem) systemCombo.getSelectedItem();

        // Opens a dialog for the current system and passes schemaCombo to it as the target.
        SqlTypeUtil.openDialog(mainApp, vdSystem, null, schemaCombo, this);

        setBusyState(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the event source. A system change empties the library list, since
        // libraries listed for the old system no longer apply.
        if (e.getSource().equals(createButton))
            createView();
        else if (e.getSource().equals(closeButton)) {
            // Close disposes the enclosing window, then asks the JVM for a garbage collection.
            SurveyorUtilities.disposeWindow(this);
            System.gc();
        } else if (e.getSource().equals(loadButton))
            loadFromDatabase();
        else if (e.getSource().equals(systemCombo))
            schemaCombo.removeAllItems();
        else if (e.getSource().equals(wizardButton))
            showSqlWizard();
        else if (e.getSource().equals(showSqlButton))
            showSql();
    }

    @Override
    public void handleKey(KeyEvent ke, Component comp) {
        switch (ke.getKeyCode()) {
        case KeyEvent.VK_ESCAPE:
            // Escape goes through closeButton, so it takes the same path as clicking Close.
            closeButton.doClick();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return createButton;
    }

    /**
     * Returns null when nothing is selected, otherwise casts the item to VDSystem.
     */
    public VDSystem getSelectedSystem() {
        Object selected = systemCombo.getSelectedItem();

        if (selected != null)
            return (VDSystem) selected;

        return null;
    }

    /**
     * Example result: "CREATE VIEW LIB.V1 AS SELECT * FROM T; \nLABEL ON TABLE LIB.V1 IS 'Sales'".
     * With no remarks the text ends after "; \n". CreateViewTask splits this text back into
     * statements.
     */
    public StringBuilder buildFullSql() {
        StringBuilder result = new StringBuilder();
        result.append(buildCreateViewSql());
        result.append("; \n");
        result.append(buildLabelSql());

        return result;
    }

}
