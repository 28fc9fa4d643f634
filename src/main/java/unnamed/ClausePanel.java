/*
 * Builds the tabbed clause editor that forms the wizard's second card, picking tabs from the
 * wizard's statement type: select gets Columns, Where, Order and Join; insert gets Values; update
 * gets Columns, Values and Where; delete gets Where. Each child panel is registered as a listener
 * source for the wizard, so edits come back to regenerate the SQL preview. The clause getters
 * forward to the child panels. The stale flag is set from outside after a statement-type change,
 * and rebuildTabs then discards the tabs and builds them again for the new type.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

public class ClausePanel extends BasePanel
{

    public ClausePanel(SqlWizard wz)
    {
        wizard = null;
        tabs = null;
        columnsPanel = null;
        valuesPanel = null;
        wherePanel = null;
        orderPanel = null;
        joinPanel = null;
        stale = false;
        wizard = wz;
        setLayout(new BorderLayout(10, 10));
        // The wizard must be assigned before this call, because building the tabs reads its
        // statement type.
        add(createTabbedPane(), "Center");
    }

    private Component createTabbedPane()
    {
        tabs = new JTabbedPane();
        addTabsForType();
        return tabs;
    }

    public boolean isStale()
    {
        return stale;
    }

    public void setStale(boolean stale)
    {
        this.stale = stale;
    }

    /**
     * Does nothing unless the panel was marked stale. The old tabs are removed before the new ones
     * are added, so tabs from a previous statement type do not remain. The flag is cleared
     * afterwards.
     */
    public void rebuildTabs()
    {
        if(isStale())
        {
            tabs.removeAll();
            addTabsForType();
            setStale(false);
        }
    }

    // statement types: 0 = select, 1 = insert, 2 = update, 3 = delete
    private void addTabsForType()
    {
        // A type value outside 0 to 3 adds no tabs at all.
        if(wizard.getStatementType() == 0)
            addSelectTabs();
        else
        if(wizard.getStatementType() == 1)
            addValuesTab();
        else
        if(wizard.getStatementType() == 2)
            addValuesAndColumnsTab();
        else
        if(wizard.getStatementType() == 3)
            addWhereTab();
    }

    protected void addValuesTab()
    {
        valuesPanel = new SqlStatementEditor(wizard.getSqlFormat(), wizard.getFirstTable());
        valuesPanel.addListener(wizard);
        tabs.addTab("Values", valuesPanel.createPanel());
    }

    protected void addValuesAndColumnsTab()
    {
        // The update variant of the editor is requested with SQL_UPDATE. The plain constructor in
        // addValuesTab is used for insert.
        valuesPanel = new SqlStatementEditor(wizard.getSqlFormat(), wizard.getFirstTable(), SqlStatementEditor.SQL_UPDATE);
        valuesPanel.addListener(wizard);
        columnsPanel = new ColumnPickerPanel(wizard.mainApp, wizard.getTables(), false);
        // In update mode, column picks go to the values editor instead of to the wizard, so the
        // wizard learns of them only through the values editor's own listener.
        columnsPanel.addHistoryListener(valuesPanel);
        columnsPanel.setChanged(true);
        // The tab order here is Columns, then Values, then Where.
        addColumnsTab();
        tabs.addTab("Values", valuesPanel.createPanel());
        addWhereTab();
    }

    protected void addSelectTabs()
    {
        columnsPanel = new ColumnPickerPanel(wizard.mainApp, wizard.getTables());
        columnsPanel.addHistoryListener(wizard);
        addColumnsTab();
        addWhereTab();
        orderPanel = new OrderByPanel(wizard.getTables(), wizard.getSqlFormat());
        orderPanel.addListener(wizard);
        tabs.addTab("Order", orderPanel.createPanel());
        joinPanel = new JoinConditionPanel(wizard.getTables(), wizard.getSqlFormat());
        joinPanel.addListener(wizard);
        tabs.addTab("Join", joinPanel.createPanel());
    }

    protected void addWhereTab()
    {
        wherePanel = new WhereClausePanel(wizard.getTables(), wizard.getSqlFormat());
        wherePanel.addListener(wizard);
        tabs.addTab("Where", wherePanel.createPanel());
    }

    protected void addColumnsTab()
    {
        tabs.addTab("Columns", columnsPanel);
    }

    public ArrayList getSelectedColumns()
    {
        return columnsPanel.getSelectedColumns();
    }

    public String getWhereClause()
    {
        return wherePanel.buildWhereClause();
    }

    public String getOrderClause()
    {
        return orderPanel.buildOrderByClause();
    }

    public String getValuesSql()
    {
        return valuesPanel.buildSql();
    }

    public String getValuesColumns()
    {
        return valuesPanel.getInsertTemplate();
    }

    public String getJoinClause()
    {
        return joinPanel.buildSql();
    }

    /**
     * Only select statements are reset. For the other types, the panels keep their current
     * contents.
     */
    public void resetClauses()
    {
        if(wizard.getStatementType() == 0)
        {
            columnsPanel.resetSelected();
            wherePanel.refreshFilter();
            orderPanel.refreshSql();
            joinPanel.refreshSql();
        }
    }

    /**
     * Calls stopEditing only on the panels the current type builds. Columns is stopped for select
     * and update, Where for everything except insert, and Values for insert and update. The wizard
     * calls this before it copies the preview out.
     */
    public void applyClauseChanges()
    {
        if(wizard.getStatementType() == 0 || wizard.getStatementType() == 2)
            columnsPanel.stopEditing();
        if(wizard.getStatementType() != 1)
            wherePanel.stopEditing();
        if(wizard.getStatementType() == 1 || wizard.getStatementType() == 2)
            valuesPanel.stopEditing();
    }

    private SqlWizard wizard;
    protected JTabbedPane tabs;
    protected ColumnPickerPanel columnsPanel;
    protected SqlStatementEditor valuesPanel;
    WhereClausePanel wherePanel;
    OrderByPanel orderPanel;
    JoinConditionPanel joinPanel;
    /**
     * Set to true by the wizard and the type panel when the statement type or the table list
     * changes. Cleared by rebuildTabs.
     */
    boolean stale;
}
