/*
 * Table for the hex editor that installs its cell editor the same way JTable does, then starts the
 * owning dialog's focusTimer, whose listener selects the editor's text. Editing is refused for
 * cells the model marks read-only, and also when a running edit cannot be stopped.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class HexTable extends JTable {
	final HexEditorDialog owner;
	
	HexTable(HexEditorDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
	}
	
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		if (!isCellEditable(row, convertColumnIndexToView(column))) {
			return false;
		}
		
		// Commits any edit in progress first; if the current editor rejects its value, the new
		// edit does not start.
		if (isEditing() && cellEditor != null) {
			if (!cellEditor.stopCellEditing())
				return false;
		}
		
		TableCellEditor editor = getCellEditor(row, column);
		if (editor != null && editor.isCellEditable(e)) {
			
			editorComp = prepareEditor(editor, row, column);
			editorComp.setBounds(getCellRect(row, column, false));
			add(editorComp);
			editorComp.validate();
			
			setCellEditor(editor);
			setEditingRow(row);
			setEditingColumn(column);
			editor.addCellEditorListener(this);
			
			// selects the editor text shortly after editing starts
			owner.focusTimer.start();
			
			return true;
		}
		return false;
	}
}
