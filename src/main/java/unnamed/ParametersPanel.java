/*
 * A tab that edits a routine's parameter list in a table. ParameterTableModel holds the rows, and
 * four buttons insert, remove and move them through one shared actionPerformed. Every button
 * action first commits any open cell edit, so a typed value is not lost when rows shift.
 * setEditingEnabled turns the table and all four buttons on or off together.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Parameters tab of the routine dialogs. The table edits the routine's own parameter list;
 * the buttons insert, remove and move rows.
 */
public class ParametersPanel extends BasePanel implements ActionListener {

	final RoutineEditor editor;
	final ParameterTableModel model;
	final JTable table;
	private final JButton insertButton = new JButton("Insert");
	private final JButton removeButton = new JButton("Remove");
	private final JButton upButton = new JButton("Move Up");
	private final JButton downButton = new JButton("Move Down");

	public ParametersPanel(RoutineEditor editor, SqlRoutine routine) {
		super(new BorderLayout(5, 5));
		this.editor = editor;
		model = new ParameterTableModel(routine);
		table = new JTable(model);
		// The cell editors are set by model column index, which matches the view column only while
		// the columns stay in their original order.
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(20);
		// In/Out is edited by picking one of the fixed parameter modes from a combo box rather
		// than by typing text.
		table.getColumnModel().getColumn(model.indexOfColumn("In/Out")).setCellEditor(
				new DefaultCellEditor(new JComboBox(RoutineColumns.parameterModes)));
		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton[] all = { insertButton, removeButton, upButton, downButton };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public Insets getInsets() {
		// Gives a 10-pixel margin on every side.
		return new Insets(10, 10, 10, 10);
	}

	/**
	 * The choices of the Data type column, loaded from the system.
	 */
	public void setDataTypeModel(EditableComboBox dataTypes) {
		table.getColumnModel().getColumn(model.indexOfColumn("Data type")).setCellEditor(
				new DefaultCellEditor(dataTypes));
	}

	/**
	 * The table and all four buttons follow one flag, so a read-only view cannot change the rows
	 * from any of them.
	 */
	public void setEditingEnabled(boolean enabled) {
		table.setEnabled(enabled);
		insertButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
	}

	/**
	 * Ends any cell edit in progress, so its value reaches the parameter before the routine is
	 * saved or its SQL is built.
	 */
	public void applyStyle() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Commits any open edit before the rows change, so the edited value stays with its own
		// parameter.
		applyStyle();
		int row = table.getSelectedRow();
		if (e.getSource() == insertButton) {
			// With no row selected (row is -1), the new row goes at the end; otherwise it goes at
			// the selected position and pushes that row down.
			model.insertRow(row < 0 ? model.getRowCount() : row);
		} else if (e.getSource() == removeButton) {
			model.removeRow(row);
		} else if (e.getSource() == upButton) {
			model.swapRows(row, row - 1);
			// The selection follows the moved row only when a row above it existed; for row 0 or
			// no selection it stays as it is.
			if (row > 0) {
				table.setRowSelectionInterval(row - 1, row - 1);
			}
		} else if (e.getSource() == downButton) {
			model.swapRows(row, row + 1);
			// For example, with 5 rows and row 4 selected, 4 < 4 fails and the selection does not
			// move past the last row.
			if (row >= 0 && row < model.getRowCount() - 1) {
				table.setRowSelectionInterval(row + 1, row + 1);
			}
		}
	}
}
