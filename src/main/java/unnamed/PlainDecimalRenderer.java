/*
 * Right-aligned NullAwareRenderer that writes BigDecimal values with toPlainString. A value such
 * as 1E+3 therefore shows as 1000 rather than in exponent form.
 */
package unnamed;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;

public class PlainDecimalRenderer extends NullAwareRenderer {
  public PlainDecimalRenderer() {
    super();
    setHorizontalAlignment(JLabel.RIGHT);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (value != null && value instanceof BigDecimal) {
      try {
        setText(((BigDecimal)value).toPlainString());
      } catch (NoSuchMethodError e) {
        e.printStackTrace();
      }
    }
    return c;
  }
}
