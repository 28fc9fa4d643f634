/*
 * Text field used as an EditableTable cell editor. Keys, right-click menu commands and edit
 * actions are routed back to the table and its controller. Input filtering happens in
 * LimitedTextFieldDocument, which reads the maxLength, editType, caseMode and decimalPlaces fields
 * set here. Unless the table ignores new lines, setText shows newlines and tabs as two-character
 * backslash escapes and getText turns them back, so the field holds a single line.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public class LimitedTextField extends JTextField implements EditActions {
	/**
	 * Character limit enforced by the document; 255 unless set.
	 */
	int maxLength = 255;

	/**
	 * 0 matches none of the document's type checks, so no character filter applies.
	 */
	int editType = 0;

	/**
	 * 1 makes the document upper-case inserted letters; any other value leaves case alone.
	 */
	int caseMode = 0;

	/**
	 * Digits allowed after the point when the edit type is decimal.
	 */
	int decimalPlaces = 0;

	String value;

	/**
	 * When true, the right-click menu also offers Set Null.
	 */
	boolean nullable;

	/**
	 * Last key char and code, recorded on every key event before any other handling.
	 */
	char lastKeyChar;

	int lastKeyCode;

	final EditableTable table;

	public LimitedTextField(EditableTable table) {
		super();
		this.table = table;
		setFont(Main.getMonospacedFont());
		enableEvents(AWTEvent.KEY_EVENT_MASK);

		if (Main.isNimbusLookAndFeel())
			setBorder(SurveyorUtilities.blackLineBorder());
	}

	@Override
	public Insets getInsets() {
		// Keeps the border's left and right insets but forces the top to 0 and the bottom to 2.
		Insets insets = super.getInsets();
		if (insets == null)
			return null;
		return new Insets(0, insets.left, 2, insets.right);
	}

	// Implementation of the EditActions interface

	@Override
	public void copy() {
		super.copy();
	}

	@Override
	public void cut() {
		super.cut();
	}

	@Override
	public void paste() {
		super.paste();
	}

	@Override
	public void selectAll() {
		super.selectAll();
	}

	@Override
	public void delete() {
		// Replaces the selection with nothing; with no selection, the text is unchanged.
		replaceSelection("");
	}

	@Override
	public void performCommand(String name) {
		if (name.equals("Field Editor")) {
			// get the row and column
			int row = table.controller.table.getEditingRow();
			int col = table.controller.table.getEditingColumn();
			table.controller.editCell(this, row, col);
		}
		else if (name.equals("Hex Editor")) {
			int row = table.controller.table.getEditingRow();
			int col = table.controller.table.getEditingColumn();
			// A null value leaves the cell untouched; otherwise the value is committed and editing
			// restarts on the same cell.
			String val = table.controller.showCellValue(row, col, true);
			if (val != null) {
				setText(val);
				table.commitEdit();
				table.finishEditing();
				table.editCellAt(row, col);
			}
		}
		else if (name.equals("Set Null")) {
			// The empty text is committed while the table's readOnly flag is true, and the flag is
			// cleared right after the edit finishes.
			table.readOnly = true;
			setText("");
			table.commitEdit();
			table.finishEditing();
			table.readOnly = false;
		}
	}

	@Override
	public void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (SwingUtilities.isRightMouseButton(e)) {
				// Right-button presses with negative coordinates get the default handling instead
				// of the menu.
				if (e.getX() < 0 || e.getY() < 0) {
					super.processMouseEvent(e);
					return;
				}
				// Field Editor is always offered, Set Null only for nullable fields, and Hex
				// Editor last.
				EditPopupMenu pm = new EditPopupMenu(this,
						new JMenuItem("Field Editor"));
				if (nullable)
					pm.addCustomItem(new JMenuItem("Set Null"));
				pm.addCustomItem(new JMenuItem("Hex Editor"));
				pm.show(this, e.getX(), e.getY());
				// Returning here keeps the press from reaching the default handler.
				return;
			}
		}
		super.processMouseEvent(e);
	}

	@Override
	public void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			// Selecting all on focus gain means typing replaces the whole cell value.
			selectAll();
			getCaret().setVisible(true);
		}
	}

	@Override
	protected Document createDefaultModel() {
		return new LimitedTextFieldDocument(this);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void setText(String text) {
		// Trailing spaces are trimmed first, and null passes through unchanged. Example: A,
		// newline, B, two spaces is shown as A, backslash, n, B.
		if (text != null) {
			text = SurveyorUtilities.trimTrailingSpaces(text);
			if (!table.ignoreNewLines) {
				text = SurveyorUtilities.replaceAll(text, "\n", "\\n");
				text = SurveyorUtilities.trimTrailingSpaces(text);
				text = SurveyorUtilities.replaceAll(text, "\t", "\\t");
				text = SurveyorUtilities.trimTrailingSpaces(text);
			}
		}
		super.setText(text);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

	public int getEditType() {
		return editType;
	}

	public void setCaseMode(int caseMode) {
		this.caseMode = caseMode;
	}

	public int getCaseMode() {
		return caseMode;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	@Override
	public String getText() {
		if (!table.ignoreNewLines) {
			// Reverses setText's escaping, so a typed backslash followed by n also comes back as a
			// newline.
			String s = SurveyorUtilities.replaceAll(super.getText(), "\\n", "\n");
			s = SurveyorUtilities.replaceAll(s, "\\t", "\t");
			return s;
		}
		return super.getText();
	}

	@Override
	public boolean isManagingFocus() {
		// Returning true lets Tab reach processKeyEvent instead of moving focus.
		return true;
	}

	@Override
	public void processKeyEvent(KeyEvent e) {
		lastKeyChar = e.getKeyChar();
		lastKeyCode = e.getKeyCode();

		// Alt combinations, or the first key after the controller set cellEdited, go to the
		// controller; clearing the flag limits that diversion to one key.
		if (e.isAltDown() || table.controller.cellEdited) {
			table.controller.cellEdited = false;
			table.controller.processKey(e);
			e.consume();
			return;
		}

		if (e.getID() == KeyEvent.KEY_PRESSED) {
			if (lastKeyCode == KeyEvent.VK_TAB) {
				// Tab moves editing to the next cell, or to the previous one with Shift.
				table.editAdjacentCell(e.isShiftDown());
				e.consume();
			}
			else if (lastKeyCode == KeyEvent.VK_UP
					|| lastKeyCode == KeyEvent.VK_DOWN) {
				// save the edit and move vertically
				table.moveVertically(lastKeyCode, -1, -1);
				e.consume();
			}
			else if (lastKeyCode == KeyEvent.VK_ESCAPE) {
				// kill the edit
				table.finishEditing();
				// skipNextKey is set on the table; the Escape is not consumed and still reaches
				// super.
				table.skipNextKey = true;
			}
			else if (lastKeyCode == KeyEvent.VK_ENTER) {
				// save the edit, but re-select the cell
				int row = table.getEditingRow();
				int col = table.getEditingColumn();
				table.commitEdit();
				table.finishEditing();
				table.skipNextKey = true;
				// Selection is put back on the cell that was being edited after the edit finishes.
				table.setRowSelectionInterval(row, row);
				table.setColumnSelectionInterval(col, col);
			}
		}
		super.processKeyEvent(e);
	}
}
