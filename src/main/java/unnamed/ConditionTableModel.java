/*
 * Table model for the WHERE conditions, where each row is an ArrayList with one cell per header in
 * conditionColumnNames and "Paren" appears twice, once for opening and once for closing
 * parentheses. New rows start with an empty DBColumn, operator "=", type "Value" and empty strings
 * elsewhere. The model keeps at least one row and appends another when the last row's And/Or cell
 * is filled. isRowSelected decides whether a row holds a complete condition.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

class ConditionTableModel extends RowTableModel {
  public final String parenName = "Paren";

  public final String columnName = "Column";

  public final String operatorName = "Operator";

  public final String typeName = "Type";

  public final String valueName = "Value";

  public final String andOrName = "And/Or";

  /**
   * Because "Paren" occurs twice, the parenthesis columns are found by position through
   * getFirstParenIndex and getSecondParenIndex (indices 1 and 6) rather than by name.
   */
  public final String[] conditionColumnNames = { "Drag", parenName, columnName,
      operatorName, typeName, valueName, parenName, andOrName };

  final WhereClausePanel panel;

  public ConditionTableModel(WhereClausePanel panel) {
    super();
    this.panel = panel;
    columnNames = conditionColumnNames;
    // The model starts with two blank rows.
    this.addRow();
    this.addRow();
  }

  @Override
  public ArrayList newRow() {
    ArrayList row = new ArrayList();
    String name;
    // Cells are built by header name, so the order of conditionColumnNames fixes the cell order;
    // the "Drag" cell gets an empty string.
    for (int i = 0; i < getColumnCount(); i++) {
      name = getColumnName(i);
      if (columnName.equals(name)) {
        row.add(new DBColumn());
      } else {
        if (operatorName.equals(name)) {
          row.add("=");
        } else {
          if (typeName.equals(name)) {
            row.add("Value");
          } else {
            row.add("");
          }
        }
      }
    }
    return row;
  }

  @Override
  public int getRowCount() {
    // Keeps the table non-empty: asking an empty model for its row count adds a blank row first.
    if (super.getRowCount() == 0) {
      addRow();
    }
    return super.getRowCount();
  }

  @Override
  public Object getValueAt(int row, int column) {
    // A row index past the end yields an empty string instead of reaching into the row list.
    if (row > getRowCount() - 1) {
      return "";
    }
    return ((ArrayList) getRows().get(row)).get(column);
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    String name = getColumnName(column);
    // A non-blank And/Or typed on the last row appends a fresh row for the next condition.
    // fireTableDataChanged runs before the value is stored, so listeners notified then still see
    // the old And/Or. value must not be null when this is the last row's And/Or cell, since
    // toString is called on it.
    if (row == getRowCount() - 1 && andOrName.equals(name)
        && value.toString().trim().length() != 0) {
      addRow();
      fireTableDataChanged();
    }
    ArrayList newrow = (ArrayList) getRows().get(row);
    newrow.set(column, value);
    getRows().set(row, newrow);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // Every cell except the Drag handle is editable.
    if ("Drag".equals(getColumnName(column))) {
      return false;
    }
    return true;
  }

  @Override
  public Class getColumnClass(int column) {
    // Cells of the Column column hold DBColumn objects; all other columns report the base class
    // type.
    if (columnName.equals(getColumnName(column))) {
      return DBColumn.class;
    }
    return super.getColumnClass(column);
  }

  public int getFirstParenIndex() {
    // Returns the index of the first "Paren" header, 1 with the current headers, or -1 if there is
    // none.
    for (int i = 0; i < this.columnNames.length; i++) {
      if (columnNames[i].equals(this.parenName)) {
        return i;
      }
    }
    return -1;
  }

  public int getSecondParenIndex() {
    boolean found = false;
    // Skips the first "Paren" header and returns the second, 6 with the current headers, or -1
    // when fewer than two exist.
    for (int i = 0; i < columnNames.length; i++) {
      if (columnNames[i].equals(this.parenName)) {
        if (found) {
          return i;
        }
        found = true;
      }
    }
    return -1;
  }

  public String getParenText(int row) {
    return this.getValueAt(row, this.getFirstParenIndex()).toString();
  }

  public DBColumn getColumnAt(int row) {
    return (DBColumn) this.getValueAt(row, this.indexOfColumn(this.columnName));
  }

  public String getOperator(int row) {
    return this.getValueAt(row, this.indexOfColumn(this.operatorName))
        .toString();
  }

  public String getType(int row) {
    return this.getValueAt(row, this.indexOfColumn(this.typeName)).toString();
  }

  public String getValue(int row) {
    return this.getValueAt(row, this.indexOfColumn(this.valueName)).toString();
  }

  public DBColumn getValueColumn(int row) {
    // The cast throws ClassCastException when the Value cell holds a String, as it does in every
    // new row.
    return (DBColumn) this.getValueAt(row, this.indexOfColumn(this.valueName));
  }

  public String getClosingParen(int row) {
    return this.getValueAt(row, this.getSecondParenIndex()).toString();
  }

  public String getAndOr(int row) {
    return this.getValueAt(row, this.indexOfColumn(this.andOrName)).toString();
  }

  @Override
  public boolean isRowSelected(int row) {
    // A row counts only with a non-blank column name and operator. IS NULL and IS NOT NULL need
    // nothing more, but every other operator also needs a non-blank type and a non-empty value.
    // The value is not trimmed, so a value of only spaces passes. Example: column NAME, operator
    // "=", type "Value", value "" is rejected.
    if (this.getColumnAt(row).getColumnName().trim().length() == 0) {
      return false;
    }
    if (this.getOperator(row).trim().length() == 0) {
      return false;
    }
    if (!("IS NULL".equals(this.getOperator(row)) || "IS NOT NULL".equals(this
        .getOperator(row)))) {
      if (this.getType(row).trim().length() == 0) {
        return false;
      }
      if (this.getValue(row).length() == 0) {
        return false;
      }
    }
    return true;
  }
}
