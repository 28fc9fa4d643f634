/*
 * Picks an icon for a permission entry: the owner icon when its user matches the owner field, the
 * user icon for non-group names not starting with *, and the group icon otherwise, as for *PUBLIC.
 * Other values are drawn by the parent renderer with no icon change.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;

import javax.swing.JTable;

class IconCellRenderer extends ColoredCellRenderer {
    final AuthorityEditor dialog;
    public IconCellRenderer(AuthorityEditor editor) {
        super();
        this.dialog = editor;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value != null && value instanceof PermissionEntry) {
            PermissionEntry entry = (PermissionEntry) value;
            if (entry.getPermission().getUserID().equals(dialog.ownerField.getText())) this.setIcon(Main.resources.ownerIcon);
            else if (!entry.isGroup() && !entry.getPermission().getUserID().startsWith("*")) this.setIcon(Main.resources.userIcon);
            else this.setIcon(Main.resources.groupIcon);
         }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
