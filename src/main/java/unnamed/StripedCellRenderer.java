/*
 * Paints table cells in a monospaced font using one reused opaque label. Unselected rows alternate
 * between the DisplayStyles.mintColor stripe and white with black text, and selected rows use the
 * look-and-feel selection colours.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class StripedCellRenderer
extends JLabel
implements TableCellRenderer {
    Color stripeColor = DisplayStyles.mintColor();
    Color selectedForeground;
    Color selectedBackground;

    StripedCellRenderer() {
        this.setOpaque(true);
        this.setFont(Main.getMonospacedFont());
        // Selection colours are read once from UIManager here, so an existing renderer does not
        // pick up a later look-and-feel change.
        this.selectedForeground = UIManager.getColor("Table.selectionForeground");
        this.selectedBackground = UIManager.getColor("Table.selectionBackground");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value is painted as empty text with the usual colors.
        if (value == null) {
            value = "";
        }
        if (value != null) {
            if (isSelected) {
                this.setForeground(this.selectedForeground);
                this.setBackground(this.selectedBackground);
            } else {
                // Even view rows get the stripe: rows 0, 2 and 4 are striped, rows 1 and 3 are
                // white.
                if (row % 2 == 0) {
                    this.setBackground(this.stripeColor);
                } else {
                    this.setBackground(Color.white);
                }
                this.setForeground(Color.black);
            }
            this.setText(value.toString());
        }
        return this;
    }
}
