/*
 * Plain menu item labelled and commanded "Export Rows" that forwards clicks to the given listener,
 * with no authority check.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ExportRowsMenuItem extends JMenuItem implements CommandItem {
    public ExportRowsMenuItem(ActionListener listener) {
        super("Export Rows");
        this.setActionCommand("Export Rows");
        this.addActionListener(listener);
    }
}
