/*
 * Reads a JDBC ResultSet one page at a time and returns each page as a Vector of Object arrays,
 * one element per column. Column names, labels and types are read once in the constructor. Every
 * navigation method positions the cursor and then calls readPage, which reads from the current row
 * onward and updates rowNumber and rowsInPage. Page moves and backward moves need a scrollable
 * result set; on a forward-only set only nextRow works and the others throw SQLException.
 * updateValue depends on the cursor position that readPage leaves behind.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCClob;
import com.ibm.as400.access.AS400JDBCClobLocator;
import com.ibm.as400.access.AS400JDBCSQLXMLLocator;
import com.ibm.as400.access.AS400Text;
import com.evtenia.surveyor.Main;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Paged result set. Helper class to manage paging through a result
 * set returned by a database query, one page of the given page size
 * at a time. Each page is a vector of row arrays.
 */
public class PagedResultSet {
  private ResultSet resultSet = null;
  private int pageSize = 0;
  /**
   * 0 shows column names and 1 shows labels when present; any other value falls back to names.
   */
  private int labelMode;
  /**
   * Zero-based index just past the last row read; the scroll methods set it to the first row's
   * index and readPage adds one per row, so after rows 11 to 20 it is 20.
   */
  private int rowNumber = 0;
  /**
   * Rows in the current page; fewer than pageSize only when the result set ran out.
   */
  private int rowsInPage = 0;
  private int columnCount = 0;
  private String columnNames[] = null;
  private String columnLabels[] = null;
  private int columnTypes[] = null;


  /**
   * paged result set. 
   */
  public PagedResultSet(ResultSet resSet, int pageSize, int labelMode) throws SQLException {
    // Rejects a null result set and a page size of zero or less with IllegalArgumentException,
    // before any metadata is read.
    if (resSet == null) {
      throw new IllegalArgumentException("Invalid ResultSet. ");
    }
    setPageSize(pageSize);
    resultSet = resSet;
    this.labelMode = labelMode;
    readColumnMetadata();
  }

  public ResultSet getResultSet() {
    return resultSet;
  }

  public void setPageSize(int rowsInPage) {
    if (rowsInPage <= 0) {
      throw new IllegalArgumentException("Invalid Page Size. Page size must be greater than zero. ");
    }
    pageSize = rowsInPage;
  }


  public int getPageOffset() {
    // Zero-based index of the current page's first row: after reading rows 11 to 20, 20 minus 10
    // gives 10.
    return (rowNumber - rowsInPage);
  }

