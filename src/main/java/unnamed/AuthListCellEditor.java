/*
 * Edits a table cell with one shared combo box, adding the *AUTL choice only on the *PUBLIC row
 * while the object has an authorization list, and removing it on other rows.
 */
package unnamed;

import com.ibm.as400.access.Permission;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class AuthListCellEditor extends DefaultCellEditor {
    JComboBox combo;
    final AuthorityEditor dialog;
    AuthListCellEditor(AuthorityEditor editor, JComboBox comboBox) {
        super(comboBox);
        this.dialog = editor;
        this.combo = comboBox;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (!"*NONE".equals(dialog.permission.getAuthorizationList())) {
            PermissionEntry entry = (PermissionEntry) table.getValueAt(row, 0);
            int baseCount = 0;
            // baseCount is the item count expected without *AUTL; example: a TYPE_ROOT object
            // starts at 9 items, so the *PUBLIC row grows it to 10 and any other row shrinks it
            // back to 9.
            if (dialog.permission.getType() == Permission.TYPE_QSYS) baseCount = 5;
            else if (dialog.permission.getType() == Permission.TYPE_ROOT) baseCount = 9;
            else if (dialog.permission.getType() == Permission.TYPE_DLO) baseCount = 4;
            if (entry.getPermission().getUserID().equals("*PUBLIC")) {
                if (combo.getItemCount() == baseCount) combo.addItem("*AUTL");
            } else if (combo.getItemCount() == baseCount + 1) combo.removeItem("*AUTL");
        }

        // Selection comes after the item adjustment so a stored *AUTL value can match the item
        // just added.
        String current = (String) table.getValueAt(row, column);
        combo.setSelectedItem(current);
        return combo;
    }
}
