/*
 * Renders a cell as a combo box showing only the cell value: the one shared combo is emptied and
 * refilled with that value on each call, and the first item added becomes its selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComboRenderer implements TableCellRenderer {
    private JComboBox combo;
    final AuthorityEditor dialog;
    public ComboRenderer(AuthorityEditor editor) {
        this.dialog = editor;
        this.combo = new JComboBox();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.combo.removeAllItems();
        this.combo.addItem(value);
        return this.combo;
    }
}
