/*
 * Shows a Swing panel for defining one foreign key of a table and saves it either into the
 * in-memory table or, in mode 2, also to the database. The user moves columns of the table from an
 * available list into an ordered selected list, and does the same for parent key columns after
 * picking a schema and a parent table. Picking a schema starts a background table load, and
 * picking a table starts a background parent key load. On OK, the two selected lists are paired
 * position by position into one DBForeignKey per column. The four list models are created while
 * the panels are built, so data loading must come after layout.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBForeignKey;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Panel which can be used to create, modify, or view a Foreign Key
 * Constraint of the specified table.
 */
public class ForeignKeyDialog extends BasePanel implements ActionListener, MouseListener {
    /**
     * Columns of the table that can still be added to the key. Filled by loadColumns and refilled
     * whenever columns are moved back from the selected list.
     */
    protected DefaultListModel availableColumnsModel;
    /**
     * Ordered foreign key columns. Entry i is paired with entry i of selectedParentKeysModel when
     * saving, so order here is significant.
     */
    protected DefaultListModel selectedColumnsModel;
    /**
     * Columns of the chosen parent table that the user can pick from.
     */
    protected DefaultListModel availableParentKeysModel;
    /**
     * Ordered parent key columns, paired by position with selectedColumnsModel.
     */
    protected DefaultListModel selectedParentKeysModel;
    /**
     * If this is left blank, saveForeignKey makes up a name from the current time.
     */
    protected NameTextField fkNameField;
    protected JList availableColumnsList;
    protected JList selectedColumnsList;
    protected JButton addColumnButton;
    protected JButton removeColumnButton;
    protected JButton moveColumnUpButton;
    protected JButton moveColumnDownButton;
    /**
     * Lists schema names. Its action events start loadTables for the chosen schema.
     */
    protected EditableComboBox parentLibraryCombo;
    /**
     * Holds DBTable items. Its action events start loadParentKeys.
     */
    protected EditableComboBox parentTableCombo;
    protected JButton loadLibrariesButton;
    protected JList availableParentKeysList;
    protected JList selectedParentKeysList;
    protected JButton addParentKeyButton;
    protected JButton removeParentKeyButton;
    protected JButton moveParentKeyUpButton;
    protected JButton moveParentKeyDownButton;
    protected EditableComboBox onUpdateCombo;
    protected EditableComboBox onDeleteCombo;
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Together with vdSystem, gives access to the JDBC connection used for metadata and for
     * executing the generated SQL.
     */
    protected Main mainApp;
    protected VDSystem vdSystem;
    /**
     * Table whose columns are offered and whose foreign keys are updated on save.
     */
    protected DBTable table;
    /**
     * Key being edited. Its original name selects the existing column entries and is passed to
     * modifyForeignKey on save.
     */
    protected DBForeignKey foreignKey;
    /**
     * Mode 1 loads no existing key columns, mode 2 executes SQL on save, and mode 4 restores the
     * stored schema, rules and parent table.
     */
    protected int mode;
    /**
     * Receives each SQL statement after it executes successfully in mode 2.
     */
    protected TableDefinitionDialog sqlLog;
    // DatabaseMetaData rule codes, in the order of the entries of the rule combo boxes
    protected static final short[] ruleCodes;

    /**
     * Starts from an empty DBForeignKey, so the blank name gives the title "[New Foreign Key]".
     */
    public ForeignKeyDialog(final DBTable table, final Main mainApp, final VDSystem vdSystem, final int mode, final TableDefinitionDialog sqlLog) {
        this(table, new DBForeignKey(), mainApp, vdSystem, mode, sqlLog);
    }

    /**
     * Always uses mode 4, so the stored schema, rules and parent table of dbForeignKey are
     * restored.
     */
    public ForeignKeyDialog(final DBTable table, final DBForeignKey dbForeignKey, final Main main, final VDSystem vdSystem, final TableDefinitionDialog tableDefinitionDialog) {
        this(table, dbForeignKey, main, vdSystem, 4, tableDefinitionDialog);
    }

