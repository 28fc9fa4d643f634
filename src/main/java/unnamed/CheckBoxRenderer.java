/*
 * Renders Boolean table cells with one shared, disabled TableCheckBox, ticking it only for
 * Boolean.TRUE, so null or any other value shows unchecked.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CheckBoxRenderer implements TableCellRenderer {
    private TableCheckBox checkBox;
    final AuthorityEditor dialog;
    public CheckBoxRenderer(AuthorityEditor editor) {
        this.dialog = editor;
        this.checkBox = new TableCheckBox(editor, false);
        this.checkBox.setEnabled(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.checkBox.setSelected(Boolean.TRUE.equals(value));
        this.checkBox.resetColors(isSelected);
        return this.checkBox;
    }
}
