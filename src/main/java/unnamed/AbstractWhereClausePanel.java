/*
 * Holds the shared state of a WHERE-clause editor built on RowEditorBase. That state is the list
 * of items whose columns feed the column picker, the SQL formatting options, the last generated
 * clause text, and one ColumnEvent that is sent to registered ColumnListeners. Subclasses
 * implement updateWhereClause to rebuild the text. createPanel places the toolbar above the
 * scrolling table, and getFilter returns null until createFilter has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.TableColumn;

/**
 * Configures the Where clause editor.
 */
public abstract class AbstractWhereClausePanel extends RowEditorBase {
  private SqlFormatOptions context = null;

  protected ArrayList items = null;

  private ColumnEventSupport listeners = null;

  private ColumnEvent eventHandler = null;

  ColumnSelectDialog filter = null;

  private String whereClause = "";

  public AbstractWhereClausePanel(ArrayList items, SqlFormatOptions context) {
    this.context = context;
    this.items = items;
    this.listeners = new ColumnEventSupport();
    // The single ColumnEvent is created once with this panel as its argument and reused for every
    // notification; callers fill in its fields before sending it.
    this.eventHandler = new ColumnEvent(this);
  }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout(10, 10));
    panel.add(createToolBar(), BorderLayout.NORTH);
    panel.add(createScrollPane(), BorderLayout.CENTER);
    return panel;
  }

  public ArrayList getItems() {
    return items;
  }

  public boolean hasMultipleItems() {
    return getItems().size() > 1;
  }

  public SqlFormatOptions getContext() {
    return context;
  }

  public TableColumn getClauseColumn(String name) {
    // The index that indexOfColumn returns for a header name is used directly as a column-model
    // index.
    return getTable().getColumnModel().getColumn(
        getRowOperations().indexOfColumn(name));
  }

  public void createFilter(boolean hideSystemColumns) {
    // Builds a new column-select dialog from the columns collected across all items, replacing any
    // earlier one.
    filter = new ColumnSelectDialog(SqlTypeUtil.collectColumns(getItems()),
        hideSystemColumns);
  }

  public ColumnSelectDialog getFilter() {
    return filter;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String newvalue) {
    whereClause = newvalue;
  }

  public ColumnEvent getEventHandler() {
    return eventHandler;
  }

  public void addListener(ColumnListener l) {
    this.listeners.addListener(l);
  }

  public void addListener(ColumnEvent ce) {
    // This overload registers nothing: it fires the given event to the listeners added through the
    // other overload.
    this.listeners.fireEvent(ce);
  }

  protected abstract void updateWhereClause();
}
