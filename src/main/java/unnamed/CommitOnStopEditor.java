/*
 * A text-field cell editor that commits the table's edit before stopping, but only when the stop
 * comes from the Swing table UI's own handler.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class CommitOnStopEditor extends DefaultCellEditor {
    
    final EditableTable table;

    public CommitOnStopEditor(EditableTable table, JTextField textField) {
        super(textField);
        this.table = table;
    } 

    @Override
    public boolean stopCellEditing() {
        if (CallerInspector.
                isInCallStack("javax.swing.plaf.basic.BasicTableUI$Handler")) {
            table.commitEdit();
        }
        return super.stopCellEditing();
    }   
}
