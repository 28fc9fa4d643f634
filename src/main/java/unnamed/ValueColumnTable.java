/*
 * Grid table that gives every cell the owner's single NumericCellEditor. When the Value column is
 * edited, it first resizes the owner's shared value field to that row's data type. Other columns
 * also get the editor, but the model marks only Value cells as editable.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class ValueColumnTable extends GridTable {
	final SqlStatementEditor owner;

	public ValueColumnTable(SqlStatementEditor owner,TableModel model) {
		super(model);
		this.owner = owner;
	}

	public TableCellEditor getCellEditor(int row, int col) {
		String colName = owner.getColumnValueModel().getColumnName(col);

		if (owner.getColumnValueModel().VALUE.equals(colName)) {
			DBColumn c = owner.getColumnValueModel().getColumnAt(row);
			SqlTypeUtil.writeColumnSizing(owner.valueEditor, c.getDataType());
		}

		return owner.cellEditor;
	}
}
