/*
 * Text field used as the one-click cell editor of a GridTable. It turns Tab, Escape and Enter into
 * calls to the table's commit, stop and navigation methods, and it handles a "Set Null" command.
 * It shares two package-visible flags with the table: it raises ignoreEdits around a null commit,
 * and it sets skipNextKey so the table drops the next key event after an edit ends. Its alignment
 * follows the column type unless alignment is locked or auto alignment is off.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.KeyEvent;

public class CellEditorField extends InputTextField {
  private boolean alignmentLocked = false;
  private boolean autoAlign = true;
  final GridTable table;
  public CellEditorField(GridTable table) {
    super();
    this.table = table;
    if (Main.isNimbusLookAndFeel())
      setBorder(SurveyorUtilities.blackLineBorder());
  }

  /**
   * The editing row and column are read before stopEditing, because afterwards the table no longer
   * reports an editing cell. ignoreEdits keeps commitEdit from parsing the emptied text.
   */
  public void performCommand(String actionCommand) {
    if ("Set Null".equals(actionCommand)) {
      table.ignoreEdits = true;
      setText(null);
      int row = 0;
      int col = 0;
      boolean changed = false;
      if (table.isEditing()) {
        changed = true;
        row = table.getEditingRow();
        col = table.getEditingColumn();
      }
      table.commitEdit();
      table.stopEditing();
      if (changed) table.setValueAt(null, row, col);
      table.ignoreEdits = false;
    }
  }

  public void setNullValue() {
    addMenuItem("Set Null", false);
  }

  public void processKeyEvent(KeyEvent e) {
    int code = e.getKeyCode();

    // Only key presses are handled. The up and down arrows are not handled here.
    if (e.getID() == KeyEvent.KEY_PRESSED) {
      // With focus management off, Tab is not consumed here and passes on to the superclass.
      if (code == KeyEvent.VK_TAB) {
        if (table.getFocusManaged()) {
          table.moveFocus(e.isShiftDown());
          e.consume();
        }
      } else if (code != KeyEvent.VK_UP && code != KeyEvent.VK_DOWN) {
        if (code == KeyEvent.VK_ESCAPE) {
          table.stopEditing();
          table.skipNextKey = true;
        } else if (code == KeyEvent.VK_ENTER) {
          // Captured before the edit stops, so the same cell can be reselected once the editor is
          // gone.
          int row = table.getEditingRow();
          int col = table.getEditingColumn();
          table.commitEdit();
          table.stopEditing();
          table.skipNextKey = true;
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(col, col);
        }
      }
    }
    super.processKeyEvent(e);
  }

  public void setInputType(int inputType) {
    // Once locked, the type set before locking stays, so GridTable.prepareEditor cannot change it.
    if (!getAlignmentLocked()) super.setInputType(inputType);
  }

  public boolean getAlignmentLocked() {
    return alignmentLocked;
  }

  public void setAlignmentLocked(boolean alignmentLocked) {
    this.alignmentLocked = alignmentLocked;
  }

  public boolean getAutoAlign() {
    return autoAlign;
  }

  public void setAutoAlign(boolean autoAlign) {
    this.autoAlign = autoAlign;
  }
}
