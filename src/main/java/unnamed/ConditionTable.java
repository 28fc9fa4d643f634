/*
 * Table for the condition rows that picks a renderer and editor per cell from that row's Type and
 * Operator values, so the one Value column can hold a picked column, a function or typed text. It
 * reads those values through the owning WhereClausePanel's ConditionTableModel and hands out the
 * panel's shared editor and renderer instances.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ConditionTable extends JTable  {
  final WhereClausePanel panel;

  public ConditionTable(WhereClausePanel panel, TableModel model) {
    super(model);
    this.panel = panel;
  }

  @Override
  public boolean editCellAt(int row, int column) {
    boolean result = super.editCellAt(row, column);
    if (result) {
      // Moves keyboard focus into the editor once editing starts, so typing goes straight into the
      // cell.
      this.getEditorComponent().requestFocus();
    }
    return result;
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    String name = panel.getConditionModel().getColumnName(column);
    // Only Value cells in rows whose Type is "Column" get the column renderer; every other cell
    // uses the default.
    if (panel.getConditionModel().valueName.equals(name)) {
      String type = (String) panel.getConditionModel().getValueAt(row,
          panel.getConditionModel().indexOfColumn(panel.getConditionModel().typeName));
      if (type.equals("Column")) {
        return panel.columnRenderer;
      }
    }
    return super.getCellRenderer(row, column);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    String name = panel.getConditionModel().getColumnName(column);
    if (panel.getConditionModel().valueName.equals(name)) {
      String op = (String) panel.getConditionModel().getValueAt(row,
          panel.getConditionModel().indexOfColumn(panel.getConditionModel().operatorName));
      String type = (String) panel.getConditionModel().getValueAt(row,
          panel.getConditionModel().indexOfColumn(panel.getConditionModel().typeName));
      if (type.equals("Column")) {
        return panel.columnEditor;
      }
      if (type.equals("Function")) {
        return panel.functionEditor;
      }
      if (type.equals("Value")) {
        DBColumn dbColumn = panel.getConditionModel().getColumnAt(row);
        // IN, NOT IN and BETWEEN take a free-form list or range, so input type 0 and unlimited
        // length are set; other operators size the field to the data type of the row's selected
        // column. The same valueField is reconfigured each time an editor is requested.
        if (op.equals("IN") || op.equals("NOT IN") || op.equals("BETWEEN")) {
          panel.valueField.setInputType(0);
          panel.valueField.setMaxLength(Integer.MAX_VALUE);
        } else {
          SqlTypeUtil.writeColumnSizing(panel.valueField, dbColumn.getDataType());
        }
        return panel.defaultEditor;
      }
    }
    // A Value cell whose type is none of the three names, and any other column, falls back to the
    // default editor.
    return super.getCellEditor(row, column);
  }
}
