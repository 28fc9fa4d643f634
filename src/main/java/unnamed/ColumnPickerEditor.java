/*
 * Table cell editor for DBColumn cells. It shows a read-only text field beside a browse button.
 * The button opens a ColumnSelectDialog, and a chosen column is committed as the cell value. The
 * value passed to the table is whatever editedValue holds when stopCellEditing runs.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

class ColumnPickerEditor extends DefaultCellEditor implements ActionListener,
				FocusListener {

	protected JTextField textField = null;
	protected JButton button = null;
	protected JPanel panel = null;
	protected Object editedValue = null;
	ColumnSelectDialog chooser = null;
	Component owner = null;

	public ColumnPickerEditor(final JTextField textField,
					ColumnSelectDialog chooser,
					Component owner) {

		super(textField);
		this.textField = textField;
		this.chooser = chooser;
		this.owner = owner;
		// Read-only, so a value can only come from the chooser and never from typed text.
		textField.setEditable(false);
		panel = new JPanel(new BorderLayout(3, 0));
		button = new JButton(Main.resources.browse);
		button.setPreferredSize(new Dimension(20, 12));
		button.addActionListener(this);
		panel.add(textField, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
		panel.addFocusListener(this);
		// A single click starts editing, so the browse button is reachable at once.
		this.setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
					boolean isSelected, int row, int col) {
		// Keeps the original cell object, so committing without a pick returns the value the cell
		// already had.
		editedValue = value;

		if (value != null) {
			textField.setText(value.toString());
		} else {
			textField.setText("");
		}

		return panel;
	}

	public Object getCellEditorValue() {
		return editedValue;
	}

	public void actionPerformed(ActionEvent evt) {

		if (evt.getSource().equals(button)) {

			// When showDialog returns false, focus goes back to the owner and editing stays open
			// with the old value.
			if (!chooser.showDialog(owner)) {
				owner.requestFocus();
				return;
			}

			owner.requestFocus();
			DBColumn c = chooser.getSelectedColumn();

			if (c != null) {
				// editedValue must hold the chosen column before stopCellEditing, because the
				// table reads getCellEditorValue during that call. Afterwards it is reset to a
				// fresh DBColumn.
				editedValue = c;
				this.stopCellEditing();
				editedValue = new DBColumn();
			}
		}
	}

	/**
	 * Focus reaching the panel is passed to the button, so the keyboard acts on the browse action.
	 */
	public void focusGained(FocusEvent e) {
		button.requestFocus();
	}

	public void focusLost(FocusEvent e) {
	}

}
