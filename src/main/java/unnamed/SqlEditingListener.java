/*
 * Cell-editor listener that asks its SqlStatementEditor to rebuild and publish SQL when an edit is
 * committed. Canceled edits do nothing.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class SqlEditingListener implements CellEditorListener {
	final SqlStatementEditor owner;

	public SqlEditingListener(SqlStatementEditor owner) {
		this.owner = owner;
	}

	public void editingCanceled(ChangeEvent e) {
	}

	public void editingStopped(ChangeEvent e) {
			owner.updateSql();
	}
}
