/*
 * JTable that selects the first cell whose text starts with what the user has typed, using a
 * TypeAheadBuffer. On each focused key press the buffer accepts, the search starts at the top-left
 * while the buffer is enabled. After a match has disabled it, the search starts below the current
 * selection. Columns are scanned left to right and rows top to bottom. DBTable cells match on
 * their table name, IFSFile cells on their name, and others on toString, all lower-cased. The key
 * is always passed on to normal binding processing afterwards.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class TypeAheadTable extends JTable {
  private TypeAheadBuffer typeAhead;
  int searchRow = 0, searchColumn = 0;

  public TypeAheadTable(TableModel model) {
    super(model);
  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    if (e.getID() == KeyEvent.KEY_PRESSED && condition == JComponent.WHEN_FOCUSED) {
      if (getTypeAhead().handleKey(e)) {
        if (typeAhead.getEnabled()) {
          searchRow = 0;
          searchColumn = 0;
        } else {
          // Starting below the selection lets further typing step to later matches. Past the last
          // row, the search moves on to the next column.
          searchRow = getSelectedRow() == -1 ? 0 : getSelectedRow() + 1;
          searchColumn = getSelectedColumn() == -1 ? 0 : getSelectedColumn();
          if (searchRow == getModel().getRowCount()) searchColumn++;
        }
        int row = searchRow;
        for (int column = searchColumn; column < getModel().getColumnCount(); column++) {
          // Only the first column scanned starts at searchRow. Once a column's rows are exhausted,
          // row equals the row count, so the next column starts from 0.
          if (row == getModel().getRowCount()) row = 0;

          for (; row < getModel().getRowCount(); row++) {
            Object obj = getModel().getValueAt(row, column);
            if (obj != null) {
              String searchValue = null;
              if (obj instanceof DBTable) searchValue = ((DBTable)obj).getTableName().toLowerCase();
              else if (obj instanceof IFSFile) searchValue = ((IFSFile)obj).getName().toLowerCase();
              else searchValue = obj.toString().toLowerCase();
              if (searchValue.startsWith(getTypeAhead().getBuffer())) {
                typeAhead.setEnabled(false);
                setRowSelectionInterval(row, row);
                setColumnSelectionInterval(column, column);
                scrollRectToVisible(getCellRect(row, column, true));
                // Setting column past the count ends the outer loop once break leaves the inner
                // one.
                column = getModel().getColumnCount() + 1;
                break;
              }
            }
          }
        }

      }
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  private TypeAheadBuffer getTypeAhead() {
    if (typeAhead == null) typeAhead = new TypeAheadBuffer();
    return typeAhead;
  }
}
