/*
 * Connects table events to the panel: a stopped cell edit or any table-model change makes the
 * panel rebuild its WHERE clause, and a cancelled edit changes nothing.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class WhereClauseListener implements CellEditorListener,
    TableModelListener {
  AbstractWhereClausePanel panel = null;

  public WhereClauseListener(AbstractWhereClausePanel panel) {
    this.panel = panel;
  }

  @Override
  public void editingCanceled(ChangeEvent e) {
  }

  @Override
  public void editingStopped(ChangeEvent e) {
    panel.updateWhereClause();
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    // This also runs when ConditionTableModel appends a row, so the text is rebuilt after rows are
    // added.
    panel.updateWhereClause();
  }
}
