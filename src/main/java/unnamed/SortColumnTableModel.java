/*
 * Table model for an ordered list of sort columns, kept as two parallel lists in which index i of
 * columns and of sortOrders describe the same row. Column 0 shows the DBColumn and column 1 shows
 * Ascending or Descending; only column 1 is editable. Methods that add, remove or reorder rows
 * change both lists at the same index and then fire a data-changed event.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SortColumnTableModel extends AbstractTableModel {

	protected static final String[] columnNames = { "Column Name", "Sort Order" };

	protected ArrayList columns = null;
	protected ArrayList sortOrders = null;


	public SortColumnTableModel() {
		this(new ArrayList(), new ArrayList());
	}

	/**
	 * The lists are held by reference, so a caller that changes them outside this model must keep
	 * them aligned, and the table is not notified.
	 */
	public SortColumnTableModel(ArrayList columns, ArrayList sortOrders) {
		this.columns = columns;
		this.sortOrders = sortOrders;
	}


	public int getRowCount() {
		return columns.size();
	}


	public int getColumnCount() {
		return columnNames.length;
	}


	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex ];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			try {
				return columns.get(rowIndex);
			} catch (ArrayIndexOutOfBoundsException arrayException) {
				return new DBColumn();
			}
		}
		else
		if (columnIndex == 1) {
			try {
				// A stored order equal to "A" ignoring case shows as Ascending; anything else,
				// such as "D", shows as Descending.
				return (((String) sortOrders.get(rowIndex)).equalsIgnoreCase("A") ? "Ascending" : "Descending");
			} catch (ArrayIndexOutOfBoundsException arrayException) {
				return "Ascending";
			}
		}
		else {
			return "";
		}
	}


	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			// Only the first character is kept, so an edited "Descending" is stored as "D" and
			// read back as Descending. An empty string throws StringIndexOutOfBoundsException.
			sortOrders.set(rowIndex, aValue.toString().substring(0, 1));
		}
	}


	public void addColumn(DBColumn aDBColumn, String sortOrder) {
		columns.add(aDBColumn);
		sortOrders.add(sortOrder);
		fireTableDataChanged();
	}


	public DBColumn getColumn(int columnIndex) {
		return (DBColumn) columns.get(columnIndex);
	}


	public String getSortOrder(int columnIndex) {
		return (String) sortOrders.get(columnIndex);
	}


	/**
	 * Removes only the first column that matches by equals, together with its sort order. If
	 * nothing matches, nothing changes and no event fires.
	 */
	public void removeColumn(DBColumn aDBColumn) {
		for (int i = 0; i < columns.size(); i++) {
			if (((DBColumn) columns.get(i)).equals(aDBColumn)) {
				columns.remove(i);
				sortOrders.remove(i);
				fireTableDataChanged();
				break;
			}
		}
	}


	/**
	 * Returns false for row 0 or below. Otherwise the row moves one place up: moveUp(2) puts that
	 * row at index 1 and shifts the old row 1 to index 2.
	 */
	public boolean moveUp(int startRow) {
		if (startRow <= 0) {
			return false;
		}

		DBColumn columnToMove = (DBColumn) columns.get(startRow);
		String sortOrderToMove = (String) sortOrders.get(startRow);

		columns.remove(startRow);
		columns.add(startRow - 1, columnToMove);

		sortOrders.remove(startRow);
		sortOrders.add(startRow - 1, sortOrderToMove);

		fireTableDataChanged();
		return true;
	}


	public boolean moveDown(int startRow) {
		// Valid rows run from 0 to size minus 2. With three rows, moveDown(2) returns false
		// because the last row cannot move lower.
		if (startRow >= 0 && startRow < columns.size() - 1) {
			DBColumn columnToMove = (DBColumn) columns.get(startRow);
			String sortOrderToMove = (String) sortOrders.get(startRow);

			columns.remove(startRow);
			columns.add(startRow + 1, columnToMove);

			sortOrders.remove(startRow);
			sortOrders.add(startRow + 1, sortOrderToMove);

			fireTableDataChanged();
			return true;
		}
		else {
			return false;
		}
	}
	
	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			// Reporting DBColumn lets a JTable pick a renderer registered for that class.
			return DBColumn.class;
		} else {
			return String.class;		
		}
	}


}
