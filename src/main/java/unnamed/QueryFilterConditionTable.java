/*
 * Condition table that picks the renderer and editor for the Value column row by row, based on
 * that row's Type cell. Once editing starts, it moves keyboard focus into the editor.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class QueryFilterConditionTable extends JTable {

	final QueryFilterPanel owner;

	public QueryFilterConditionTable(QueryFilterPanel q, TableModel model) {
		super(model);
		owner = q;
	}

	@Override
	public boolean editCellAt(int row, int column) {
		// Focusing the editor component lets keystrokes go straight into the cell once editing
		// begins.
		boolean b = super.editCellAt(row, column);
		if (b)
			getEditorComponent().requestFocus();
		return b;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		String columnName = owner.getFilterModel().getColumnName(column);
		if (owner.getFilterModel().valueName.equals(columnName)) {
			// Only rows of type "FIELD" get the field renderer; every other type uses the table
			// default.
			String fileSource = (String) owner.getFilterModel().getValueAt(row,
					owner.getFilterModel()
							.indexOfColumn(owner.getFilterModel().typeName));
			if (fileSource.equals("FIELD"))
				return owner.fieldRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		String columnName = owner.getFilterModel().getColumnName(column);
		if (owner.getFilterModel().valueName.equals(columnName)) {
			// "FIELD", "FUNCTION" and "VALUE" select three different editors; any other type,
			// including a blank "", falls back to the column's default editor.
			String valueType = (String) owner.getFilterModel().getValueAt(row,
					owner.getFilterModel()
							.indexOfColumn(owner.getFilterModel().typeName));
			if (valueType.equals("FIELD"))
				return owner.fieldEditor;
			if (valueType.equals("FUNCTION"))
				return owner.dateValueEditor;
			if (valueType.equals("VALUE"))
				return owner.valueEditor;
		}
		return super.getCellEditor(row, column);
	}
}
