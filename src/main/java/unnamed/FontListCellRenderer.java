package unnamed;

import java.awt.Color;
import java.awt.Component;

import java.awt.Font;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Greys out the two divider entries of the font list so they read as headings rather than fonts.
 */
class FontListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 5181855112585731376L;

    final TN5250PrefsPanel panel;

    FontListCellRenderer(TN5250PrefsPanel tn5250prefspanel) {
        super();
        panel = tn5250prefspanel;
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean
            flag1) {
        JLabel jlabel = (JLabel) super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
        if("-------- Recommended --------".equals(obj) || "------------------------------".equals(obj))
        {
            // Set after the super call, so these colours also replace the selection colours. The
            // strings must match those in buildFontPanel.
            jlabel.setFont(jlabel.getFont().deriveFont(Font.BOLD));
            jlabel.setForeground(Color.GRAY);
            jlabel.setBackground(Color.LIGHT_GRAY);
        }

        return jlabel;
    }

}
