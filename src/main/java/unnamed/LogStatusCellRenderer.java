/*
 * Renders log status cells as a monospaced label on a white background. Text starting with '>' is
 * blue, text not starting with a space is dark green, and text starting with a space keeps
 * whatever foreground was set before.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LogStatusCellRenderer extends JLabel implements TableCellRenderer {

  LogStatusCellRenderer() {
    setOpaque(true);
    setFont(Main.getMonospacedFont());
  }

  @Override
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // The same label is reused for every cell, so a null value returns it still showing the last
    // rendered text and colours. The isSelected flag is ignored, so selected cells are not
    // highlighted.
    if (value != null) {

      if (value.toString().startsWith(">")) {
        setForeground(Color.blue);
      }
      else if (!value.toString().startsWith(" ")) {
        try {
          setForeground(Color.green.darker().darker());
        }
        catch (NumberFormatException e) {
          setForeground(Color.black);
        }
      }

      setBackground(Color.white);
      setText(value.toString());
    }

    return this;
  }
}
