/*
 * Runs a two-card Swing wizard that builds a SQL statement and shows it in a read-only preview.
 * The first card holds the statement-type radios and the table selector. Next checks that at least
 * one table is chosen and starts a ColumnLoadTask, which adds the ClausePanel as the second card.
 * The table selector, the clause panels and the load task all report through onColumnEvent. That
 * method stores the event as wizardState and regenerates the preview with buildSql, where the
 * event's index picks which pieces are assembled. Table aliases live on the DBTable objects and
 * are written into FROM only while the format's upper-case flag is on. Copy and Done push the
 * preview into the host editor.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SqlWizard extends BasePanel
    implements ColumnListener, ActionListener
{

    /**
     * Passed to StatementTypePanel. When it is false, only Select can be chosen.
     */
    protected boolean modifyAllowed;

    public SqlWizard(Main mainapp, boolean modify, VDSystem system, JTextComponent textcomp, DBTable table)
    {
        previousButton = null;
        nextButton = null;
        cancelButton = null;
        statementPanel = null;
        sqlTextArea = null;
        tableSelector = null;
        clausePanel = null;
        cardLayout = null;
        cardPanel = null;
        wizardState = null;
        modifyAllowed = false;
        editor = null;
        sqlFormat = null;
        mainApp = mainapp;
        modifyAllowed = modify;
        editor = textcomp;
        sqlFormat = new SqlFormatOptions();
        // Starts as a fresh event owned by this wizard. It is replaced by every event that arrives
        // through onColumnEvent.
        wizardState = new ColumnEvent(this);

        
        // Created before initLayout, which registers this wizard as the selector's table listener
        // and places the selector in the first card.
        tableSelector = new TableSelectionPanel(mainapp, system, table);
        initLayout();
    }

    private void initLayout()
    {
        setSize(650, 595);
        setLayout(new BorderLayout(10, 10));
        setName("SQL Wizard");
        // Must exist before createSqlPane runs, because createCardPanel adds it through
        // createTopPanel.
        statementPanel = new StatementTypePanel(this, modifyAllowed);
        tableSelector.addTableListener(this);
        add(createSqlPane(), "Center");
        add(createButtonPanel(), "South");
    }

    private Component createSqlPane()
    {
        sqlTextArea = SqlEditorPane.createSqlEditor();
        sqlTextArea.setEditable(false);
        JScrollPane sqlScrollPane = new JScrollPane(sqlTextArea);
        final JPanel wrapperPanel = new JPanel(new GridLayout(1, 1));
        wrapperPanel.setBorder(BorderFactory.createTitledBorder("SQL"));
        wrapperPanel.add(sqlScrollPane);
        // The card panel sits above the SQL preview.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createCardPanel(), wrapperPanel);
        // Places the divider 390 pixels down, leaving the rest of the 595-pixel height to the
        // preview.
        splitPane.setDividerLocation(390);
        return splitPane;
    }

    private JPanel createTopPanel()
    {
        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(statementPanel, "North");
        jpanel.add(tableSelector, "Center");
        return jpanel;
    }

    private JPanel createCardPanel()
    {
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(createTopPanel(), "tableSelector");
        return cardPanel;
    }

    public SqlFormatOptions getSqlFormat()
    {
        return sqlFormat;
    }

    public void setFormatStyle(String style)
    {
        sqlFormat.setLanguage(style);
    }

    public JTextComponent getEditor()
    {
        return editor;
    }

    private Component createButtonPanel()
    {
        JButton copyBtn = null;
        JButton doneBtn = null;
        JPanel jpanel = new JPanel(new SpacedLayout(5));
        jpanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        previousButton = PopupUtil.createPreviousButton(this);
        previousButton.setEnabled(false);
        nextButton = PopupUtil.createNextButton(this);
        cancelButton = ButtonFactory.createCancelButton(this);
        
        // The Done and Copy buttons appear only when there is an editor to write into. Copy sets
        // its command explicitly. Done relies on Swing's default, which uses the button text
        // "Done" as the command.
        if(getEditor() != null)
        {
            doneBtn = new JButton("Done");
            doneBtn.setMnemonic('D');
            doneBtn.setToolTipText("Copies SQL to Editor and closes Wizard");
            doneBtn.addActionListener(this);
            copyBtn = new JButton("Copy to Editor");
            copyBtn.setToolTipText("Copies SQL to Editor and leaves Wizard open");
            copyBtn.addActionListener(this);
            copyBtn.setActionCommand("Copy to Editor");
        }
        jpanel.add(previousButton);
        jpanel.add(nextButton);
        if(getEditor() != null)
        {
            jpanel.add(doneBtn);
            jpanel.add(copyBtn);
        }
        jpanel.add(cancelButton);
        return jpanel;
    }

    public int getStatementType()
    {
        return statementPanel.getStatementType();
    }

    public ArrayList getTables()
    {
        return tableSelector.getSelectedTables();
    }

    /**
     * Returns null for a null or empty table list, so callers must check for null.
     */
    public DBTable getFirstTable()
    {
        ArrayList tables = getTables();
        if(tables == null || tables.size() == 0)
            return null;
        else
            return (DBTable)tables.get(0);
    }

    public boolean hasMultipleTables()
    {
        return getTables().size() > 1;
    }

    /**
     * With a single table, its alias becomes its own table name. Otherwise the alias starts as the
     * last selected table's name. Whenever another table already uses that alias, it changes to
     * name_1, then name_2, and so on, and the whole list is scanned again. Example: tables ORDERS
     * and ORDERS_1 are present and a second ORDERS is added. The first pass clashes, giving
     * ORDERS_1. The second pass clashes, giving ORDERS_2. The third pass finds no clash, so
     * ORDERS_2 is set.
     */
    public void assignAlias(DBTable lastTableSelected)
    {
        ArrayList tables = getTables();
        if(tables != null && tables.size() > 0)
            if(tables.size() == 1)
            {
                String tname = getFirstTable().getTableName();
                ((DBTable)tables.get(0)).setSQLAlias(tname);
            } else
            {
                String tname = lastTableSelected.getTableName();
                String aliasName = tname;
                int addCounter = 1;
                boolean found = false;
                boolean isNewEntry = false;
                do
                {
                    found = false;
                    for(int i = 0; i < tables.size(); i++)
                    {
                        DBTable tbl = (DBTable)tables.get(i);
                        String sqla = tbl.getSQLAlias();
                        // The table being named is skipped, so its own old alias never counts as a
                        // clash.
                        if(tbl != lastTableSelected && aliasName.equals(sqla))
                        {
                            aliasName = tname + "_" + addCounter;
                            addCounter++;
                            found = true;
                            break;
                        }
                    }

                    // An alias is set only after a full pass finds no clash. This also ends the
                    // loop.
                    if(!isNewEntry && !found)
                    {
                        lastTableSelected.setSQLAlias(aliasName);
                        isNewEntry = true;
                    }
                } while(!isNewEntry);
            }
    }

    /**
     * Removes every table alias and pushes the change to each table's columns, so column
     * references lose their alias prefix too.
     */
    public void clearAliases()
    {
        ArrayList tables = getTables();
        if(tables != null && tables.size() > 0)
        {
            for(int j = 0; j < tables.size(); j++)
            {
                DBTable tbl = (DBTable)tables.get(j);
                tbl.setSQLAlias(null);
                tbl.setSQLAliasForAllColumns();
            }

        }
    }

    /**
     * The first table's alias is its own name. Each later table goes through assignAlias, so a
     * repeated table gets a numbered suffix, and its columns pick up the result right away.
     */
    public void applyAliases()
    {
        ArrayList tables = getTables();
        if(tables != null && tables.size() > 0)
        {
            for(int j = 0; j < tables.size(); j++)
            {
                DBTable tbl = (DBTable)tables.get(j);
                if(j == 0)
                {
                    ((DBTable)tables.get(j)).setSQLAlias(tbl.getTableName());
                    ((DBTable)tables.get(j)).setSQLAliasForAllColumns();
                } else
                {
                    assignAlias(tbl);
                    tbl.setSQLAliasForAllColumns();
                }
            }

        }
    }

    protected void updateSqlText()
    {
        String s = buildSql();
        if(s != null)
            sqlTextArea.setText(s);
    }

    /**
     * Clears the preview and resets the event state. buildSql then takes the index-0/1 paths until
     * a new event arrives.
     */
    final void resetSql()
    {
        sqlTextArea.setText("");
        wizardState.reset();
    }

    /**
     * When the index is 14, the state is reset and an empty statement is returned, which blanks
     * the preview. For select and delete with aliases on, an index-1 event re-aliases the most
     * recently selected table. Before the clause panel exists, the state is also reset.
     */
    public String buildSql()
    {
        if(wizardState.getIndex() == 14)
        {
            wizardState.reset();
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // statement types: 0 = select, 1 = insert, 2 = update, 3 = delete
        if((getStatementType() == 0 || getStatementType() == 3) && getSqlFormat().isUpperCase() && wizardState.getIndex() == 1)
        {
            assignAlias(tableSelector.getLastSelectedTable());
            if(clausePanel == null)
                wizardState.reset();
        }
        if(getStatementType() == 0)
        {
            sb.append(statementPanel.getStatementKeyword());
            sb.append(buildSelectList());
            String join = buildJoinClause();
            // The join text can be non-empty only when clausePanel exists, so the stale check
            // cannot hit null. A join text replaces the plain FROM list, but a stale panel falls
            // back to FROM.
            if(join.length() > 0 && !clausePanel.isStale())
                sb.append(join);
            else
                sb.append(buildFromClause());
            // When the index is 9, non-empty alias text in the event is used as the WHERE part
            // instead of asking the Where panel.
            if(wizardState.getIndex() == 9)
            {
                if(wizardState.getAlias() != null && wizardState.getAlias().length() > 0)
                    sb.append(wizardState.getAlias());
                else
                    sb.append(buildWhereClause());
            } else
            {
                sb.append(buildWhereClause());
            }
            sb.append(buildOrderClause());
        } else
        if(getStatementType() == 1)
        {
            // Index 0 or 1 produces only the header, for example "INSERT INTO
            // <schema><sep><table>". Index 12 produces the event's text or the values clause. Any
            // other index yields an empty string.
            if(wizardState.getIndex() == 1 || wizardState.getIndex() == 0)
            {
                sb.append("INSERT INTO ");
                DBTable tbl = getFirstTable();
                if(tbl != null)
                    sb.append(tbl.getTableSchema() + SqlTypeUtil.separatorFor(getSqlFormat().getLanguage()) + tbl.getTableName());
            } else
            if(wizardState.getIndex() == 12)
                if(wizardState.getAlias() != null && wizardState.getAlias().length() > 0)
                    sb.append(wizardState.getAlias());
                else
                    sb.append(buildValuesClause());
        } else
        if(getStatementType() == 2)
        {
            if(wizardState.getIndex() == 1 || wizardState.getIndex() == 0)
            {
                sb.append("UPDATE ");
                DBTable tbl = getFirstTable();
                if(tbl != null)
                    sb.append(tbl.getTableSchema() + SqlTypeUtil.separatorFor(getSqlFormat().getLanguage()) + tbl.getTableName());
            } else
            if(wizardState.getIndex() == 13 || wizardState.getIndex() == 9)
            {
                sb.append(buildValuesClause());
                sb.append(buildWhereClause());
            }
        } else
        if(getStatementType() == 3)
        {
            sb.append(statementPanel.getStatementKeyword());
            sb.append(buildFromClause());
            sb.append(buildWhereClause());
        }
        return sb.toString();
    }

    /**
     * Example with two tables, S.A and S.B, with aliases on: "FROM <nl>", then "<indent>S<sep>A AS
     * A, <nl>", then "<indent>S<sep>B AS B <nl>". Every line ends with a space and a newline, and
     * only the last table has no comma.
     */
    public String buildFromClause()
    {
        StringBuffer fromSql = new StringBuffer();
        fromSql.append("FROM ");
        fromSql.append(getSqlFormat().getNewline());
        ArrayList tables = getTables();
        int count = 0;
        for(Iterator i = tables.iterator(); i.hasNext();)
        {
            DBTable tbl = (DBTable)i.next();
            String s = tbl.getTableSchema() + SqlTypeUtil.separatorFor(getSqlFormat().getLanguage()) + tbl.getTableName();
            fromSql.append(getSqlFormat().getIndent());
            fromSql.append(s);
            if(getSqlFormat().isUpperCase())
            {
                fromSql.append(" AS ");
                fromSql.append(tbl.getSQLAlias());
            }
            if(count < tables.size() - 1)
                fromSql.append(",");
            fromSql.append(" ");
            fromSql.append(getSqlFormat().getNewline());
            count++;
        }

        return fromSql.toString();
    }

    /**
     * Falls back to "*" when no clause panel exists, when the panel is stale, or when no column is
     * picked. A picked column is written qualified, and " AS <custom name>" is added whenever its
     * custom name is not blank.
     */
    public String buildSelectList()
    {
        StringBuffer columnsSql = new StringBuffer();
        if(clausePanel != null && !clausePanel.isStale())
        {
            ArrayList cols = clausePanel.getSelectedColumns();
            if(cols.size() == 0)
            {
                columnsSql.append(getSqlFormat().getIndent());
                columnsSql.append('*');
                columnsSql.append(getSqlFormat().getNewline());
            } else
            {
                for(int i = 0; i < cols.size(); i++)
                {
                    DBColumn col = (DBColumn)cols.get(i);
                    // Qualification depends on the table count. See qualifiedColumnName.
                    String qcn = qualifiedColumnName(col, getSqlFormat().getLanguage(), hasMultipleTables());
                    columnsSql.append(getSqlFormat().getIndent());
                    columnsSql.append(qcn);
                    if(col.getCustomColumnName().trim().length() > 0)
                        columnsSql.append(" AS " + col.getUsableCustomColumnName());
                    if(i < cols.size() - 1)
                        columnsSql.append(",");
                    columnsSql.append(" ");
                    columnsSql.append(getSqlFormat().getNewline());
                }

            }
        } else
        {
            columnsSql.append(getSqlFormat().getIndent());
            columnsSql.append('*');
            columnsSql.append(getSqlFormat().getNewline());
        }
        return columnsSql.toString();
    }

    /**
     * The four build*Clause methods return an empty string until the clause card has been created.
     */
    public String buildWhereClause()
    {
        if(clausePanel != null)
            return clausePanel.getWhereClause();
        else
            return "";
    }

    public String buildOrderClause()
    {
        if(clausePanel != null)
            return clausePanel.getOrderClause();
        else
            return "";
    }

    public String buildJoinClause()
    {
        if(clausePanel != null)
            return clausePanel.getJoinClause();
        else
            return "";
    }

    public String buildValuesClause()
    {
        if(clausePanel != null)
            return clausePanel.getValuesSql();
        else
            return "";
    }

    /**
     * Refuses to advance with no tables. The error dialog is the only feedback.
     */
    private void loadColumns()
    {
        if(getTables() == null || getTables().size() == 0)
        {
            MessageDialogs.showError(this, "Please select at least one table. ");
            return;
        } else
        {
            goNext();
            return;
        }
    }

    /**
     * Goes back to the table card, which is always the first card, and flips the navigation
     * buttons the opposite way from ColumnLoadTask.
     */
    private void goPrevious()
    {
        cardLayout.previous(cardPanel);
        nextButton.setEnabled(true);
        previousButton.setEnabled(false);
    }

    public void goNext()
    {
        VDSystem system = tableSelector.getSelectedSystem();
        // With no selected system, Next does nothing at all and shows no message.
        if(system == null)
        {
            return;
        } else
        {
            new ColumnLoadTask(this, system).startTask();
            return;
        }
    }

    /**
     * With several tables, the "system" language uses getQualifiedName and every other language
     * uses getFullyQualifiedName. A single table uses the alias-qualified form.
     */
    protected static String qualifiedColumnName(DBColumn dbcol, String sqlLang, boolean hasMultipleTables)
    {
        String clnm;
        if(hasMultipleTables)
        	if("system".equals(sqlLang))
        		clnm = dbcol.getQualifiedName();
        	else
        		clnm = dbcol.getFullyQualifiedName();
        else
            clnm = dbcol.getAliasQualifiedName();
        return clnm;
    }

    public void cancel()
    {
        SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String aCmd = e.getActionCommand();
        if("NXTB".equals(aCmd))
        {
            loadColumns();
        } else
        if("PRVB".equals(aCmd))
        {
            goPrevious();
        } else
        
        if("Cancel".equals(aCmd))
        {
            cancel();
        } else
        if (aCmd.equals("Copy to Editor") || aCmd.equals("Done"))
        {
            if(getEditor() != null)
            {
                // stopEditing runs on the clause panels before the preview text is read.
                if(clausePanel != null)
                    clausePanel.applyClauseChanges();
                String s = sqlTextArea.getText();
                // An EditorHost gets the SQL inserted at its caret, wrapped in newlines. Any other
                // text component has its whole text replaced.
                if(getEditor() instanceof EditorHost)
                    ((EditorHost)getEditor()).insert("\n" + s + "\n", getEditor().getCaretPosition());
                else
                    getEditor().setText(s);
            }
            // Done closes the window through disposeWindow, as cancel() does.
            if (aCmd.equals("Done"))
            	SurveyorUtilities.disposeWindow(this);
        }
    }

    @Override
    public void onColumnEvent(ColumnEvent columneventstate)
    {
        wizardState = columneventstate;
        // An index-2 event marks the clause tabs stale and resets the select clauses. Whatever the
        // index, the preview is rebuilt.
        if(wizardState.getIndex() == 2 && clausePanel != null)
        {
            clausePanel.setStale(true);
            clausePanel.resetClauses();
        }
        updateSqlText();
    }

    /**
     * Lets ColumnLoadTask feed a seeded event through the same path as a listener event.
     */
    public void applyState(ColumnEvent evt)
    {
        onColumnEvent(evt);
    }

    public static void showWizard(Main mainapp, boolean modify, VDSystem system, JTextComponent editor, DBTable table, String formatStyle, Component parent)
    {
        SqlWizard sw = new SqlWizard(mainapp, modify, system, editor, table);
        // A null style leaves the format's default language in place.
        if(formatStyle != null)
            sw.setFormatStyle(formatStyle);
        PanelDialog pd = new PanelDialog(parent, sw, false);
        
    }

    /**
     * These fields are package-visible because ColumnLoadTask and StatementTypePanel read and
     * drive them directly.
     */
    JButton previousButton;
    JButton nextButton;
    private JButton cancelButton;
    private StatementTypePanel statementPanel;
    SqlEditorPane sqlTextArea;
    TableSelectionPanel tableSelector;
    ClausePanel clausePanel;
    CardLayout cardLayout;
    JPanel cardPanel;
    ColumnEvent wizardState;
    protected Main mainApp;
    private JTextComponent editor;
    private SqlFormatOptions sqlFormat;
}
