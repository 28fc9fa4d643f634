/*
 * JTable variant in which a shared CellEditorField edits cells on one click and Tab walks through
 * editable cells with wraparound. An optional header context menu opens a find panel. Editing goes
 * through editCellAt, which commits any open edit, installs the field and remembers its starting
 * text. commitEdit then parses the field text by column class and restores that text on a parse
 * failure, and stopEditing ends the edit and refocuses the table. While the field is editing, key
 * events are forwarded to it; the flags skipNextKey and ignoreEdits are set by CellEditorField.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class GridTable extends SearchableTable {
  /**
   * skipNextKey drops one key event after Escape or Enter ends an edit. ignoreEdits makes
   * commitEdit skip parsing during a null commit.
   */
  boolean skipNextKey, ignoreEdits;
  private boolean focusManaged;
  /**
   * Field text at the moment editing began, restored if commitEdit cannot parse the new text.
   */
  private String originalText;
  private CellEditorField editorField;
  /**
   * Column under the last header right-click, read by FindAction.
   */
  int headerColumn;
  private JMenu contextMenu = null;
  public GridTable(TableModel model) {
    this(model, false);
  }

  public GridTable(TableModel model, boolean showFindMenu) {
    super(model);
    CellEditorField ed = new CellEditorField(this);
    DefaultCellEditor dce = new DefaultCellEditor(ed);
    // One click starts editing, and the same editor instance serves both Object and Number
    // columns.
    dce.setClickCountToStart(1);
    setDefaultEditor(Object.class, dce);
    setDefaultEditor(Number.class, dce);
    setBackground(UIManager.getColor("Tree.background"));
    setFocusManaged(true);
    if (showFindMenu) getTableHeader().addMouseListener(new HeaderMouseListener(GridTable.this));
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Fixed 20-pixel horizontal scroll step; vertical stepping keeps the default.
    if (orientation == SwingConstants.HORIZONTAL) return 20;
    else return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
  }

  public Component prepareEditor(TableCellEditor editor, int row, int column) {
    Component c = super.prepareEditor(editor, row, column);

    if (c instanceof CellEditorField) {
      editorField = (CellEditorField)c;
      // Sets input type 1 for numeric column classes and 0 otherwise. CellEditorField ignores this
      // when its alignment is locked.
      if (editorField.getAutoAlign()) {
        if (Number.class.isAssignableFrom(getColumnClass(column)))
          editorField.setInputType(1);
        else
          editorField.setInputType(0);
      }
    }

    return c;
  }

  public void commitEdit() {
    if (isEditing()) {
      int row = getEditingRow();
      int column = getEditingColumn();
      Object val = getValueAt(row, column);
      Object newVal = null;
      try {
        if (!ignoreEdits && editorField != null) {
          String edValue = editorField.getText();
          Class ccl = getColumnClass(column);
          if (ccl.equals(String.class)) {
            newVal = SurveyorUtilities.trimTrailingSpaces(edValue);
            if (val != null) SurveyorUtilities.trimTrailingSpaces((String) val);
          } else if (Number.class.isAssignableFrom(ccl)) {
            // BigDecimal text is trimmed, and blank text becomes "0". A number with no point, or
            // with a trailing point, is padded to the field's decimal places. With 2 places, "5"
            // becomes "5." and then "5.00". "5.1" is left as is, because its point is not the last
            // character.
            if (ccl.equals(BigDecimal.class)) {
              String s = edValue.trim();
              if (s.length() == 0) s = "0";
              if (editorField.getDecimalPlaces() > 0) {
                if (s.indexOf(".") == -1) s += ".";
                if (s.indexOf(".") == s.length() - 1) {
                  int length = s.length();
                  while (s.length() < length + editorField.getDecimalPlaces())
                    s += "0";
                }
              }
              newVal = new BigDecimal(s);
            } else if (edValue.trim().length() > 0) {
              if (ccl.equals(Double.class)) newVal = new Double(edValue);
              else if (ccl.equals(Float.class)) newVal = new Float(edValue);
              else if (ccl.equals(Short.class)) newVal = new Short(edValue);
              else if (ccl.equals(Integer.class)) newVal = new Integer(edValue);
              else if (ccl.equals(Long.class)) newVal = new Long(edValue);
            }
          }
        } else if (ignoreEdits) {
        }
      } catch (Exception e) {
        // Any parse failure puts back the text saved by editCellAt and shows an error over the
        // enclosing frame.
        e.printStackTrace();
        editorField.setText(originalText);
        MessageDialogs.showError(SwingUtilities.getAncestorOfClass(JFrame.class, this), "Invalid format for field. Original contents restored.");
      }
    }
  }

  public void stopEditing() {
    TableCellEditor e = getCellEditor();
    if (e != null) {
      e.stopCellEditing();
      // Returns focus to the table so later keys reach its processKeyEvent.
      requestFocus();
    }
  }

  public void setRowSelectionInterval(int index0, int index1) {
    // Out-of-range indices are ignored instead of thrown, for example row 0 in an empty table
    // after moveSelection wraps.
    try {
      super.setRowSelectionInterval(index0, index1);
    } catch (IllegalArgumentException iex) {
    }
  }

  public void moveFocus(boolean back) {
    int row = getEditingRow();
    int col = getEditingColumn();
    moveToEditableCell(back, row, col);
  }

  /**
   * Steps one cell in reading order, wrapping across rows and from the last cell back to the
   * first, then recurses past cells that are not editable. With 3 columns and 2 rows, forward from
   * (1,2) goes to (0,0), and back from (0,0) goes to (1,2).
   */
  public void moveToEditableCell(boolean back, int row, int col) {
    // Nothing happens when no cell is being edited, since the editing row and column are then
    // negative.
    if (row < 0 || col < 0) return;
    if (back) {    //Shift and tab key fired
      if (col - 1 < 0) {  //Cursor at first cell
        col = getColumnCount() - 1;
        if (row - 1 < 0) row = getRowCount() - 1;
        else row--;
      } else {
        col--;
      }
    } else {
      if (col + 1 >= getColumnCount()) {  //Cursor at last cell
        col = 0;
        if (row + 1 >= getRowCount()) row = 0;
        else row++;
      } else {
        col++;
      }
    }
    boolean ro = !isCellEditable(row, col);
    if (ro) moveToEditableCell(back, row, col);

    // Only the editable cell finally reached is scrolled into view, selected and opened for
    // editing.
    if (!ro) {
      scrollRectToVisible(getCellRect(row, col, true));
      setColumnSelectionInterval(col, col);
      setRowSelectionInterval(row, row);
      editCellAt(row, col);
    }
  }

  /**
   * Uses the same wraparound step as moveToEditableCell, but only moves the selection, with no
   * editability check and no editing.
   */
  public void moveSelection(boolean forward, int row, int col) {
    if (forward) {
      if (col + 1 >= getColumnCount()) {
        col = 0;
        if (row + 1 >= getRowCount()) row = 0;
        else row++;
      } else col++;
    } else {
      if (col - 1 < 0) {
        col = getColumnCount() - 1;
        if (row - 1 < 0) row = getRowCount() - 1;
        else row--;
      } else col--;
    }
    setRowSelectionInterval(row, row);
    setColumnSelectionInterval(col, col);
    scrollRectToVisible(getCellRect(row, col, true));
  }

  public boolean isManagingFocus() {
    return true;
  }

  public void processKeyEvent(KeyEvent e) {
    // While the shared field is editing, every key event goes to it, so Tab, Escape and Enter get
    // its handling.
    if (isEditing() && editorField != null && editorField == editorComp) {
      editorField.processKeyEvent(e);
    } else {
      int code = e.getKeyCode();
      // Drops the single event that follows an edit ended by Escape or Enter.
      if (skipNextKey) skipNextKey = false;
      else {
        // 38 and 40 are the up and down arrow key codes. They go to the superclass here and are
        // excluded from the final branch, so they are not processed twice.
        if (code == 38 || code == 40) {
          super.processKeyEvent(e);
        }
        // Tab moves the selection forward and Shift+Tab moves it backward, but only when a cell is
        // selected.
        if (code == KeyEvent.VK_TAB && e.getID() == KeyEvent.KEY_PRESSED && getSelectedRow() > -1 && getSelectedColumn() > -1) {
          moveSelection(!e.isShiftDown(), getSelectedRow(), getSelectedColumn());
          e.consume();
        } else if (code != 38 && code != 40) super.processKeyEvent(e);
      }
    }
  }

  public boolean editCellAt(int row, int column, EventObject e) {
    if (!isCellEditable(row, column)) return false;

    // An open edit is committed and must stop successfully before another cell can be edited; if
    // the stop is refused, the current edit stays in place.
    if (isEditing() && cellEditor != null) {
      commitEdit();
      if (!cellEditor.stopCellEditing()) { return false; }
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

      // Remembering the starting text lets commitEdit restore it after invalid input.
      if (editorComp instanceof CellEditorField) {
        editorField = (CellEditorField)editorComp;
        originalText = editorField.getText();
        editorField.requestFocus();
      }

      return true;
    }
    return false;
  }


  final JPopupMenu getContextMenu() {
    // Built once and reused; its single Find item runs FindAction.
    if (contextMenu == null) {
      contextMenu = new JMenu();
      JMenuItem mi = new JMenuItem("Find");
      mi.setHorizontalTextPosition(JMenuItem.RIGHT);
      mi.addActionListener(new FindAction(this));
      contextMenu.add(mi);
    }
    return contextMenu.getPopupMenu();
  }

  public CellEditorField createAlignedEditor(int inputType) {
    CellEditorField editor = new CellEditorField(this);
    editor.setInputType(inputType);
    // The input type is set before locking, because setInputType is ignored once the lock is on.
    editor.setAlignmentLocked(true);
    return editor;
  }

  public CellEditorField createEditor() {
    return new CellEditorField(this);
  }

  public CellEditorField createEditorWithoutBorder() {
    CellEditorField field = new CellEditorField(this);
    // With auto alignment off, prepareEditor leaves the field's input type unchanged.
    field.setAutoAlign(false);
    return field;
  }

  /**
   * Adds the "Set Null" menu item that CellEditorField.performCommand handles.
   */
  public CellEditorField createNullEditor() {
    CellEditorField editor = new CellEditorField(this);
    editor.setNullValue();
    return editor;
  }

  public boolean getFocusManaged() {
    return focusManaged;
  }

  public void setFocusManaged(boolean focusManaged) {
    this.focusManaged = focusManaged;
  }
}
