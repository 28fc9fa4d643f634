/*
 * Paints every job-log cell with one reused opaque label, in the row's message colour on a white
 * background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MessageCellRenderer extends JLabel implements TableCellRenderer {
    final JobLogPanel owner;

    MessageCellRenderer(JobLogPanel owner) {
        this.owner = owner;
        setOpaque(true);
    }

    @Override // javax.swing.table.TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean focus, int row, int column) {
        if (value != null) {
            // The view row is mapped to its model row, so the colour stays with its message after
            // sorting; isSelected is ignored, so selected rows look the same as others.
            setForeground((Color) this.owner.messageColors.get(((SortableTable) table).viewToModel(row)));
            setBackground(Color.white);
            setText(value.toString());
        } else {
            setBackground(Color.white);
            setText("");
        }
        return this;
    }
}
