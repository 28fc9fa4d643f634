/*
 * Opaque, centered table cell renderer with an optional label icon. It has a line border in a
 * brightened version of the look-and-feel grid color, and black is used when the look and feel
 * defines no grid color.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class LabelCellRenderer extends DefaultTableCellRenderer {
  LabelCellRenderer(boolean icn) {
    super();
    setOpaque(true);
    Color c = UIManager.getColor("Table.gridColor");
    if (c == null) {
      c = Color.BLACK;
    }
    setBorder(BorderFactory.createLineBorder(c.brighter()));
    setHorizontalAlignment(CENTER);
    if (icn) {
      setIcon(Main.resources.labelIcon);
    }
  }

  /**
   * Selection and focus are ignored, so selected cells look the same as others.
   */
  public Component getTableCellRendererComponent(
      JTable obj, Object value, boolean isSel,
      boolean hasFoc, int row, int col) {

    // A null value keeps whatever text the previous cell set on this shared component.
    if (value != null) {
      setText(value.toString());
    }

    return this;
  }

}
