/*
 * Table cell renderer that shows a value's toString, or blank for null. It uses optional fixed
 * colors that fall back to the table's own colors, and selection colors take precedence over both.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class ColoredCellRenderer extends DefaultTableCellRenderer {
  /**
   * Null means the table's own foreground or background is used.
   */
  private Color cellForeground = null, cellBackground = null;
  public ColoredCellRenderer() {
    super();
    // Pads the text by 3 pixels on the left and right; the icon constructor skips this padding.
    this.setBorder(new EmptyBorder(1, 3, 1, 3));
  }

  public ColoredCellRenderer(ImageIcon icon) {
    super();
    setIcon(icon);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value != null) {
      setText(value.toString());
    } else {
      setText("");
    }
    // Rendering the focused cell starts editing it, so moving focus onto an editable cell opens
    // its editor without a click.
    if (hasFocus) table.editCellAt(row, column);

    setForeground(isSelected ? table.getSelectionForeground() : pickForeground(table));
    setBackground(isSelected ? table.getSelectionBackground() : pickBackground(table));

    return this;
  }

  private Color pickForeground(JTable table) {
    if (getCellForeground() == null) return table.getForeground();
    else return getCellForeground();
  }

  public Color getCellForeground() {
    return cellForeground;
  }

  public void setCellForeground(Color color) {
    cellForeground = color;
  }

  public Color getCellBackground() {
    return cellBackground;
  }

  public void setCellBackground(Color color) {
    cellBackground = color;
  }

  private Color pickBackground(JTable table) {
    if (getCellBackground() == null) return table.getBackground();
    else return getCellBackground();
  }
}
