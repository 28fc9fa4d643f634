/*
 * A JTable whose cells are all edited through one shared limited text field, which is set up for
 * each cell from the controller's descriptors. Edits are written back through the controller
 * rather than the table model. editCellAt commits any running edit before it opens the next cell,
 * and the editor commits on its own only when the stop comes from the table UI. commitEdit parses
 * the typed text by the controller's column class, and when parsing fails it restores originalText
 * and shows an error. Key and navigation methods move the selection or the edit with wrap-around,
 * skip hidden or non-editable cells, and some moves ask the controller to save.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class EditableTable extends JTable {

    /**
     * readOnly makes commitEdit skip parsing, so the new value stays null; movingByNavigation is
     * true only while editAdjacentCellAt is opening the next cell.
     */
    boolean ignoreNewLines = false,
            readOnly,
            movingByNavigation = false;
    /**
     * The editor text captured when editing starts, restored when commitEdit rejects the input.
     */
    String originalText;
    /**
     * When set, processKeyEvent swallows one key event outside editing and clears the flag; for
     * presses, controller.handleKey has still seen the event.
     */
    public boolean skipNextKey;
    /**
     * The field currently editing; prepareEditor and editCellAt set it, while commitEdit and key
     * forwarding read it.
     */
    LimitedTextField cellEditorField;
    FileEditorPanel controller;
    int lastKeyCode;

    public EditableTable(TableModel model, FileEditorPanel controller) {
        super(model);
        this.controller = controller;

        LimitedTextField textField = new LimitedTextField(this);
        // One editor serves both Object and Number columns, and a single click starts editing.
        DefaultCellEditor ce = new CommitOnStopEditor(EditableTable.this, textField);
        ce.setClickCountToStart(1);
        setDefaultEditor(Object.class, ce);
        setDefaultEditor(Number.class, ce);
        setBackground(UIManager.getColor("Tree.background"));
        // This preference is read once, at construction.
        ignoreNewLines = Main.prefs.isFileEditorIgnoreNewLine();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Horizontal scrolling moves 20 pixels per unit; vertical scrolling keeps the base
        // behaviour.
        if (orientation == SwingConstants.HORIZONTAL) {
            return 20;
        }
        return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    public void refresh() {
        resizeAndRepaint();
    }

    @Override
    public Component prepareEditor(TableCellEditor ce, int row, int col) {
        Component c = super.prepareEditor(ce, row, col);
        // Only a LimitedTextField is configured; the controller's descriptor for this cell
        // supplies its value, edit type, length limit, decimal places, case mode and nullability.
        if (c instanceof LimitedTextField) {
            cellEditorField = (LimitedTextField) c;
            CellEditSettings descr = controller.getCellDescriptor(row, col);
            cellEditorField.setValue(descr.getValue());
            cellEditorField.setEditType(descr.getEditType());
            cellEditorField.setMaxLength(descr.getMaxLength());
            cellEditorField.setDecimalPlaces(descr.getDecimalPlaces());
            cellEditorField.setCaseMode(descr.getCaseMode());
            cellEditorField.nullable = descr.isNullable();           
        }
        return super.prepareEditor(ce, row, col);
    }

    /**
     * Parses the editor text for the editing cell and passes it to controller.setValueAt; it does
     * nothing when no cell is being edited. On a parse failure or a rejected lookup it beeps,
     * restores originalText, shows an error and leaves the value unchanged.
     */
    public void commitEdit() {
        if (isEditing()) {
            int rowAtPoint = getEditingRow();
            int colAtPoint = getEditingColumn();
            Object oldValue = getValueAt(rowAtPoint, colAtPoint),
                    newValue = null;
            try {
                if (!readOnly) {
                    Class<?> columnClass = controller.getColumnClass(rowAtPoint, colAtPoint);
                    // Both sides are compared without trailing spaces, so adding trailing blanks
                    // alone does not count as a change.
                    if (columnClass.equals(String.class)) {
                        newValue = SurveyorUtilities.trimTrailingSpaces(cellEditorField.getText());
                        if (oldValue != null) {
                            oldValue = SurveyorUtilities.trimTrailingSpaces((String) oldValue);
                        }
                    } else if (columnClass.equals(Double.class)) {
                        // The numeric constructors throw on empty or malformed text, and that
                        // exception lands in the catch below.
                        newValue = new Double(cellEditorField.getText());
                    } else if (columnClass.equals(Float.class)) {
                        newValue = new Float(cellEditorField.getText());
                    } else if (columnClass.equals(Short.class)) {
                        newValue = new Short(cellEditorField.getText());
                    } else if (columnClass.equals(Integer.class)) {
                        String val = (cellEditorField.getText());
                        newValue = new Integer(val);
                    } else if (columnClass.equals(Long.class)) {
                        newValue = new Long(cellEditorField.getText());
                    } else if (columnClass.equals(BigDecimal.class)) {
                        // BigDecimal text is normalised: empty text becomes 0, and with decimal
                        // places set a bare integer or a trailing dot is padded. With 2 places,
                        // "12" becomes "12." and then "12.00", and "" becomes "0.00"; "12.5" keeps
                        // its digits because the dot is not last.
                        String val = cellEditorField.getText().trim();
                        if (val.length() == 0) {
                            val = "0";
                        }

                        if (cellEditorField.getDecimalPlaces() > 0) {
                            if (val.indexOf(".") == -1) {
                                val = val + ".";
                            }

                            if (val.indexOf(".") == val.length() - 1) {
                                int currlen = val.length();
                                // currlen already counts the dot, so the loop adds exactly
                                // getDecimalPlaces() zeros.
                                while (val.length() < currlen + cellEditorField.getDecimalPlaces()) {
                                    val = val + '0';
                                }
                            }
                        }

                        newValue = new BigDecimal(val);
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, not only a number-format one, rejects the input.
                Toolkit.getDefaultToolkit().beep();
                cellEditorField.setText(originalText);
                MessageDialogs.showError(SwingUtilities.getAncestorOfClass(JFrame.class, EditableTable.this), "Invalid format for field. Original contents restored.");

                return;
            }

            // Nothing is written when both values are null, when no value was parsed for the
            // column's class (a hex or boolean field) unless readOnly asks for null, when there was
            // no old value and the field is empty, or when the value is unchanged.
            if ((newValue == null && (oldValue == null || !readOnly))
                    || (oldValue == null && cellEditorField.getText().length() == 0)
                    || ((oldValue != null) && oldValue.equals(newValue))) {

                return;
            } else if (cellEditorField.getValue() != null) {
                if (!readOnly
                        && controller.lookupColumnField(
                                cellEditorField.getText().trim(),
                                rowAtPoint, colAtPoint) == 1) {
                    Toolkit.getDefaultToolkit().beep();
                    cellEditorField.setText(originalText);
                    MessageDialogs.showError(SwingUtilities.getAncestorOfClass(JFrame.class, EditableTable.this), "Invalid format for field. Original contents restored.");
                    return;
                }
            }
            // The write goes through the controller, not the table model.
            controller.setValueAt(newValue, rowAtPoint, colAtPoint);
        }
    }

    /**
     * Stops the current editor, returns focus to the table, then asks the controller to save with
     * false; the editor's stop commits only when the table UI handler is on the call stack.
     */
    public void finishEditing() {
        TableCellEditor editor = getCellEditor();
        editor.stopCellEditing();
        requestFocus();
        controller.saveChanges(false);
    }

    /** Commits the value being edited, as commitEdit does. */
    public void applyEditorValue() {
        commitEdit();
    }

    /** Stops editing and saves, as finishEditing does. */
    public void endEditing() {
        finishEditing();
    }

    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        // Out-of-range indices are dropped silently, so navigation can pass computed rows, such as
        // -1 on an empty table, without checking them.
        try {
            super.setRowSelectionInterval(index0, index1);
        } catch (IllegalArgumentException e) {
            // rows out of range are ignored
        }
    }

    /**
     * Moves the selection, not the edit, one cell forward when left is true and one cell back
     * otherwise, wrapping across rows and from the last cell to the first. Hidden columns are
     * skipped by recursing from the new position. With 3 columns and 2 rows, a forward move from
     * (1,2) gives (0,0).
     */
    public void selectAdjacentCell(boolean left, int row, int col) {
        int newCol = col,
                newRow = row;

        if (left) {
            // next cell and row
            if (col + 1 >= getColumnCount()) {
                newCol = 0;
                newRow = row + 1;
                if (row + 1 >= getRowCount()) {
                    newRow = 0;
                }
            } else {
                newCol++;
            }
        } else {
            // previous cell and row

            if ((col - 1) < 0) {
                newCol = getColumnCount() - 1;
                newRow = row - 1;
                if (row - 1 < 0) {
                    newRow = getRowCount() - 1;
                }
            } else {
                newCol--;
            }
        }

        // Hidden is tested on the model index of the view column.
        if (controller.isColumnHidden(convertColumnIndexToModel(newCol))) {
            selectAdjacentCell(left, newRow, newCol);
            return;
        }

        // now set the selections
        setRowSelectionInterval(newRow, newRow);
        setColumnSelectionInterval(newCol, newCol);
        scrollRectToVisible(
                getCellRect(newRow, newCol, true));
    }

    /**
     * While editing, moves the edit up for the up key and down for any other key code, wrapping at
     * both ends; -1 for row or col means start from the editing cell. Non-editable cells are
     * passed over by recursion, and each completed move asks the controller to save with true.
     */
    public void moveVertically(int keyCode, int row, int col) {
        if (isEditing()) {
            if (row == -1 || col == -1) {
                row = getEditingRow();
                col = getEditingColumn();
            }
            int newRow = row;
            if (keyCode == KeyEvent.VK_UP) {
                newRow--;
            } else {
                newRow++;
            }
            if (newRow < 0) {
                newRow = getRowCount() - 1;
            } else if (newRow > getRowCount() - 1) {
                newRow = 0;
            }

            // Reached only for an empty table: with 0 rows the wrap yields -1 or 0, and both are
            // out of range.
            if ((newRow < 0) || (newRow > getRowCount() - 1)) {
                return;
            }

            scrollRectToVisible(
                    getCellRect(newRow, col, true));

            setColumnSelectionInterval(col, col);
            setRowSelectionInterval(newRow, newRow);
            if (!isCellEditable(newRow, col)) {
                moveVertically(keyCode, newRow, col);
                return;
            }
            editCellAt(newRow, col);
            controller.saveChanges(true);
        }
    }

    /**
     * Starts from the editing cell; when nothing is being edited, the -1 indices make
     * editAdjacentCellAt return at once.
     */
    public void editAdjacentCell(boolean left) {
        editAdjacentCellAt(left, getEditingRow(), getEditingColumn());
    }

    /**
     * Unlike selectAdjacentCell, left true moves back here. Crossing a row edge in either
     * direction asks the controller to save with true before moving. Non-editable or hidden
     * targets are skipped by recursing from them.
     */
    public void editAdjacentCellAt(boolean left, int row, int col) {
        if (row < 0 || col < 0) {
            return;
        }

        int newCol = col;
        int newRow = row;

        if (left) {
            // previous cell and row

            if ((col - 1) < 0) {
                newCol = getColumnCount() - 1;
                newRow = row - 1;
                if (row - 1 < 0) {
                    newRow = getRowCount() - 1;
                }
                controller.saveChanges(true);
            } else {
                newCol--;
            }
            
        } else {
            // next cell and row
            if (col + 1 >= getColumnCount()) {
                newCol = 0;
                newRow = row + 1;

                if (row + 1 >= getRowCount()) {
                    newRow = 0;
                }
                controller.saveChanges(true);
            } else {
                newCol++;
            }
        }

        // In view mode 1, hidden is checked on the column's model index; otherwise the controller
        // maps the target row through getVisibleColumnAt and columnModelIndexes.
        boolean hidden = (controller.viewMode == 1)
                ? controller.isColumnHidden(convertColumnIndexToModel(newCol))
                : controller.isColumnHidden(
                controller.columnModelIndexes[controller.getVisibleColumnAt(newRow)]);

        if (!isCellEditable(newRow, newCol) || hidden) {
            editAdjacentCellAt(left, newRow, newCol);
        } else {
            scrollRectToVisible(getCellRect(newRow, newCol, true));
            setColumnSelectionInterval(newCol, newCol);
            setRowSelectionInterval(newRow, newRow);
            // flag that editing was started by navigation
            movingByNavigation = true;
            editCellAt(newRow, newCol);
            movingByNavigation = false;
        }
    }

    @Override
    public boolean isManagingFocus() {
        return true;
    }

    /**
     * While editing, every key event goes straight to the editor field. Otherwise presses go to
     * controller.handleKey first, and the key code is recorded even when skipNextKey then swallows
     * the event.
     */
    @Override
    public void processKeyEvent(KeyEvent e) {
        if (isEditing()) {
            cellEditorField.processKeyEvent(e);
        } else {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                controller.handleKey(e, EditableTable.this);
            }
            lastKeyCode = e.getKeyCode();
            if (skipNextKey) {
                skipNextKey = false;
                return;
            }

            // allow the controller and table its chance at the key event
            if ((lastKeyCode == 38) || (lastKeyCode == 40)) {
                super.processKeyEvent(e);
            }

            // Left and right arrows and Tab move the selection on press and are consumed: right
            // and plain Tab go forward, left and Shift+Tab go back.
            if (((lastKeyCode == KeyEvent.VK_LEFT) || (lastKeyCode == KeyEvent.VK_RIGHT)) && (e.getID() == KeyEvent.KEY_PRESSED)) {
                selectAdjacentCell(lastKeyCode == KeyEvent.VK_RIGHT, getSelectedRow(), getSelectedColumn());
                e.consume();
            } else if ((lastKeyCode == KeyEvent.VK_TAB) && (e.getID() == KeyEvent.KEY_PRESSED)) {
                selectAdjacentCell(!e.isShiftDown(), getSelectedRow(), getSelectedColumn());
                e.consume();
            } else {
                // Other keys reach the base table; with Alt held, the controller's processKey sees
                // them first.
                if (e.isAltDown()) {
                    controller.processKey(e);
                }
                super.processKeyEvent(e);
            }
        }
    }

    @Override
    public boolean editCellAt(int row, int col, EventObject e) {
        // Refuses cells that can't be edited. col is a view index, as isCellEditable expects.
        if ((!isCellEditable(row, col))) {
            return false;
        }
        // A running edit is committed before its editor is stopped; if the stop is refused, the
        // new cell is not opened.
        if (isEditing() && cellEditor != null) {
            commitEdit();
            if (!cellEditor.stopCellEditing()) {
                return false;
            }
        }
        TableCellEditor ce = getCellEditor(row, col);
        if (ce != null && ce.isCellEditable(e)) {
            editorComp = prepareEditor(ce, row, col);
            editorComp.setBounds(getCellRect(row, col, false));
            add(editorComp);
            editorComp.validate();
            setCellEditor(ce);
            setEditingRow(row);
            setEditingColumn(col);
            ce.addCellEditorListener(EditableTable.this);
            // The cast requires the editor component to be a LimitedTextField.
            cellEditorField = (LimitedTextField) editorComp;
            FocusEvent fe = new FocusEvent(cellEditorField, FocusEvent.FOCUS_GAINED);
            getToolkit().getSystemEventQueue().postEvent(fe);
            // The snapshot is taken after prepareEditor has filled the field, and commitEdit uses
            // it to restore rejected input.
            originalText = cellEditorField.getText();

            return true;
        }

        return false;
    }
}
