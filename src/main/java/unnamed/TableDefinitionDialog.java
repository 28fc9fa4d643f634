/*
 * Shows a Swing dialog for defining the columns of a new table (mode 1) or changing the columns of
 * an existing one (mode 2), through a grid of ColumnTableModel rows over a DBTable. The
 * constructor gets a JDBC connection from the connection manager. In mode 2 it then loads the
 * columns, keys and indices from the system. After that it builds the grid, the bottom buttons and
 * the side buttons. actionPerformed routes each button by its action command or its source. In
 * create mode, Create turns the DBTable's SQL definition pieces into a script and runs it, closing
 * the dialog on success. In alter mode, each drop runs at once and is recorded in sqlLog, which
 * Show SQL then displays.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class TableDefinitionDialog extends BaseDialog implements ActionListener {

    /**
     * A value of 1 gives create behaviour and 2 gives alter behaviour. The title treats any value
     * other than 1 as alter, while loading and the side buttons act only on exactly 1 or 2.
     */
    protected int mode = 1;
    protected ColumnTableModel tableModel = null;
    protected DataTable table = null;
    protected DBTable dbTable = null;
    protected Connection connection = null;
    protected Main main = null;
    protected VDSystem system = null;
    protected JButton createButton = null;
    protected JButton cancelButton = null;
    protected JButton advancedButton = null;
    protected JButton showSqlButton = null;
    protected JButton previousButton = null;
    protected JButton moveUpButton = null;
    protected JButton moveDownButton = null;
    protected JButton addColumnButton = null;
    protected JButton modifyColumnButton = null;
    protected JButton dropColumnButton = null;
    protected JButton editButton = null;
    /**
     * Holds the alter statements run from this dialog, each ended by ";\n" through appendSql. In
     * mode 2, Show SQL displays this text instead of generating a script.
     */
    protected StringBuffer sqlLog = null;
    /**
     * Base text is set once in the constructor. updateTitle appends the table's current string
     * form to it each time.
     */
    private String title = "";

    public TableDefinitionDialog(DBTable table, Main main, int mode, VDSystem system)
            throws SQLException {

        setSize(600, 300);
        sqlLog = new StringBuffer();

        if (mode == 1) {
            title = "Create Table - " + system.getSystem();
        } else {
            title = "Alter Table - " + system.getSystem();
        }

        setLayout(new BorderLayout(10, 10));

        dbTable = table;
        this.main = main;
        this.mode = mode;
        this.system = system;
        // The connection must exist before buildTableView runs, because the Data Type editor loads
        // its choices from it.
        connection = main.connectionManager.getJdbcConnection(system);

        // Fetch all objects from system
        if (mode == 2) {
            // Loading runs in the order columns, primary keys, foreign keys, unique keys, indices.
            // An SQLException is rethrown, so construction fails. Any other exception is only
            // printed, and the dialog is built with whatever had loaded by then.
            try {
                table.loadColumns(main, system);
                table.loadPrimaryKeys(main, system);
                table.loadForeignKeys(main, system);
                table.loadUniqueKeys(main, system);
                table.loadIndices(main, system);
            } catch (Exception e) {
                if (e instanceof SQLException) {
                    throw (SQLException) e;
                } else {
                    e.printStackTrace();
                }
            }
        }

        // The model and grid are built after loading, so in alter mode they start with the table's
        // existing columns.
        tableModel = new ColumnTableModel(this, dbTable, mode);
        this.table = new DataTable(tableModel);

        add(buildTableView(tableModel, this.table, mode, dbTable), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);

        add(createSideButtons(moveUpButton, moveDownButton, this, mode), BorderLayout.EAST);

        // This relabel must follow createButtonPanel, which creates createButton. The button has
        // no explicit action command, so its command becomes the new label "  OK  ".
        // actionPerformed trims that and closes the dialog instead of creating a table.
        if (mode == 2) {
            createButton.setText("  OK  ");
            createButton.setMnemonic('O');
        }
        updateTitle();
    }

    /**
     * Passes the base title plus the table's string form to setName. It is called again after the
     * Previous dialog, so a change made to the table there shows up.
     */
    private void updateTitle() {
        setName(title + " - [" + dbTable.toString() + "]");
    }

    /**
     * Wraps the table in a scroll pane, registers the popup handler and sets up single-selection
     * cell editing. It then assigns an editor, renderer and width to each header. Headers that
     * indexOfHeader does not find (-1) are skipped, and headers matching no branch keep the
     * defaults. Column reordering is disabled here, which keeps view positions in step with these
     * model indices.
     */
    protected Container buildTableView(ColumnTableModel tableModel,
            DataTable table, int mode, DBTable dbTable) {

        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnSelectionAllowed(false);

        JScrollPane pane = new JScrollPane(table);

        new ColumnPopupHandler(this, table, tableModel, mode, dbTable);

        table.setCellSelectionEnabled(true);
        table.setFocusManaged(false);

        // Each of Length, Scale and Allocated gets its own numeric editor with a minimum of 0. The
        // editor kind comes from getColumnKind, which returns 1 for all three.
        NumericCellEditor minEditor = new NumericCellEditor(table.createEditor(),
                TableDefinitionDialog.getColumnKind("Length"));
        minEditor.setMinValue(0);
        NumericCellEditor scaleEditor = new NumericCellEditor(table.createAlignedEditor(TableDefinitionDialog.getColumnKind("Scale")));
        scaleEditor.setMinValue(0);
        NumericCellEditor allocatedEditor = new NumericCellEditor(table.createEditor(),
                TableDefinitionDialog.getColumnKind("Allocated"));
        allocatedEditor.setMinValue(0);

        String[] columnHeaders = tableModel.getColumnHeaders();
        TableColumn column;

        int colIdx = 0;
        for (int i = 0; i < columnHeaders.length; i++) {
            colIdx = tableModel.indexOfHeader(columnHeaders[i]);

            if (colIdx > -1) {
                column = table.getColumnModel().getColumn(colIdx);
                // The header consisting of a single space is the row-header column. It is kept
                // narrow and fixed in width.
                if (" ".equals(columnHeaders[i])) {
                    column.setPreferredWidth(25);
                    column.setResizable(false);
                    column.setCellRenderer(new RowHeaderCellRenderer());
                } else if ("Column Name".equals(columnHeaders[i])) {
                    column.setCellEditor(new NumericCellEditor(table.createAlignedEditor(TableDefinitionDialog.getColumnKind("Column Name"))));

                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(100);
                } else if ("Data Type".equals(columnHeaders[i])) {
                    // The data type choices are read from the live connection each time the view
                    // is built.
                    column.setCellEditor(new ComboCellEditor(SqlTypeUtil.loadDataTypes(connection)));

                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(95);
                } else if ("Length".equals(columnHeaders[i])) {
                    column.setCellEditor(minEditor);
                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(75);
                } else if ("Scale".equals(columnHeaders[i])) {
                    column.setCellEditor(scaleEditor);
                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(75);
                } else if ("Nullable".equals(columnHeaders[i])) {
                    column.setPreferredWidth(75);
                } else if ("Default Value".equals(columnHeaders[i])) {
                    // Default Value uses the table's null editor together with a null-aware
                    // renderer. No other column is paired this way.
                    column.setCellEditor(new NumericCellEditor(table.createNullEditor()));
                    column.setCellRenderer(new NullAwareRenderer());
                    column.setPreferredWidth(125);
                } else if ("Label".equals(columnHeaders[i])) {
                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(200);
                } else if ("Heading".equals(columnHeaders[i])) {
                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(200);
                } else if ("Allocated".equals(columnHeaders[i])) {
                    column.setCellEditor(allocatedEditor);
                    column.setCellRenderer(new ColoredCellRenderer());
                    column.setPreferredWidth(75);
                }

            }
        }

        return pane;
    }

    /**
     * Maps a header name to an editor kind code used by buildTableView. "Column Name" gives 6,
     * while "Length", "Scale" and "Allocated" give 1. Any other name, for example "Label", gives
     * 0.
     */
    public static int getColumnKind(String s) {
        if ("Column Name".equals(s)) {
            return 6;
        }
        if ("Length".equals(s) || "Scale".equals(s) || "Allocated".equals(s)) {
            return 1;
        }
        return 0;
    }

    /**
     * Sets the createButton and cancelButton fields, which the constructor and handleKey rely on
     * afterwards. Create, Advanced and Show SQL route through this dialog by their label text.
     * Previous is added only in create mode and is routed by source.
     */
    protected Container createButtonPanel() {

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout());
        createButton = new JButton("Create");
        cancelButton = ButtonFactory.createCancelButton(this);
        advancedButton = new JButton("Advanced");
        showSqlButton = new JButton("Show SQL");

        createButton.setMnemonic('r');
        advancedButton.setMnemonic('A');
        showSqlButton.setMnemonic('S');

        createButton.addActionListener(this);
        advancedButton.addActionListener(this);
        showSqlButton.addActionListener(this);
        btnPanel.add(createButton);
        btnPanel.add(cancelButton);
        btnPanel.add(advancedButton);
        btnPanel.add(showSqlButton);

        if (mode == 1) {
            previousButton = new JButton("Previous");
            previousButton.setMnemonic('P');
            previousButton.addActionListener(this);
            btnPanel.add(previousButton);
        }

        return btnPanel;
    }

    /**
     * Mode 1 gives Edit plus the up and down arrows, whose explicit commands "Move Up" and "Move
     * Down" are matched by text. Edit, and in mode 2 the Add, Modify and Drop buttons, are stored
     * in fields and matched by source in actionPerformed. Any other mode returns an empty box.
     */
    protected Container createSideButtons(JButton addButton,
            JButton removeButton, ActionListener listener, int mode) {
        Box sideButtonPanel = new Box(BoxLayout.Y_AXIS);

        if (mode == 1) {
            JButton upButton = new JButton(Main.resources.getIcon("moveup.gif"));
            upButton.addActionListener(listener);
            upButton.setActionCommand("Move Up");
            upButton.setToolTipText("Move selected column up");

            JButton downButton = new JButton(Main.resources.getIcon("movedown.gif"));
            downButton.addActionListener(listener);
            downButton.setActionCommand("Move Down");
            downButton.setToolTipText("Move selected column down");

            editButton = new JButton("Edit...");
            editButton.addActionListener(listener);
            editButton.setToolTipText("Edit selected column");

            sideButtonPanel.add(Box.createVerticalStrut(10));
            sideButtonPanel.add(editButton);

            sideButtonPanel.add(Box.createVerticalGlue());
            sideButtonPanel.add(upButton);

            sideButtonPanel.add(Box.createVerticalStrut(20));
            sideButtonPanel.add(downButton);

            sideButtonPanel.add(Box.createVerticalGlue());
        } else if (mode == 2) {
            addColumnButton = new JButton("Add Column(s)");

            modifyColumnButton = new JButton("Modify Column");
            dropColumnButton = new JButton(" Drop Column ");

            addColumnButton.setMnemonic('u');
            modifyColumnButton.setMnemonic('M');
            dropColumnButton.setMnemonic('D');

            addColumnButton.addActionListener(this);
            modifyColumnButton.addActionListener(this);
            dropColumnButton.addActionListener(this);

            sideButtonPanel.add(Box.createVerticalGlue());
            sideButtonPanel.add(addColumnButton);

            sideButtonPanel.add(Box.createVerticalStrut(20));
            sideButtonPanel.add(modifyColumnButton);

            sideButtonPanel.add(Box.createVerticalStrut(20));
            sideButtonPanel.add(dropColumnButton);

            sideButtonPanel.add(Box.createVerticalStrut(20));
            sideButtonPanel.add(Box.createVerticalGlue());
        }
        return sideButtonPanel;
    }

    private void closeDialog() {
        DialogUtil.disposeWindow(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (action.equals("Create")) {
            // Ends cell editing first, so the SQL that createTable generates reflects the value
            // being typed.
            table.editingStopped(null);
            Main.setBusy(this, true);
            createTable();
            Main.setBusy(this, false);
        } else if (action.trim().equals("OK")) {
            closeDialog();
        } else if (action.equals("Cancel")) {
            closeDialog();
        } else if (action.equals("Advanced")) {
            table.editingStopped(null);
            // Cell editing is ended before the advanced dialog opens, which works on the same
            // dbTable.
            new ModalDialog(this, new TableAdvancedDialog(dbTable, main, system,
                    mode, this), true);
        } else if (action.equals("Show SQL")) {
            showSql();
        } else if (action.equals("Move Up")) {
            moveUpRow(table, tableModel);
        } else if (action.equals("Move Down")) {
            moveDownRow(table, tableModel);
        } else if (e.getSource().equals(dropColumnButton)) {
            // A drop runs immediately against the database, so it is confirmed first.
            int result = JOptionPane.showConfirmDialog(
                    this,
                    "The change you requested may cause data loss in the table. By default, the \nIBM i will not allow this request, since CPF message id CPA32B2 has a \ndefault of  \"C\"ancel.  To change this default, you need to run the IBM i command \n\"CHGMSGD MSGID(CPA32B2) MSGF(QSYS/QCPFMSG) DFT(I)\" \nbefore you proceed. \n\nDo you wish to proceed with your request?",
                    "Confirm Drop", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            // No and closing the prompt both abort.
            if (result != JOptionPane.YES_OPTION) {
                return;
            }

            // The busy state is cleared in finally. An SQLException is shown in an error dialog,
            // and this dialog stays open.
            Main.setBusy(this, true);
            try {
                dropColumn();
            } catch (SQLException ex) {
                ErrorDialogs.showSqlError(this, ex);
            } finally {
                Main.setBusy(this, false);
            }
        } else if (e.getSource().equals(addColumnButton)) {
            addColumn();
        } else if (e.getSource().equals(modifyColumnButton)) {
            modifyColumn();
        } else if (e.getSource().equals(previousButton)) {
            showPreviousDialog();
        } else if (e.getSource().equals(editButton)) {
            editSelectedColumn(table, dbTable, tableModel);
        }
    }

    /**
     * Opens ColumnEditor in mode 1 as a modal dialog for the selected row. When the dialog
     * returns, a null changed column means the user cancelled. Otherwise the model row is
     * replaced. Any exception is printed and shown as an error message.
     */
    protected void editSelectedColumn(DataTable table, DBTable dbTable,
            ColumnTableModel tableModel) {
        // Retrieve the selected column
        int selRow = table.getSelectedRow();
        System.out.println("sel row " + table.getSelectedRow());
        if (selRow < 0) {
            ErrorDialogs.showError(this, "Please select the column that you want to Edit. ");
            return;
        }
        // Get the needed table column
        if (selRow < 0) {
            return;
        }
        // The grid row number is used directly as the position of the column in the DBTable.
        DBColumn column = dbTable.getColumnAt(selRow);

        // Stop editing. Force losing in order to save changes.
        table.stopEditing();

        try {
            ColumnEditor dlg = new ColumnEditor(column, connection, main, this, 1);

            new ModalDialog(this, dlg, true);
            column = dlg.getChangedColumn();
            if (column != null) {
                // If the user has clicked OK and not cancel
                tableModel.setColumnAt(selRow, column);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorDialogs.showError(this, e.toString());
        }
    }

    /**
     * Returns early, leaving the dialog open, if no valid column exists. Otherwise it appends the
     * table definition, then the table remarks, column remarks, column headings, foreign keys and
     * indices, skipping any piece that is null.
     */
    protected void createTable() {
        if (!validateColumns("create a table")) {
            return;
        }

        // Generate SQL Statement
        StringBuilder sql = new StringBuilder(),
                tmpsql;

        tmpsql = dbTable.getSQLDefinition(true, true);
        if (tmpsql != null) {
            sql.append(tmpsql);
        }
        String remarks = dbTable.getSQLDefinitionForRemarks();
        if (remarks != null) {
            sql.append(remarks);
        }

        tmpsql = dbTable.getSQLDefinitionForColumnRemarks();
        if (tmpsql != null) {
            sql.append(tmpsql);
        }
        tmpsql = dbTable.getSQLDefinitionForColumnHeadings();
        if (tmpsql != null) {
            sql.append(tmpsql);
        }
        tmpsql = dbTable.getSQLDefinitionForForeignKeys();
        if (tmpsql != null) {
            sql.append(tmpsql);
        }
        tmpsql = dbTable.getSQLDefinitionForIndices();
        if (tmpsql != null) {
            sql.append(tmpsql);
        }

        // Execute sql statement
        boolean error = false;
        // An empty or null statement list returns without running anything or closing the dialog.
        SqlStatementList list = SqlTypeUtil.parseStatements(sql);
        if (list == null || list.size() == 0) {
            return;
        }

        Statement st = null;
        String tempStr = "";
        try {

            st = connection.createStatement();
            // Statements run in order on one Statement. The first SQLException stops the loop, so
            // the remaining statements are not run, and tempStr still holds the failing text for
            // the error dialog.
            for (int i = 0; i < list.size(); i++) {
                tempStr = list.getValue(i);

                st.executeUpdate(tempStr);

            }

            // Closing here and nulling st keeps the finally block from closing the statement a
            // second time.
            try {
                st.close();
            } catch (Exception e) {
            }
            st = null;
        } catch (SQLException e) {
            ErrorDialogs.showSqlError(this, e, tempStr);
            error = true;
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception e) {
            } finally {
                st = null;
                // The dialog closes only when no SQLException was raised. After an error it stays
                // open so the user can correct the definition.
                if (!error) {
                    closeDialog();
                }
            }

        }
    }

    /**
     * Ends editing before the move so a pending edit is not applied to the wrong row. The
     * selection follows the row only when the model reports the move happened; for example, row 3
     * moved up reselects row 2.
     */
    protected void moveUpRow(DataTable table, ColumnTableModel tableModel) {
        int row = table.getSelectedRow();
        table.stopEditing();
        if (tableModel.moveRowUp(row)) {
            selectRow(--row, table);
        }
    }

    /**
     * Same as moveUpRow in the other direction; for example, a successful move of row 3 reselects
     * row 4.
     */
    protected void moveDownRow(DataTable table, ColumnTableModel tableModel) {
        int row = table.getSelectedRow();
        table.stopEditing();
        if (tableModel.moveRowDown(row)) {
            selectRow(++row, table);
        }
    }

    /**
     * Opens CreateTableDialog in mode 2 over the same dbTable and connection. It then refreshes
     * the title from the table's possibly changed string form.
     */
    private void showPreviousDialog() {

        CreateTableDialog dlg = new CreateTableDialog(connection, main, null, dbTable, 2);
        new ModalDialog(this, dlg, true);
        updateTitle();
    }

    /**
     * Selects the given row and only the first column, then scrolls that cell into view.
     */
    void selectRow(int row, DataTable table) {
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
        table.setColumnSelectionInterval(0, 0);
    }

    /**
     * Fails, with an error dialog, when getValidColumns returns null or an empty vector for the
     * table's columns. Otherwise it returns true.
     */
    protected boolean validateColumns(String action) {
        Vector trueColumns;
        String message = null;
        trueColumns = DBColumn.getValidColumns(dbTable.getColumns());
        if (trueColumns == null || trueColumns.size() <= 0) {
            message = "You should at least define one column to create a table. ";
        }
        if (message != null) {
            ErrorDialogs.showError(this, message);
            return false;
        } else {
            return true;
        }
    }

    /**
     * In mode 2 it shows the log of alter statements already run. Otherwise it validates the
     * columns and builds the same script as createTable, in the same piece order, showing it in an
     * SQL editor without running it.
     */
    protected void showSql() {
        table.editingStopped(null);
        SqlEditor editor;
        ModalDialog dlg;

        if (mode == 2) {
            editor = new SqlEditor(main, sqlLog.toString());
            editor.setNamingConvention("sql");
            dlg = new ModalDialog(this, editor, true);
        } else {
            if (!validateColumns("create a table")) {
                return;
            }

            StringBuilder sql = new StringBuilder(),
                    tmpsql;

            tmpsql = dbTable.getSQLDefinition(true, true);
            if (tmpsql != null) {
                sql.append(tmpsql);
            }
            String remarks = dbTable.getSQLDefinitionForRemarks();
            if (remarks != null) {
                sql.append(remarks);
            }

            tmpsql = dbTable.getSQLDefinitionForColumnRemarks();
            if (tmpsql != null) {
                sql.append(tmpsql);
            }
            tmpsql = dbTable.getSQLDefinitionForColumnHeadings();
            if (tmpsql != null) {
                sql.append(tmpsql);
            }

            tmpsql = dbTable.getSQLDefinitionForForeignKeys();
            if (tmpsql != null) {
                sql.append(tmpsql);
            }

            tmpsql = dbTable.getSQLDefinitionForIndices();
            if (tmpsql != null) {
                sql.append(tmpsql);
            }

            editor = new SqlEditor(main, sql.toString());
            editor.setNamingConvention("sql");
            dlg = new ModalDialog(this, editor, true);
        }
    }

    /**
     * Builds "ALTER TABLE " + quoted schema + "." + quoted table + " DROP " + quoted column from
     * the selected column. For schema S, table T and column C, that is the quoted forms of S.T
     * followed by DROP and the quoted C. If no row is selected, it shows an error and returns.
     */
    protected void dropColumn() throws SQLException {

        Statement st = null;
        int rowIndex = table.getSelectedRow();
        String sql = "";
        if (rowIndex < 0) {
            ErrorDialogs.showError(this, "Please select the column that you want to Drop. ");
            return;
        }

        DBColumn col = dbTable.getColumnAt(rowIndex);
        try {
            sql = "ALTER TABLE " + SqlTypeUtil.quoteIdentifier(col.getTableSchema()) + "." + SqlTypeUtil.quoteIdentifier(col.getTableName()) + " DROP "
                    + SqlTypeUtil.quoteIdentifier(col.getColumnName());
            st = connection.createStatement();
            st.executeUpdate(sql);

            // The column is removed from the DBTable, the grid refreshed and the statement logged
            // only after executeUpdate succeeds. An SQLException skips these steps and goes to the
            // caller once finally has closed the statement.
            dbTable.removeColumn(col);
            tableModel.fireTableDataChanged();
            appendSql(sql);
        } finally {
            if (st != null) {
                st.close();
            }
            st = null;
        }

    }

    /**
     * AddColumnsDialog works on dbTable directly. The grid is refreshed after it closes, whether
     * or not columns were added.
     */
    protected void addColumn() {

        new ModalDialog(this, new AddColumnsDialog(this, dbTable), true);
        tableModel.fireTableDataChanged();
    }

    /**
     * Does nothing when no row is selected. Otherwise it opens ColumnEditor in mode 2 for the
     * selected column and replaces the model row unless the editor returned null. An SQLException
     * is shown in an error dialog.
     */
    protected void modifyColumn() {
        // Retrieve the selected column
        int selRow = table.getSelectedRow();
        // Get the needed table column
        if (selRow < 0) {
            return;
        }
        DBColumn column = dbTable.getColumnAt(selRow);

        try {
            ColumnEditor dlg = new ColumnEditor(column, connection, main, this, 2);
            new ModalDialog(this, dlg, true);
            column = dlg.getChangedColumn();
            if (column != null) {
                // If the user has clicked OK and not cancel
                tableModel.setColumnAt(selRow, column);
            }
        } catch (SQLException e) {
            ErrorDialogs.showSqlError(this, e);
        }
    }

    @Override
    public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
    }

    @Override
    public void handleKey(KeyEvent evt, Component source) {
        // Escape clicks the cancel button with doClick, so it behaves exactly like a click on
        // Cancel.
        int keyCode = evt.getKeyCode();
        if (keyCode == KeyEvent.VK_ESCAPE) {
            cancelButton.doClick();
        }
    }

    @Override
    public void release() {
        // Clears the busy state for this dialog.
        Main.setBusy(this, false);
    }

    public void appendSql(String sql) {
        // Each statement is ended with ";\n", so the log reads as a script in the SQL editor.
        sqlLog.append(sql + ";\n");
    }
}