    /**
     * The fields are assigned before the panels are built, because createFkNamePanel and
     * createRulesPanel read foreignKey and mode.
     */
    public ForeignKeyDialog(final DBTable table, final DBForeignKey foreignKey, final Main mainApp, final VDSystem vdSystem, final int mode, final TableDefinitionDialog sqlLog) {
        this.availableColumnsModel = null;
        this.selectedColumnsModel = null;
        this.availableParentKeysModel = null;
        this.selectedParentKeysModel = null;
        this.fkNameField = null;
        this.availableColumnsList = null;
        this.selectedColumnsList = null;
        this.addColumnButton = null;
        this.removeColumnButton = null;
        this.moveColumnUpButton = null;
        this.moveColumnDownButton = null;
        this.parentLibraryCombo = null;
        this.parentTableCombo = null;
        this.loadLibrariesButton = null;
        this.availableParentKeysList = null;
        this.selectedParentKeysList = null;
        this.addParentKeyButton = null;
        this.removeParentKeyButton = null;
        this.moveParentKeyUpButton = null;
        this.moveParentKeyDownButton = null;
        this.onUpdateCombo = null;
        this.onDeleteCombo = null;
        this.okButton = null;
        this.cancelButton = null;
        this.mainApp = null;
        this.vdSystem = null;
        this.table = null;
        this.foreignKey = null;
        this.mode = 1;
        this.sqlLog = null;
        // Reads the parameter, not the field, because the field is still null here. A blank key
        // name gives a generic title, and otherwise the key's string form is used.
        this.setName((foreignKey.getFkName().trim().length() == 0) ? "Foreign Key - [New Foreign Key]" : ("Foreign Key - [" + foreignKey + "]"));
        this.setSize(600, 500);
        this.setLayout(new BorderLayout());
        this.table = table;
        this.foreignKey = foreignKey;
        this.vdSystem = vdSystem;
        this.mainApp = mainApp;
        this.mode = mode;
        this.sqlLog = sqlLog;
        // Axis 1 is vertical in Box, so the two sections stack above each other.
        final Box box = new Box(1);
        box.add(this.createForeignKeysPanel());
        box.add(Box.createVerticalStrut(15));
        box.add(this.createParentKeysPanel());
        this.add(box, "Center");
        // Both buttons are stored in fields so that actionPerformed can tell them apart by event
        // source.
        this.add(ButtonFactory.createButtonPanel(this.okButton = ButtonFactory.createOkButton(this), this.cancelButton = ButtonFactory.createCancelButton(this)), "South");
        // Runs last because loadColumns and the schema combo need the models and combos created
        // above.
        this.initData();
    }

    /**
     * Fills the column lists and, in mode 4, puts the stored parent schema into the otherwise
     * empty schema combo, so it appears without pressing Load.
     */
    protected void initData() {
        this.loadColumns();
        if (this.mode == 4) {
            final String pkTableSchema = this.foreignKey.getPkTableSchema();
            this.parentLibraryCombo.addItem(pkTableSchema);
        }
    }

