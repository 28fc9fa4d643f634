package unnamed;

import com.ibm.as400.access.Permission;

class TypeChangeRunnable implements Runnable {
    final EditableComboBox combo;
    final TypeChangeListener listener;
    TypeChangeRunnable(TypeChangeListener owner, EditableComboBox comboBox) {
        this.listener = owner;
        this.combo = comboBox;
    }

    /**
     * For a QSYS object, a named option applies its preset. "USER DEFINED" writes the current authority
     * into the selected cell unless that value is also "USER DEFINED". For other types, *EXCLUDE
     * or *AUTL clears the check boxes in columns 2 to 5 of the selected row.
     */
    public void run() {
        String selected = (String) combo.getSelectedItem();
        if (listener.dialog.permission.getType() == Permission.TYPE_QSYS) {
            if (!"USER DEFINED".equals(selected)) {
                listener.dialog.getAuthorityOption(selected).applyToTable();
            } else {
                String value = listener.dialog.getSelectedAuthority().getAuthorityName();
                if (!"USER DEFINED".equals(value))
                    listener.dialog.table.setValueAt(value, listener.dialog.table.getSelectedRow(), listener.dialog.table.getSelectedColumn());
            }
        } else if ("*EXCLUDE".equals(selected) || "*AUTL".equals(selected)) {
            listener.dialog.table.setValueAt(Boolean.FALSE, listener.dialog.table.getSelectedRow(), 2);
            listener.dialog.table.setValueAt(Boolean.FALSE, listener.dialog.table.getSelectedRow(), 3);
            listener.dialog.table.setValueAt(Boolean.FALSE, listener.dialog.table.getSelectedRow(), 4);
            listener.dialog.table.setValueAt(Boolean.FALSE, listener.dialog.table.getSelectedRow(), 5);
        }

    }
}
