/*
 * Renderer that draws null cells as the word "null", and also cells whose text already is "null",
 * in the highlight color. The highlight overrides the colors chosen by the parent renderer.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

public class NullAwareRenderer extends ColoredCellRenderer {
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (value != null && "null".equals(value.toString())) {
      c.setForeground(DisplayStyles.highlightColor);
    } else if (value == null) {
      c.setForeground(DisplayStyles.highlightColor);
      setText("null");
    }
    return c;
  }

  /**
   * Factory that gives the renderer the application's color as its fixed foreground for unselected
   * non-null cells.
   */
  public static NullAwareRenderer create() {
    NullAwareRenderer renderer = new NullAwareRenderer();
    renderer.setCellForeground(Main.getSurveyorColor());
    return renderer;
  }
}
