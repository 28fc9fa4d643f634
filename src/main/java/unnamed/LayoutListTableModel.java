/*
 * Table model over the loaded layout rows, in which each displayed row is an index from the
 * manager's visibleRows into rows. getRowCount and getValueAt go through that mapping, while size
 * and getCell address rows directly, which lets applyFilter scan every loaded row.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class LayoutListTableModel extends AbstractTableModel {

	ArrayList rows;
	final FileLayoutManager manager;

	public LayoutListTableModel(FileLayoutManager manager) {
		super();
		rows = new ArrayList();
		this.manager = manager;
	}

	@Override
	public int getColumnCount() {
		return manager.columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return manager.columnNames[column];
	}

	@Override
	public Class getColumnClass(int column) {
		// Column classes come from the first visible row's values, falling back to the default
		// when there are no rows or the value is null.
		if (getRowCount() == 0) {
			return super.getColumnClass(column);
		}
		Object value = getValueAt(0, column);
		return value == null ? super.getColumnClass(column) : value.getClass();
	}

	@Override
	public int getRowCount() {
		return manager.visibleRows.size();
	}

	public int size() {
		return rows.size();
	}

	public Object getCell(int row, int column) {
		return ((ArrayList) rows.get(row)).get(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return getCell(((Integer) manager.visibleRows.get(row)).intValue(), column);
	}

	public void refresh() {
		fireTableChanged(null);
	}
}
