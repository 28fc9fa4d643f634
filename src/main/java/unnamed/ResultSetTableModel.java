/*
 * Serves the rows of a PagedResultSet to a Swing table; each row is an Object array indexed by
 * column. The navigation methods replace the whole row vector with what the handler returns and
 * then notify listeners. Column names come from the handler's display names, and column classes
 * come from the result set metadata. Cells are editable only when the result set is
 * CONCUR_UPDATABLE, and an edit goes through handler.updateValue before the cached row changes.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the rows of a PagedResultSet page by page.
 */
public class ResultSetTableModel
    extends AbstractTableModel {
  protected String[] columnNames = null;
  protected Vector rows = null;
  protected PagedResultSet handler = null;

  //Determines if updates can be applied
  // back to the original table
  protected boolean updatable = false;

  public ResultSetTableModel(PagedResultSet handler) throws SQLException {
    this.handler = handler;
    // An empty vector lets getRowCount return 0 before any page is loaded.
    clearRows();
        columnNames = handler.getDisplayColumnNames();
    //Retrieve the resultset's concurrency
    if (handler.getResultSet().getConcurrency() == ResultSet.CONCUR_UPDATABLE)
      updatable = true;
    fireTableDataChanged();
  }

  public int getRowCount() {
    return getRows().size();
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col) {
    return ( (Object[]) getRows().elementAt(row))[col];
  }

  public Class getColumnClass(int col) {
    try {
      // Metadata columns start at 1; if the class cannot be read or loaded, the AbstractTableModel
      // default of Object is used.
      String clsName = handler.getResultSet().getMetaData().getColumnClassName(col + 1);
      return Class.forName(clsName);
    }
    catch (Exception ex) {
      System.err.println(ex);
      ex.printStackTrace();
    }
    return super.getColumnClass(col);
  }

  public void gotoFirst() throws SQLException {
    setRows(handler.nextPage());
    fireTableDataChanged();
  }

  public void gotoPrevious() throws SQLException {
    setRows(handler.previousRow());
    fireTableDataChanged();
  }

  public void gotoNext() throws SQLException {
    setRows(handler.nextRow());
    fireTableDataChanged();
  }

  public void gotoLast() throws SQLException {
    setRows(handler.previousPage());
    fireTableDataChanged();
  }

  /** Reads the first page after the query ran; forward-only result sets can do this too. */
  public void loadData() throws SQLException {
    gotoNext();
  }

  public boolean isCellEditable(int row, int col) {
    return updatable;
  }

  public void setValueAt(Object value, int row, int col) {
    try {
      Object[] rowData = (Object[]) getRows().get(row);
      // An equal value skips the database call entirely.
      if (!value.equals(rowData[col])) {
        //Update the record in the database
        handler.updateValue(row + 1, col + 1, value);
        // The cache changes only after updateValue succeeds; on SQLException the exception is
        // printed and the cell keeps its old value.
        rowData[col] = value;
        super.fireTableRowsUpdated(row, row);
      }

    }
    catch (SQLException ex) {
      System.out.println(ex);
    }
  }

  protected Vector getRows() {
    return rows;
  }

  protected void setRows(Vector newRows) {
    this.rows = newRows;
  }

  protected void clearRows() {
    setRows(new Vector());
  }
}
