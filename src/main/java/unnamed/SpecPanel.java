/*
 * Panel for choosing the record order of a file: by relative record number, by the file's key
 * order, or by a custom list of fields, each ascending or descending. Radio buttons pick the mode,
 * and the sort table can be edited only in Custom mode. buildKeyClause turns the choice into a
 * KEYFLD clause. getSpec and setSpec convert the panel to and from a two-element array: the cell
 * grid plus a mode code of "N", "F" or "C". In that array, field objects are stored as indexes
 * into the file's fields. getPanel creates the buttons, so it must run before reset,
 * buildKeyClause, getSpec or setSpec.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.FileInformation.FieldInformation;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumn;

public class SpecPanel extends RowEditorBase {

	FileInformation fileInfo;
	FileEditorPanel fieldSource = null;
	private JPanel panel = null;
	private JRadioButton rrnButton, keyOrderButton;
	JRadioButton customButton;
	private RadioListener radioListener = null;
	FieldDialogCellEditor fieldEditor = null;

	public SpecPanel(FileInformation fileInfo, FileEditorPanel fieldSource) {
		this.fileInfo = fileInfo;
		this.fieldSource = fieldSource;
		initEditors();
		OrderCellRenderer orderCellRenderer = new OrderCellRenderer(this);
		getColumnNamed(getTableModel().fieldColumn).setCellRenderer(
				new FieldInfoRenderer());
		getColumnNamed(getTableModel().orderColumn).setCellRenderer(
				orderCellRenderer);
	}

	private void initRadioButtons() {
		radioListener = new RadioListener(this);
		rrnButton = new JRadioButton("RRN");
		rrnButton.addActionListener(radioListener);
		keyOrderButton = new JRadioButton("Key Order");
		keyOrderButton.addActionListener(radioListener);
		customButton = new JRadioButton("Custom");
		customButton.addActionListener(radioListener);
		ButtonGroup group = new ButtonGroup();
		group.add(rrnButton);
		group.add(keyOrderButton);
		group.add(customButton);
		// Key Order is the default mode, which matches the table starting disabled.
		keyOrderButton.setSelected(true);
	}

	public JPanel getPanel() {
		// Built only once; the radio buttons exist only after this first call.
		if (panel == null) {
			panel = new JPanel(new BorderLayout(4, 4));
			panel.add(createToolBar(), BorderLayout.NORTH);
			panel.add(createScrollPane(), BorderLayout.CENTER);
			initRadioButtons();
			JPanel orderButtonPanel = new JPanel();
			orderButtonPanel.add(rrnButton);
			orderButtonPanel.add(keyOrderButton);
			orderButtonPanel.add(customButton);
			panel.add(orderButtonPanel, BorderLayout.SOUTH);
		}
		return panel;
	}

	@Override
	public void initColumns() {
		setTable(new SpecTable(this, getRowOperations()));
		configureTable();
		getColumnNamed("Drag").setPreferredWidth(40);
		getColumnNamed(getTableModel().fieldColumn).setPreferredWidth(200);
		getColumnNamed(getTableModel().orderColumn).setPreferredWidth(100);
		installMouseListeners();
		getTable().setEnabled(false);
		// Rows are drawn two pixels shorter than the table's default height.
		getTable().setRowHeight(getTable().getRowHeight() - 2);
	}

	@Override
	public void initModel() {
		setRowOperations(new SortFieldTableModel(this));
	}

	public SortFieldTableModel getTableModel() {
		return (SortFieldTableModel) getRowOperations();
	}

	/**
	 * The model index from indexOfColumn is used as a view column index, so this assumes columns
	 * stay in model order.
	 */
	public TableColumn getColumnNamed(String name) {
		return getTable().getColumnModel().getColumn(
				getRowOperations().indexOfColumn(name));
	}

	public void initEditors() {
		fieldEditor = new FieldDialogCellEditor(new InputTextField(10),
				fileInfo, fieldSource);
		getColumnNamed(getTableModel().fieldColumn).setCellEditor(fieldEditor);
		String choices[] = { "*ASCEND", "*DESCEND" };
		ComboBoxCellEditor orderCellEditor = new ComboBoxCellEditor(
				new EditableComboBox(choices));
		getColumnNamed(getTableModel().orderColumn).setCellEditor(orderCellEditor);
	}

	public void stopEditing() {
		// Commits any edit in progress through the table, so a value still in an editor is saved
		// before the cells are overwritten.
		getTable().editingStopped(null);
	}

	public void reset() {
		clearRows();
		keyOrderButton.setSelected(true);
		getTable().setEnabled(false);
	}

	public void clearRows() {
		stopEditing();
		// Cells are blanked rather than rows removed, so the row count stays the same.
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			for (int j = 0; j < getTableModel().getColumnCount(); j++)
				getTableModel().setValueAt("", i, j);
		}
		getTableModel().fireTableDataChanged();
	}

	public String buildKeyClause() {

		String keyClause = "";
		// RRN and Key Order return at once without reading the table.
		if (rrnButton.isSelected()) {
			keyClause = "KEYFLD(*NONE) ";
			return keyClause;
		} else if (keyOrderButton.isSelected()) {
			keyClause = "KEYFLD(*FILE) ";
			return keyClause;
		}

		Object fields[] = new Object[getTableModel().getRowCount()];
		Object orders[] = new Object[getTableModel().getRowCount()];

		String keyFields = "";
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			// Column 1 is Field and column 2 is Order, as in sortColumnNames.
			fields[i] = getTableModel().getValueAt(i, 1);
			orders[i] = getTableModel().getValueAt(i, 2);
		}

		// Rows with a blank field are skipped, and a missing order defaults to *ASCEND. For
		// example, field A with *DESCEND and field B with no order give "KEYFLD((A *DESCEND) (B
		// *ASCEND)) ". With no fields at all the clause is KEYFLD(*NONE).
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			if (!fields[i].equals("")) {
				if (!orders[i].equals(""))
					keyFields += ("(" + fields[i].toString() + " "
							+ orders[i].toString() + ") ");
				else {
					keyFields += ("(" + fields[i].toString() + " *ASCEND) ");
				}
			}
		}

		if (!keyFields.equals("")) {
			keyClause = "KEYFLD(" + keyFields.trim() + ") ";
		} else
			keyClause = "KEYFLD(*NONE) ";
		return keyClause;
	}

	public void setSpec(Object ob) {
		Object data[] = (Object[]) ob;
		String indicator = (String) data[1];
		// Any code other than "N" or "F", including "C", selects Custom and enables the table.
		if (indicator.equals("N")) {
			rrnButton.setSelected(true);
			getTable().setEnabled(false);
		} else if (indicator.equals("F")) {
			keyOrderButton.setSelected(true);
			getTable().setEnabled(false);
		} else {
			customButton.setSelected(true);
			getTable().setEnabled(true);
		}
		Object o[][] = (Object[][]) data[0];
		// Rows are inserted until the table can hold every stored row. Rows beyond the stored
		// count are kept as they are and are not blanked.
		while (getTableModel().getRowCount() < o.length) {
			getTableModel().insertRow(0);
		}
		for (int i = 0; i < o.length; i++) {
			// Every stored row is assumed to be as wide as the first; an empty grid writes
			// nothing.
			for (int j = 0; j < o[0].length; j++) {
				Object object = o[i][j];
				// Integer cells are indexes into the file's fields and are turned back into field
				// objects, reversing getSpec.
				if (object instanceof Integer)
					getTableModel().setValueAt(
							fileInfo.getFields()[((Integer) object).intValue()],
							i, j);
				else
					getTableModel().setValueAt(object, i, j);
			}
		}
	}

	public Object[] getSpec() {
		Object data[] = new Object[2];
		Object o[][] = new Object[getTableModel().getRowCount()][getTableModel()
				.getColumnCount()];
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			for (int j = 0; j < getTableModel().getColumnCount(); j++) {
				Object object = getTableModel().getValueAt(i, j);
				// Field objects are saved as their index in the file, which setSpec maps back to
				// the object.
				if (object instanceof FieldInformation)
					o[i][j] = Integer.valueOf(fileInfo
							.getFieldIndex((FieldInformation) object));
				else
					o[i][j] = object;
			}
		}
		data[0] = o;
		if (rrnButton.isSelected())
			data[1] = "N";
		else if (keyOrderButton.isSelected())
			data[1] = "F";
		else
			data[1] = "C";
		return data;
	}

	/**
	 * Maps a stored mode code to its button label; an unknown code gives "".
	 */
	public static String getKeyTypeLabel(String code) {
		if (code.equals("N"))
			return "RRN";
		if (code.equals("F"))
			return "Key Order";
		if (code.equals("C"))
			return "Custom";
		return "";
	}

	/**
	 * Only column 1, the Field column, is checked, and only Integer cells can match, since getSpec
	 * stores fields as indexes.
	 */
	public static boolean usesField(Object[] spec, FieldInformation field,
			FileInformation fileInfo) {
		Object o[][] = (Object[][]) spec[0];
		for (int i = 0; i < o.length; i++) {
			Object object = o[i][1];
			if ((object instanceof Integer)
					&& (field.equals(fileInfo.getField(((Integer) object)
							.intValue()))))
				return true;
		}
		return false;
	}

}
