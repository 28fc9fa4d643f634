/*
 * Table model that reads live from its owning ColumnsPanel: the row count is the panel table's
 * column count, and the headings come from the panel's array. Column 0 returns the DBColumn
 * itself, which ColumnsPanel casts back when inserting names; the other columns return remarks,
 * the describeType text and the system field name.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ColumnsTableModel extends AbstractTableModel {
  final ColumnsPanel columnsPanel;

  ColumnsTableModel(ColumnsPanel columnsPanel) {
    super();
    this.columnsPanel = columnsPanel;
  }

  @Override
  public int getRowCount() {
    return columnsPanel.table.getColumnCount();
  }

  @Override
  public int getColumnCount() {
    return columnsPanel.headings.length;
  }

  @Override
  public String getColumnName(int c) {
    return columnsPanel.headings[c];
  }

  @Override
  public Object getValueAt(int r, int c) {
    if (c == 0) {
      return columnsPanel.table.getColumnAt(r);
    } else if (c == 1) {
      return columnsPanel.table.getColumnAt(r).getRemarks();
    } else if (c == 2) {
      return columnsPanel.describeType(columnsPanel.table.getColumnAt(r));
    } else if (c == 3) {
      return columnsPanel.table.getColumnAt(r).getSystemFieldName();
    } else {
      // Any column index past the four headings gives an empty string.
      return "";
    }
  }
}
