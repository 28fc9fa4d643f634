/*
 * Table model whose rows are ObjectReferenceNew library references, shown under Drag, Library and
 * Description columns. getValueAt picks each cell's text by comparing the column's name, not its
 * index, so the Drag column always shows an empty string. Rows are added, searched, cleared and
 * replaced through the row list inherited from SwappableTableModel.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.util.ArrayList;

/**
 * Table model for library's with drag capability 
 * 
 */
class DraggableLibraryTableModel extends SwappableTableModel {

	/**
	 * getValueAt compares names from getColumnName against these exact strings, so renaming one
	 * here empties that column.
	 */
	final String[] libraryColumnNames = { "Drag", "Library", "Description" };
	final LibraryListGroupManager owner;
	
	public DraggableLibraryTableModel(LibraryListGroupManager owner) {
		this(owner, new ArrayList());
	}

	public DraggableLibraryTableModel(LibraryListGroupManager owner, ArrayList rws) {
		super(rws);
		this.owner = owner;
		columnNames = libraryColumnNames;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// Every row must be an ObjectReferenceNew, or this cast throws ClassCastException.
		ObjectReferenceNew orn = (ObjectReferenceNew) rows.get(rowIndex);
		String colName = getColumnName(columnIndex);

		if ("Library".equals(colName))
			return orn.getObjectName();
		if ("Description".equals(colName))
			return orn.getDescripton();
		// Reached for the Drag column and any unmatched column name.
		return "";
	}

	public void addObject(ObjectReferenceNew orn) {
		getRows().add(orn);
	}

	public boolean containsObject(ObjectReferenceNew orn) {
		return getRows().contains(orn);
	}

	public ObjectReferenceNew getObjectAt(int row) {
		return (ObjectReferenceNew) rows.get(row);
	}

	public void clearObjects() {
		rows.clear();
	}

	/** The libraries of the group, in table order. */
	public ArrayList getObjects() {
		return getRows();
	}


	/** Replaces the libraries of the group; see setRows. */
	public void setObjects(ArrayList objects) {
		setRows(objects);
	}
}