  public int getRowNumber() {
    return rowNumber;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public String[] getColumnLabels() {
    return columnLabels;
  }
  
  public String[] getDisplayColumnNames() {
    if (labelMode == 0) {
      return getColumnNames();
    }
    if (labelMode == 1 && getColumnLabels() != null) {    
      return getColumnLabels();
    }
    return getColumnNames();
  }

  public Vector nextPage() throws SQLException {
    if (resultSet.getType() == ResultSet.TYPE_FORWARD_ONLY) {
      return forwardOnlyNextPage();
    }
    return scrollNextPage();
  }

  public Vector previousPage() throws SQLException {
    if (resultSet.getType() == ResultSet.TYPE_FORWARD_ONLY) {
      return forwardOnlyPreviousPage();
    }
    return scrollPreviousPage();
  }

  /**
   * forward cursor to the next row and return the result set
   * for the page containing that row.
   */
  public Vector nextRow() throws SQLException {
    if (resultSet.getType() == ResultSet.TYPE_FORWARD_ONLY) {
      return forwardOnlyNextRow();
    }
    return scrollNextRow();
  }

  /**
   * move cursor to the previous row and return the result set
   * for the page containing that row.
   */
  public Vector previousRow() throws SQLException {
    if (resultSet.getType() == ResultSet.TYPE_FORWARD_ONLY) {
      return forwardOnlyPreviousRow();
    }
    return scrollPreviousRow();
  }


  /**
   * The arrays start at 0 while JDBC columns start at 1, hence i + 1.
   */
  private void readColumnMetadata() throws SQLException {
    ResultSetMetaData metaData = resultSet.getMetaData();
    columnCount = metaData.getColumnCount();
    columnNames = new String[columnCount];
    columnTypes = new int[columnCount];
    columnLabels = new String[columnCount];
    for (int i = 0; i < columnCount; i++) {
      columnNames[i] = metaData.getColumnName(i + 1);
      columnTypes[i] = metaData.getColumnType(i + 1);
      try {
        // If reading the label fails, the column name is used instead, so every label slot holds a
        // value.
        columnLabels[i] = SqlTypeUtil.wrapText(metaData.getColumnLabel(i + 1));
      } catch (SQLException e) {
        columnLabels[i] = columnNames[i];
      }
    }
  }

  private Vector forwardOnlyNextPage() throws SQLException {
    throw new SQLException("Requested action is not supported by this result set. ");
  }

  private Vector scrollNextPage() throws SQLException {
    // Rewinds when needed, so the page read always starts at the first row; an empty result set
    // makes next() fail and SQLException is thrown.
    if (!resultSet.isBeforeFirst()) {
      resultSet.beforeFirst();
    }
    if (!resultSet.next()) {
      throw new SQLException("Reached the end of result set. ");
    }
    rowNumber = 0;
    return readPage();
  }

  private Vector forwardOnlyPreviousPage() throws SQLException {
    throw new SQLException("Requested action is not supported by this result set. ");
  }

  private Vector scrollPreviousPage() throws SQLException {
    // Reads the final page: with 25 rows and page size 10, last() lands on 25, relative(-10) on 15
    // and next() on 16, so rows 16 to 25 are read with rowNumber starting at 15. With fewer rows
    // than the page size, relative moves before the first row and next() lands on row 1.
    resultSet.last();
    resultSet.relative(-pageSize);
    if (!resultSet.next()) {
      throw new SQLException("Reached the end of result set. ");
    }
    rowNumber = (resultSet.getRow() - 1);
    return readPage();
  }

  private Vector forwardOnlyNextRow() throws SQLException {
    // rowNumber is not reset here, so it keeps counting across pages.
    if (!resultSet.next()) {
      throw new SQLException("Reached the end of result set. ");
    }
    return readPage();
  }

  private Vector scrollNextRow() throws SQLException {
    if (!resultSet.next()) {
      throw new SQLException("Reached the end of result set. ");
    }
    return readPage();
  }

  private Vector forwardOnlyPreviousRow() throws SQLException {
    throw new SQLException("Requested action is not supported by this result set. ");
  }

  private Vector scrollPreviousRow() throws SQLException {
    // A short page leaves the cursor after the last row; last() puts it back on the page's final
    // row, where a full page leaves it.
    if (resultSet.isAfterLast()) {
      resultSet.last();
    }
    // Steps back over the current page plus one page size; if that runs past the start, the cursor
    // is set before the first row so that next() reads from row 1.
    if (!resultSet.relative(-(pageSize + rowsInPage))) {
      resultSet.beforeFirst();
    }
    if (!resultSet.next()) {
      throw new SQLException("Reached the end of result set. ");
    }
    rowNumber = (resultSet.getRow() - 1);
    return readPage();
  }

  /**
   * update a given result set row.
   */
  public void updateValue(int selRow, int column, Object value) throws SQLException {
    if (resultSet.isAfterLast()) {
      resultSet.last();
    }
    // Moves from the page's last row back to the chosen row: for rows 11 to 20 and selRow 3 it
    // moves by -7 to row 13, and the finally block moves +7 back to row 20 so later navigation
    // still lines up. column is a JDBC column index, counted from 1.
    boolean relResult = resultSet.relative(-(rowsInPage - selRow));
    if (relResult == false)
      throw new SQLException("positioning cursor to the selected row failed. ");
    try {
      resultSet.updateObject(column, value);
      resultSet.updateRow();
    } finally {
      if (relResult)
        resultSet.relative(rowsInPage - selRow);
    }
  }

  private Vector readPage() throws SQLException {
    byte[] byteArray = null;
    AS400Text as400Text = null;
    Object rowValues[] = null;
    // The cursor must already be on a row; that row is read first.
    Vector vector = new Vector(pageSize);
    rowsInPage = 0;
    do {
      rowValues = new Object[columnCount];
      for (int i = 0; i < columnCount; i++) {
        // BINARY columns are decoded as text with an AS400Text converter sized to the byte count;
        // null stays null.
        if (columnTypes[i] == Types.BINARY) {
          byteArray = resultSet.getBytes(i + 1);
          if (byteArray == null) {
            rowValues[i] = null;
          } else {
            as400Text = new AS400Text(byteArray.length);
            rowValues[i] = as400Text.toObject(byteArray);
          }
        } else {
          rowValues[i] = resultSet.getObject(i + 1);
          if (rowValues[i] instanceof com.ibm.as400.access.AS400JDBCClob) {
            // CLOB values and CLOB locators are replaced by the text that SqlTypeUtil.readClobText
            // returns, given the Main.prefs.getClobCharacters setting.
            rowValues[i] = SqlTypeUtil.readClobText((com.ibm.as400.access.AS400JDBCClob) rowValues[i],
                Main.prefs.getClobCharacters());
          } else if (rowValues[i] instanceof com.ibm.as400.access.AS400JDBCClobLocator) {
            rowValues[i] = SqlTypeUtil.readClobText((com.ibm.as400.access.AS400JDBCClobLocator) rowValues[i],
                Main.prefs.getClobCharacters());
          } else if (rowValues[i] instanceof com.ibm.as400.access.AS400JDBCSQLXMLLocator) {
            try {
              rowValues[i] = ((com.ibm.as400.access.AS400JDBCSQLXMLLocator) rowValues[i]).getString();
            } catch (java.sql.SQLException e) {
              // If reading the XML locator as a string fails, the stack trace is printed and the
              // locator object stays in the row.
              e.printStackTrace();
            }
          }
        }
      }
      vector.add(rowValues);
      rowsInPage++;
      rowNumber++;
    } while (rowsInPage < pageSize && resultSet.next());
    return vector;
  }
}
