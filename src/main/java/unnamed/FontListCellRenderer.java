/*
 * Renders entries of the font-name list with the default Swing look, but draws the two dashed
 * divider strings bold, in grey on light grey, so they stand apart from real font names.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import java.awt.Font;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class FontListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 5181855112585731376L;

    final TN5250PrefsPanel panel;

    FontListCellRenderer(TN5250PrefsPanel tn5250prefspanel) {
        super();
        panel = tn5250prefspanel;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean
            cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // These strings must match exactly the dividers that TN5250PrefsPanel adds to its font
        // box; any other value keeps the default styling.
        if("-------- Recommended --------".equals(value) || "------------------------------".equals(value))
        {
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            label.setForeground(Color.GRAY);
            label.setBackground(Color.LIGHT_GRAY);
        }

        return label;
    }

}