    /**
     * The model is created here, so loadColumns can only run after this panel is built. The mouse
     * listener turns double-clicks into column moves.
     */
    protected Container createAvailableColumnsPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(200, 200));
        this.availableColumnsModel = new DefaultListModel();
        this.availableColumnsList = new JList(this.availableColumnsModel);
        this.availableColumnsList.addMouseListener(this);
        panel.add(new JScrollPane(this.availableColumnsList), "Center");
        return panel;
    }

    protected Container createSelectedColumnsPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(200, 200));
        this.selectedColumnsModel = new DefaultListModel();
        this.selectedColumnsList = new JList(this.selectedColumnsModel);
        this.selectedColumnsList.addMouseListener(this);
        panel.add(new JScrollPane(this.selectedColumnsList), "Center");
        return panel;
    }

    /**
     * The vertical glue above and below centers the arrow pair beside the lists.
     */
    protected Container createColumnMoveButtons() {
        final Box box = new Box(1);
        this.addColumnButton = new JButton(Main.resources.getIcon("moveright.gif"));
        this.addColumnButton.addActionListener(this);
        this.removeColumnButton = new JButton(Main.resources.getIcon("moveleft.gif"));
        this.removeColumnButton.addActionListener(this);
        box.add(Box.createVerticalGlue());
        box.add(this.addColumnButton);
        box.add(Box.createVerticalStrut(15));
        box.add(this.removeColumnButton);
        box.add(Box.createVerticalGlue());
        return box;
    }

    /**
     * These buttons reorder only the selected column list, which sets the pairing order used on
     * save.
     */
    protected Container createColumnOrderButtons() {
        final Box box = new Box(1);
        this.moveColumnUpButton = new JButton(Main.resources.getIcon("moveup.gif"));
        this.moveColumnUpButton.addActionListener(this);
        this.moveColumnDownButton = new JButton(Main.resources.getIcon("movedown.gif"));
        this.moveColumnDownButton.addActionListener(this);
        box.add(Box.createVerticalGlue());
        box.add(this.moveColumnUpButton);
        box.add(Box.createVerticalStrut(15));
        box.add(this.moveColumnDownButton);
        box.add(Box.createVerticalGlue());
        return box;
    }

    /**
     * Prefills the name of the key being edited, which is empty for a new key.
     */
    protected Container createFkNamePanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(5, 0));
        (this.fkNameField = new NameTextField()).setText(this.foreignKey.getFkName());
        panel.add(new JLabel("Foreign Key Name"), "West");
        panel.add(this.fkNameField, "Center");
        return panel;
    }

    /**
     * Left to right: available columns, add/remove arrows, selected columns, up/down arrows, with
     * the name field above.
     */
    protected Container createForeignKeysPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(600, 200));
        final Box box = new Box(0);
        box.add(this.createAvailableColumnsPanel());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createColumnMoveButtons());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createSelectedColumnsPanel());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createColumnOrderButtons());
        panel.setBorder(new TitledBorder("Foreign Keys"));
        panel.add(this.createFkNamePanel(), "North");
        panel.add(box, "Center");
        return panel;
    }

    /**
     * Labels, combos and buttons sit in three two-row grids, so each row lines up across the
     * columns. The empty label keeps the Load button level with the schema row.
     */
    protected Container createParentLibraryPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(10, 0));
        final JPanel labelColumn = new JPanel();
        labelColumn.setLayout(new GridLayout(2, 1, 0, 5));
        labelColumn.add(new JLabel("Parent Keys Library"));
        labelColumn.add(new JLabel("Parent Keys Table"));
        final JPanel comboColumn = new JPanel();
        comboColumn.setLayout(new GridLayout(2, 1, 0, 5));
        this.parentLibraryCombo = new EditableComboBox();
        this.parentLibraryCombo.setRenderer(new ObjectIconCellRenderer(0));
        this.parentTableCombo = new EditableComboBox();
        this.parentTableCombo.setRenderer(new DBTableCellRenderer());
        // Listening to both combos drives the chain from schema to tables to parent keys. The
        // loaders detach these listeners while they refill the combos.
        this.parentLibraryCombo.addActionListener(this);
        this.parentTableCombo.addActionListener(this);
        comboColumn.add(this.parentLibraryCombo);
        comboColumn.add(this.parentTableCombo);
        final JPanel buttonColumn = new JPanel();
        buttonColumn.setLayout(new GridLayout(2, 1, 0, 5));
        this.loadLibrariesButton = new JButton("Load...");
        this.loadLibrariesButton.setMnemonic('L');
        this.loadLibrariesButton.addActionListener(this);
        buttonColumn.add(this.loadLibrariesButton);
        buttonColumn.add(new JLabel());
        panel.add(labelColumn, "West");
        panel.add(comboColumn, "Center");
        panel.add(buttonColumn, "East");
        return panel;
    }

    /**
     * Same layout as the available column list, but for columns of the chosen parent table.
     */
    protected Container createAvailableParentKeysPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(200, 200));
        this.availableParentKeysModel = new DefaultListModel();
        this.availableParentKeysList = new JList(this.availableParentKeysModel);
        this.availableParentKeysList.addMouseListener(this);
        panel.add(new JScrollPane(this.availableParentKeysList), "Center");
        return panel;
    }

    protected Container createSelectedParentKeysPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(200, 200));
        this.selectedParentKeysModel = new DefaultListModel();
        this.selectedParentKeysList = new JList(this.selectedParentKeysModel);
        this.selectedParentKeysList.addMouseListener(this);
        panel.add(new JScrollPane(this.selectedParentKeysList), "Center");
        return panel;
    }

    /**
     * The add arrow moves highlighted parent columns to the selected list, and the remove arrow
     * moves them back.
     */
    protected Container createParentMoveButtons() {
        final Box box = new Box(1);
        (this.addParentKeyButton = new JButton(Main.resources.getIcon("moveright.gif"))).addActionListener(this);
        (this.removeParentKeyButton = new JButton(Main.resources.getIcon("moveleft.gif"))).addActionListener(this);
        box.add(Box.createVerticalGlue());
        box.add(this.addParentKeyButton);
        box.add(Box.createVerticalStrut(15));
        box.add(this.removeParentKeyButton);
        box.add(Box.createVerticalGlue());
        return box;
    }

    protected Container createParentOrderButtons() {
        final Box box = new Box(1);
        (this.moveParentKeyUpButton = new JButton(Main.resources.getIcon("moveup.gif"))).addActionListener(this);
        (this.moveParentKeyDownButton = new JButton(Main.resources.getIcon("movedown.gif"))).addActionListener(this);
        box.add(Box.createVerticalGlue());
        box.add(this.moveParentKeyUpButton);
        box.add(Box.createVerticalStrut(15));
        box.add(this.moveParentKeyDownButton);
        box.add(Box.createVerticalGlue());
        return box;
    }

    /**
     * Unlike the foreign key section, this section also carries the update and delete rule combos
     * at the bottom.
     */
    protected Container createParentKeysPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 5));
        panel.setPreferredSize(new Dimension(600, 300));
        final Box box = new Box(0);
        box.add(this.createAvailableParentKeysPanel());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createParentMoveButtons());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createSelectedParentKeysPanel());
        box.add(Box.createHorizontalStrut(15));
        box.add(this.createParentOrderButtons());
        panel.setBorder(new TitledBorder("Parent Keys"));
        panel.add(this.createParentLibraryPanel(), "North");
        panel.add(box, "Center");
        panel.add(this.createRulesPanel(), "South");
        return panel;
    }

    protected Container createRulesPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(10, 0));
        final JPanel labelColumn = new JPanel();
        labelColumn.setLayout(new GridLayout(2, 1, 0, 5));
        labelColumn.add(new JLabel("On Update"));
        labelColumn.add(new JLabel("On Delete"));
        final JPanel comboColumn = new JPanel();
        comboColumn.setLayout(new GridLayout(2, 1, 0, 5));
        // The order of these labels must match ruleCodes, because a combo index is used directly
        // as an index into ruleCodes.
        final String[] array = {"NO ACTION", "CASCADE", "SET NULL", "SET DEFAULT", "RESTRICT"};
        this.onUpdateCombo = new EditableComboBox(array);
        this.onDeleteCombo = new EditableComboBox(array);
        // For an existing key, the stored rule codes are turned back into combo positions. Unknown
        // codes fall back to the first entry.
        if (this.mode == 4) {
            this.onUpdateCombo.setSelectedIndex(this.indexOfRule(this.foreignKey.getUpdateRule()));
            this.onDeleteCombo.setSelectedIndex(this.indexOfRule(this.foreignKey.getDeleteRule()));
        }
        comboColumn.add(this.onUpdateCombo);
        comboColumn.add(this.onDeleteCombo);
        panel.add(labelColumn, "West");
        panel.add(comboColumn, "Center");
        return panel;
    }

    /**
     * Fills the available list from the table's columns, and then, outside mode 1, the selected
     * list with the columns the edited key already uses.
     */
    protected void loadColumns() {
        for (int i = 0; i < this.table.getColumnCount(); ++i) {
            final DBColumn columnAt = this.table.getColumnAt(i);
            // Skips columns that are not valid and columns for which the table reports a foreign
            // key in relation to the key being edited.
            if (columnAt.isValidColumn() && !this.table.isForeignKey(columnAt, this.foreignKey)) {
                this.availableColumnsModel.addElement(columnAt);
            }
        }
        if (this.mode == 1) {
            return;
        }
        // The table keeps one foreign key entry per column, so every entry with the edited key's
        // name adds one column. For example, two entries named fk_a add their two columns in the
        // table's order.
        for (int j = 0; j < this.table.getForeignKeyCount(); ++j) {
            final DBForeignKey foreignKeyAt = this.table.getForeignKeyAt(j);
            if (foreignKeyAt.getFkName().equals(this.foreignKey.getFkName())) {
                final DBColumn column = this.table.getColumn(foreignKeyAt.getFkColumnName());
                this.selectedColumnsModel.addElement(column);
            }
        }
    }

    /**
     * The listener is removed so that refilling the combo does not start a table load for each
     * added schema. LoadLibrariesTask.execute attaches it again.
     */
    protected void loadLibraries() {
        this.setBusyState(true);
        this.parentLibraryCombo.removeActionListener(this);
        new LoadLibrariesTask(this).startThread();
    }

    /**
     * The argument is a schema name. Removing the listener keeps the refill from starting parent
     * key loads, and LoadTablesTask attaches it again once the items are added.
     */
    protected void loadTables(final String s) {
        this.setBusyState(true);
        this.parentTableCombo.removeActionListener(this);
        new LoadTablesTask(this, s).startThread();
    }

    /**
     * Matches table names case-insensitively and selects the first match. If nothing matches, the
     * current selection is left unchanged. The cast relies on every item being a DBTable.
     */
    protected void selectParentTable(final String s) {
        for (int i = 0; i < this.parentTableCombo.getItemCount(); ++i) {
            if (s.equalsIgnoreCase(((DBTable) this.parentTableCombo.getItemAt(i)).getTableName())) {
                this.parentTableCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Marks the panel busy while a ParentKeyLoader runs on its own thread.
     */
    public void loadParentKeys() {
        this.setBusyState(true);
        new ParentKeyLoader(this).startThread();
    }

    /**
     * Finds a rule code's combo position. For example, code 2 is at index 2 (SET NULL), and a code
     * not in ruleCodes returns 0 (NO ACTION).
     */
    protected int indexOfRule(final short ruleCode) {
        for (int i = 0; i < ForeignKeyDialog.ruleCodes.length; ++i) {
            if (ForeignKeyDialog.ruleCodes[i] == ruleCode) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        // Only a left-button double-click moves items, so single clicks just change the selection.
        if (mouseEvent.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        // locationToIndex returns -1 when no row lies near the click, for example in an empty
        // list, and then nothing is moved.
        if (mouseEvent.getSource().equals(this.availableColumnsList)) {
            if (this.availableColumnsList.locationToIndex(mouseEvent.getPoint()) != -1) {
                this.addSelectedColumns();
            }
        } else if (mouseEvent.getSource().equals(this.selectedColumnsList)) {
            if (this.selectedColumnsList.locationToIndex(mouseEvent.getPoint()) != -1) {
                this.removeSelectedColumns();
            }
        } else if (mouseEvent.getSource().equals(this.availableParentKeysList)) {
            if (this.availableParentKeysList.locationToIndex(mouseEvent.getPoint()) != -1) {
                this.addSelectedParentKeys();
            }
        } else if (mouseEvent.getSource().equals(this.selectedParentKeysList) && this.selectedParentKeysList.locationToIndex(mouseEvent.getPoint()) != -1) {
            this.removeSelectedParentKeys();
        }
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }

    /**
     * Puts a fixed 10-pixel margin around the whole panel.
     */
    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    private void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    /**
     * Dispatches on the source of the event. Buttons, combos and the Escape path via
     * cancelButton.doClick all arrive here.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(this.cancelButton)) {
            this.closeDialog();
        } else if (actionEvent.getSource().equals(this.okButton)) {
            // Busy state is cleared afterwards whether validation passed or not, so a rejected
            // selection leaves the panel usable.
            this.setBusyState(true);
            if (this.validateSelection()) {
                this.saveForeignKey();
            }
            this.setBusyState(false);
        } else if (actionEvent.getSource().equals(this.addColumnButton)) {
            this.addSelectedColumns();
        } else if (actionEvent.getSource().equals(this.removeColumnButton)) {
            this.removeSelectedColumns();
        } else if (actionEvent.getSource().equals(this.moveColumnUpButton)) {
            this.moveColumnUp();
        } else if (actionEvent.getSource().equals(this.moveColumnDownButton)) {
            this.moveColumnDown();
        } else if (actionEvent.getSource().equals(this.addParentKeyButton)) {
            this.addSelectedParentKeys();
        } else if (actionEvent.getSource().equals(this.removeParentKeyButton)) {
            this.removeSelectedParentKeys();
        } else if (actionEvent.getSource().equals(this.moveParentKeyUpButton)) {
            this.moveParentKeyUp();
        } else if (actionEvent.getSource().equals(this.moveParentKeyDownButton)) {
            this.moveParentKeyDown();
        } else if (actionEvent.getSource().equals(this.loadLibrariesButton)) {
            this.loadLibraries();
        } else if (actionEvent.getSource().equals(this.parentLibraryCombo)) {
            // The combo can be empty, for example after removeAllItems, and then no table load is
            // started.
            final Object selectedItem = this.parentLibraryCombo.getSelectedItem();
            if (selectedItem != null) {
                this.loadTables(selectedItem.toString());
            }
        } else if (actionEvent.getSource().equals(this.parentTableCombo)) {
            this.loadParentKeys();
        }
    }

    /**
     * Turns the two selected lists into one DBForeignKey per column pair. Column i points at
     * parent column i with key sequence i+1. For example, selected (A, B) and parents (X, Y) give
     * A→X with sequence 1 and B→Y with sequence 2. validateSelection must have confirmed that both
     * lists have the same length.
     */
    protected void saveForeignKey() {
        final Vector<DBForeignKey> vector = new Vector<DBForeignKey>();
        // A blank name becomes "fk_" followed by the current time in milliseconds. Otherwise the
        // trimmed text is used.
        final String fkName = (this.fkNameField.getText().trim().length() == 0) ? ("fk_" + System.currentTimeMillis()) : this.fkNameField.getText().trim();
        for (int i = 0; i < this.selectedColumnsModel.size(); ++i) {
            final DBColumn foreignKeyColumn = (DBColumn) this.selectedColumnsModel.elementAt(i);
            final DBColumn parentKeyColumn = (DBColumn) this.selectedParentKeysModel.elementAt(i);
            // Each combo index is mapped through ruleCodes. For example, CASCADE at index 1 is
            // stored as code 0.
            vector.add(new DBForeignKey(parentKeyColumn.getTableCatalog(), parentKeyColumn.getTableSchema(), parentKeyColumn.getTableName(), parentKeyColumn.getColumnName(), foreignKeyColumn.getTableCatalog(), foreignKeyColumn.getTableSchema(), foreignKeyColumn.getTableName(), foreignKeyColumn.getColumnName(), (short) (i + 1), ForeignKeyDialog.ruleCodes[this.onUpdateCombo.getSelectedIndex()], ForeignKeyDialog.ruleCodes[this.onDeleteCombo.getSelectedIndex()], fkName, "", (short) 0));
        }
        // In mode 2 the generated SQL is split into statements and executed one at a time. The
        // table model is updated and the panel closed only if every statement succeeds.
        if (this.mode == 2) {
            final StringBuilder sqlDefinition = DBForeignKey.getSQLDefinition(vector, null);
            if (sqlDefinition != null && sqlDefinition.length() != 0) {
                final KeyValueList statements = SqlTypeUtil.parseStatements(sqlDefinition);
                Statement statement = null;
                try {
                    statement = this.mainApp.connectionManager.getJdbcConnection(this.vdSystem).createStatement();
                    for (int j = 0; j < statements.size(); ++j) {
                        // Each statement is logged only after it executes, so the log shows what
                        // actually ran.
                        statement.executeUpdate(statements.getValue(j));
                        this.sqlLog.appendSql(statements.getValue(j));
                    }
                    // Uses the name the key had when the dialog opened, not the typed name, to
                    // identify the key being changed.
                    this.table.modifyForeignKey(this.foreignKey.getFkName(), vector);
                    this.closeDialog();
                    System.gc();
                } catch (SQLException ex) {
                    // On failure, statements that already ran stay executed, the table model is
                    // not changed and the panel stays open.
                    ErrorDialogs.showSqlError(Main.getParentFrame(this), ex);
                } finally {
                    // The statement is closed on every path. A failure while closing is ignored so
                    // it cannot hide the earlier outcome.
                    try {
                        if (statement != null) {
                            statement.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            // In the other modes only the in-memory table changes, and no SQL is run.
            this.table.modifyForeignKey(this.foreignKey.getFkName(), vector);
            SurveyorUtilities.disposeWindow(this);
            System.gc();
        }
    }

    /**
     * Moves every highlighted column, in selection order, to the end of the selected list.
     */
    protected void addSelectedColumns() {
        final Object[] selectedValues = this.availableColumnsList.getSelectedValues();
        for (int i = 0; i < selectedValues.length; ++i) {
            this.availableColumnsModel.removeElement(selectedValues[i]);
            this.selectedColumnsModel.addElement(selectedValues[i]);
        }
    }

    /**
     * Columns moved back are appended at the end of the available list, so the table's original
     * column order is not restored.
     */
    protected void removeSelectedColumns() {
        final Object[] selectedValues = this.selectedColumnsList.getSelectedValues();
        for (int i = 0; i < selectedValues.length; ++i) {
            this.selectedColumnsModel.removeElement(selectedValues[i]);
            this.availableColumnsModel.addElement(selectedValues[i]);
        }
    }

    /**
     * getSelectedIndex gives -1 with no selection and 0 for the top row, and both return without a
     * change. Otherwise the item moves up one row, for example from 2 to 1, and stays selected and
     * visible.
     */
    protected void moveColumnUp() {
        int index = this.selectedColumnsList.getSelectedIndex();
        final Object selectedValue = this.selectedColumnsList.getSelectedValue();
        if (index <= 0) {
            return;
        }
        this.selectedColumnsModel.removeElementAt(index);
        --index;
        this.selectedColumnsModel.insertElementAt(selectedValue, index);
        this.selectedColumnsList.setSelectedIndex(index);
        this.selectedColumnsList.ensureIndexIsVisible(index);
    }

    /**
     * Moves the item down only if it is selected and not last. With 3 items, index 2 stays put and
     * index 1 becomes 2.
     */
    protected void moveColumnDown() {
        int index = this.selectedColumnsList.getSelectedIndex();
        final Object selectedValue = this.selectedColumnsList.getSelectedValue();
        if (index >= 0 && index < this.selectedColumnsModel.size() - 1) {
            this.selectedColumnsModel.removeElementAt(index);
            ++index;
            this.selectedColumnsModel.insertElementAt(selectedValue, index);
            this.selectedColumnsList.setSelectedIndex(index);
            this.selectedColumnsList.ensureIndexIsVisible(index);
            return;
        }
    }

    /**
     * Same transfer as addSelectedColumns, but for the parent key lists.
     */
    protected void addSelectedParentKeys() {
        final Object[] selectedValues = this.availableParentKeysList.getSelectedValues();
        for (int i = 0; i < selectedValues.length; ++i) {
            this.availableParentKeysModel.removeElement(selectedValues[i]);
            this.selectedParentKeysModel.addElement(selectedValues[i]);
        }
    }

    /**
     * Parent columns moved back are appended at the end of the available parent list.
     */
    protected void removeSelectedParentKeys() {
        final Object[] selectedValues = this.selectedParentKeysList.getSelectedValues();
        for (int i = 0; i < selectedValues.length; ++i) {
            this.selectedParentKeysModel.removeElement(selectedValues[i]);
            this.availableParentKeysModel.addElement(selectedValues[i]);
        }
    }

    /**
     * Same bounds as moveColumnUp. Reordering here changes which foreign key column each parent
     * column is paired with.
     */
    protected void moveParentKeyUp() {
        int index = this.selectedParentKeysList.getSelectedIndex();
        final Object selectedValue = this.selectedParentKeysList.getSelectedValue();
        if (index <= 0) {
            return;
        }
        this.selectedParentKeysModel.removeElementAt(index);
        --index;
        this.selectedParentKeysModel.insertElementAt(selectedValue, index);
        this.selectedParentKeysList.setSelectedIndex(index);
        this.selectedParentKeysList.ensureIndexIsVisible(index);
    }

    /**
     * Same bounds as moveColumnDown, applied to the selected parent key list.
     */
    protected void moveParentKeyDown() {
        int index = this.selectedParentKeysList.getSelectedIndex();
        final Object selectedValue = this.selectedParentKeysList.getSelectedValue();
        if (index >= 0 && index < this.selectedParentKeysModel.size() - 1) {
            this.selectedParentKeysModel.removeElementAt(index);
            ++index;
            this.selectedParentKeysModel.insertElementAt(selectedValue, index);
            this.selectedParentKeysList.setSelectedIndex(index);
            this.selectedParentKeysList.ensureIndexIsVisible(index);
            return;
        }
    }

    /**
     * Makes the panel view-only. Buttons and combos are disabled, and the mouse listeners are
     * removed so that double-clicks no longer move list items.
     */
    public void disableEditing() {
        this.fkNameField.setEnabled(false);
        this.addColumnButton.setEnabled(false);
        this.removeColumnButton.setEnabled(false);
        this.parentLibraryCombo.setEnabled(false);
        this.loadLibrariesButton.setEnabled(false);
        this.parentTableCombo.setEnabled(false);
        this.addParentKeyButton.setEnabled(false);
        this.removeParentKeyButton.setEnabled(false);
        this.moveColumnUpButton.setEnabled(false);
        this.moveColumnDownButton.setEnabled(false);
        this.moveParentKeyUpButton.setEnabled(false);
        this.moveParentKeyDownButton.setEnabled(false);
        this.availableColumnsList.removeMouseListener(this);
        this.selectedColumnsList.removeMouseListener(this);
        this.availableParentKeysList.removeMouseListener(this);
        this.selectedParentKeysList.removeMouseListener(this);
        this.onUpdateCombo.setEnabled(false);
        this.onDeleteCombo.setEnabled(false);
    }

    @Override
    public void handleKey(final KeyEvent keyEvent, final Component component) {
        // Escape is routed through the cancel button so that closing always
        // follows one path.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.cancelButton.doClick();
        }
    }

    /**
     * Checks the conditions in order and reports only the first one that fails. Equal counts are
     * required because saveForeignKey pairs the lists by index.
     */
    protected boolean validateSelection() {
        String message = "";
        final int columnCount = this.selectedColumnsModel.size();
        final int parentKeyCount = this.selectedParentKeysModel.size();
        if (columnCount == 0) {
            message = "You must select atleast one column to create a foreign key. ";
        } else if (parentKeyCount == 0) {
            message = "You must select atleast one column in the \"Parent Keys\" section to create a foreign key. ";
        } else if (columnCount != parentKeyCount) {
            message = "The number of foreign key columns must be equal to the number of parent key columns. ";
        }
        if (message.length() == 0) {
            return true;
        }
        ErrorDialogs.showError(this, message);
        return false;
    }

    @Override
    public void release() {
        // Clears the busy state that the loaders and OK handling set.
        this.setBusyState(false);
    }

    static {
        // Codes for NO ACTION, CASCADE, SET NULL, SET DEFAULT and RESTRICT, in the same order as
        // the combo entries in createRulesPanel.
        ruleCodes = new short[] { 3, 0, 2, 4, 1 };
    }
}
