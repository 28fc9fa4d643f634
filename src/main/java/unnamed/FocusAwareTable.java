/*
 * Prompt-table JTable that asks its model which cells may be edited and, whenever an edit is
 * committed, sends focus to the panel's okButton.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

class FocusAwareTable extends JTable {
    final ValuePromptPanel valuePromptPanel;

    FocusAwareTable(ValuePromptPanel valuePromptPanel, ValuePromptTableModel layoutTableModel) {
        super(layoutTableModel);
        this.valuePromptPanel = valuePromptPanel;
    }

    public boolean isCellEditable(int row, int column) {
        return this.getModel().isCellEditable(row, column);
    }

    public void editingStopped(ChangeEvent changeEvent) {
        super.editingStopped(changeEvent);
        this.valuePromptPanel.okButton.requestFocus();
    }

    /**
     * Commits any edit in progress; stopCellEditing may refuse, and then the editor stays open.
     */
    public void stopEditing() {
        TableCellEditor tableCellEditor = this.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
    }

    public boolean isManagingFocus() {
        return true;
    }
}
