/*
 * Wraps another renderer and gives cells the model reports as not editable the owner's derived
 * background, unless the cell is selected. For a locked Visible in Filter cell whose field is used
 * in a filter, it adds the tooltip "Used in Filter".
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class SelectionHighlightRenderer extends DefaultTableCellRenderer {

  private TableCellRenderer delegate;
  final ModifyLayoutPanel owner;

  public SelectionHighlightRenderer(ModifyLayoutPanel owner, TableCellRenderer delegate) {
    super();
    this.owner = owner;
    this.delegate = delegate;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    Component c = delegate.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);

    ((JComponent) c).setToolTipText(null);
    // Selected and editable cells keep whatever background the delegate set.
    if (!isSelected && !owner.tableModel.isCellEditable(row, column)) {
      c.setBackground(owner.getDerivedColor());
      // This check mirrors the filter lock in FieldTableModel, so the tooltip appears only where
      // that lock made the cell read-only and eighteenEnabled is on.
      if ( (column == owner.tableModel.indexOfColumn("Visible in Filter")) &&
          owner.eighteenEnabled &&
          owner.displayOrder[row] != 0 &&
          owner.layoutSource.isColumnFiltered(owner.displayOrder[row])) {
        ((JComponent) c).setToolTipText("Used in Filter");
      }
    }

    return c;
  }
}
