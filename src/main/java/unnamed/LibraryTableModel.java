/*
 * Table model without drag support over ObjectReferenceNew rows, showing each library's name and
 * description. getValueAt chooses the value by column name rather than index, so any other name
 * yields an empty string; every row must be an ObjectReferenceNew, or the casts throw
 * ClassCastException.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.util.ArrayList;

/**
 * Table model for library's with no drag capability 
 *
 */
class LibraryTableModel extends ListTableModel {

	final String[] libraryColumnNames = { "Library", "Description" };
	final LibraryListGroupManager owner; 
	
	public LibraryTableModel(LibraryListGroupManager owner) {
		this(owner, new ArrayList());
	}

	public LibraryTableModel(LibraryListGroupManager owner, ArrayList rws) {
		super(rws);
		this.owner = owner;
		columnNames = libraryColumnNames;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		ObjectReferenceNew orn = (ObjectReferenceNew) rows.get(rowIndex);
		String colName = getColumnName(columnIndex);

		if ("Library".equals(colName))
			return orn.getObjectName();
		if ("Description".equals(colName))
			return orn.getDescripton();
		return "";
	}

	public ObjectReferenceNew getObjectAt(int row) {
		return (ObjectReferenceNew) rows.get(row);
	}

	public void setObjects(ArrayList objects) {
		setRows(objects);
	}
}
