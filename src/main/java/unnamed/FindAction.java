/*
 * Opens a FindPanel inside a PanelDialog, seeded with the table and the header column that was
 * last right-clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindAction implements ActionListener {
  final GridTable table;

  FindAction(GridTable table) {
    this.table = table;
  }

  public void actionPerformed(ActionEvent e) {
    FindPanel panel = new FindPanel(table, table.headerColumn);
    new PanelDialog(table, panel, true);
  }
}
