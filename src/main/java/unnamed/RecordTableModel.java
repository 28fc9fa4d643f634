package unnamed;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A table model for the FileEditorPanel table.
 */

class RecordTableModel extends AbstractTableModel {
    ArrayList rows = new ArrayList();
	int[] columnWidths;
    final FileEditorPanel owner;

    /**
     * The owner supplies the view mode, column map, headers and file access. This model holds only
     * the loaded rows and computed widths.
     */
    RecordTableModel(FileEditorPanel owner) {
        super();
        this.owner = owner;
    }

    /**
     * A cell is not editable when the row offset is zero, when it is in the first column
     * outside the table view, or when the owner reports it as protected.
     * @return  true if the cell can be edited, false if not
     * @param   rowIndex    row index of the cell
     * @param   columnIndex column index of the cell
     */
	
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // A row offset of zero makes every cell read-only, whatever the view mode.
        if (owner.rowOffset == 0) return false;
        if (owner.viewMode != 1)
            if (columnIndex == 0)
                return false;
        if (owner.isCellProtected(rowIndex, columnIndex)) return false;
        return true;
    }

    /**
     * @return The field class for the column.  Column zero and column one share the first class.
     * @param column index of the column
     */

    @Override
    public Class getColumnClass(int column) {
         // Columns 0 and 1 both use fieldClasses[0], and column n > 1 uses fieldClasses[n-1]; for
         // example, column 3 uses index 2. fieldClasses needs at least getColumnCount()-1 entries.
         if (column == 0)
            return owner.fieldClasses[column];
         else 
			 return owner.fieldClasses[column-1];
    }

    /** 
     * @return Number of data rows returned to date, less the hidden columns outside the table view.
     */
    @Override
    public int getRowCount() {
		// Outside mode 1 the view is transposed: each stored row is one field, and fields hidden
		// by the layout are not counted.
		if (owner.viewMode == 1)
        	return rows.size();
		else
			return rows.size() - owner.editorLayout.getNumberOfHiddenColumns();
    }
    
    /**
     * @return Number of records loaded.
     */
    public int getRecordCount() {
        return rows.size(); 
    }

    /**
     * @return Number of columns loaded.
     */

    @Override
    public int getColumnCount() { 
        return owner.activeHeaders.length;
    }

    /**
     * Returns the value through the column map without converting the row index.
     * @return Object contained in the row and column specified.
     * @param row row index.
     * @param column column index.
     */
	
	public Object valueAt(int row, int column) {
		// The row index goes straight into columnMap without getVisibleColumnAt, so hidden fields
		// can be reached here but not through getValueAt.
		ArrayList rowVector = (ArrayList)rows.get(owner.columnMap[row]);
		return rowVector.get(column);
	}
	
    @Override
    public Object getValueAt(int row, int column) {
		// Transposed modes map the table row to a field through the visible column and columnMap.
		// Mode 1 maps the table column instead.
		if (owner.viewMode != 1) {
			ArrayList rowVector = (ArrayList)rows.get(owner.columnMap[owner.getVisibleColumnAt(row)]);
            return rowVector.get(column);
		}
		ArrayList rowVector = (ArrayList)rows.get(row);
		return rowVector.get(owner.columnMap[column]);
    }

    /**
     * Finds and returns the RRN.  Some file types do not have an actual RRN field,
     * so this method can only legitimately be called if the RRN field is found.
     * @return value of the RRN field for the currently active record
     */
	
    public int findRrn() {
        // Returns 0 when no stored row contains the element "RRN". Element 1 of the matching row
        // must be an Integer, or the cast throws.
        Integer rrn = 0;
        for (int i=0; i < getRecordCount(); i++) {
            ArrayList rowVector = (ArrayList)rows.get(i);
            if (rowVector.contains("RRN")) {
                rrn = (Integer)rowVector.get(1);
                break;
            }
        }
        return rrn;
    }

    /**
     * Uses the same index mapping as getValueAt, so a stored value reads back from the cell it was
     * written to.
     */
    public void storeValue(Object value, int row, int column) {
        if (owner.viewMode == 1) {
			ArrayList rowVector = (ArrayList)rows.get(row);
            rowVector.set(owner.columnMap[column], value);
        } else {
			ArrayList rowVector = (ArrayList)rows.get(owner.columnMap[owner.getVisibleColumnAt(row)]);
			rowVector.set(column, value);
        }
    }
    
	/**
	 * Returns the descriptive name for the column in the table.
	 * 
	 * @param column index of the column
	 * @return string for the column header
	 */
	
    @Override
    public String getColumnName(int column) {
        if (owner.viewMode != 1)
            return owner.activeHeaders[column];
        else
        	return owner.activeHeaders[owner.columnMap[column]];
    }

    /** Causes the table to be redrawn. */
    public void refresh() {
        fireTableChanged(null);
    }

    /**
     * Loads a new page of rows.  If the page offset is zero, the current file position is
     * used.  If the page offset is anything else, the previous page is read.
     * @param pageOffset    zero for the current position, anything else for the previous page.
     */
	
    public void loadRows(int pageOffset) {
        // Stop editing, if necessary.
        if (owner.table.isEditing()) {
			// A pending edit is committed into the current rows before they are replaced.
			owner.table.commitEdit();
			owner.table.finishEditing();	
		}
        try {
            ArrayList rowVector = new ArrayList();

            if (owner.viewMode != 2) {
                // Use the saved rows, if any, instead of reading a new page.
                if (owner.filterColumns != null) {
                    // Saved rows are used once, then cleared, so the next call reads from the
                    // file.
                    rowVector = owner.filterColumns;
                    owner.filterColumns = null;
                } else {
                    if (pageOffset == 0) {
                        // Reset to end of file, if necessary.
                        if (owner.atEndOfFile) {
                            // Steps back one more record than the rows shown, so the next page
                            // ends on the last record. For example, with 20 rows shown in mode 1
                            // there are 21 readPrevious calls; other modes step back 2.
                            owner.as400File.positionCursorAfterLast();

                            // Step back over the rows shown, plus one.
							int skipCount = 0;
							if (owner.viewMode == 1)
								skipCount = owner.table.getRowCount() ;
							else
								skipCount = 1;
                            for (int i=0; i < skipCount+1; i++) owner.as400File.readPrevious();

                            owner.checkEndOfFile();
                        }
                        // Reads the next page of rows.
                        rowVector = owner.readNextPage();
                        // At start of file the current rows stay unchanged.
                        if (owner.atStartOfFile)
                            return;
                    }
                    else
                        rowVector = (ArrayList)owner.readPreviousPage();
                }
            }
            else
                rowVector = owner.getDefaultRowValues();

            if (rowVector == null && owner.viewMode != 2) return;
            // Modes 0 and 2 show only the first record, transposed into [header, value] pairs. For
            // example, headers {A,B} and record {1,2} become [[A,1],[B,2]]. An empty page leaves
            // the rows unchanged.
            if (owner.viewMode == 0 || owner.viewMode == 2) {
                if (rowVector.size() == 0) return;
                ArrayList newRowVector = new ArrayList();
                for (int i=0; i < owner.savedHeaders.length; i++) {
                    ArrayList fieldVector = new ArrayList();
                    fieldVector.add(owner.savedHeaders[i]);
                    fieldVector.add(((ArrayList)rowVector.get(0)).get(i));
                    newRowVector.add(fieldVector);
                }
                rowVector = newRowVector;
            }
            // Widths are computed only on the first load; setting modified afterwards keeps later
            // pages from resizing columns.
            if (!owner.modified) {
                // Calculate column widths for the smallest ideal column size.
				columnWidths = new int[owner.activeHeaders.length];
                for (int col = 0; col < owner.activeHeaders.length; col++)
                    columnWidths[col] = 0;
                int maxColumnWidth = 0;
                for (int row=0; row < rowVector.size(); row++)
                    for (int col=0; col < owner.activeHeaders.length; col++) {
	                    ArrayList innerRowVector = (ArrayList)rowVector.get(row);
    	                Object value = owner.viewMode == 1 ? 
      	                  innerRowVector.get(owner.columnMap[col]) : innerRowVector.get(col);
                        String stringValue = (value == null) ? "" : value.toString();
                        final int width = SwingUtilities.computeStringWidth(
                            owner.editorFontMetrics,stringValue);
                        // Each cell's width is capped at 500 pixels, and columnWidths keeps the
                        // widest per column.
                        maxColumnWidth = width > 500 ? 500 : width;
                        if (maxColumnWidth > columnWidths[col]) columnWidths[col] = maxColumnWidth;
                    }
                for (int col=0; col < owner.activeHeaders.length; col++) {
                    // Padding is 30 pixels when findKeyFieldIndex(col-1) finds an index, otherwise
                    // 20.
                    int extraIndex = owner.findKeyFieldIndex(col-1);
					final int extraWidth = extraIndex != -1 ? 30 : 20;
                    // In modes 0 and 2 column 1 fills the viewport less 4 pixels and column 0.
                    // Other columns get the larger of content and header width, plus padding; for
                    // example, content 80, header 60 and a key field give 110.
                    if (owner.viewMode != 0 && owner.viewMode != 2 ||
                        col != 1) {
                        if (columnWidths[col] > SwingUtilities.computeStringWidth(owner.secondaryFontMetrics,
                            owner.activeHeaders[col])) {
		                    owner.table.getColumnModel().getColumn(col).setWidth(columnWidths[col]+extraWidth);
		                    owner.table.getColumnModel().getColumn(col).setPreferredWidth(columnWidths[col]+extraWidth);
		                }
                        else {
                            owner.table.getColumnModel().getColumn(col).setWidth(
                                SwingUtilities.computeStringWidth(owner.secondaryFontMetrics,owner.activeHeaders[col])+extraWidth);
                            owner.table.getColumnModel().getColumn(col).setPreferredWidth(
                                SwingUtilities.computeStringWidth(owner.secondaryFontMetrics,owner.activeHeaders[col])+extraWidth);
                        }
                    }
                    else {
                        final int w = owner.scrollPane.getViewport().getWidth() - 4;
		                owner.table.getColumnModel().getColumn(col).setWidth(w-owner.table.getColumnModel().getColumn(0).getWidth());
		                owner.table.getColumnModel().getColumn(col).setPreferredWidth(w-owner.table.getColumnModel().getColumn(0).getWidth());
                    }
                }
                owner.table.setAutoCreateColumnsFromModel(false); // So don't reset widths on loadRows
                owner.modified = true;
            }

            rows = rowVector;
            // JTable treats a null event as a full structure change. Because automatic column
            // creation was turned off above, the set widths survive it.
            fireTableChanged(null);
        }
        catch (Exception e) {
            // Any failure is printed. When it happens before the assignment above, the previous
            // rows stay.
            e.printStackTrace();
        }
    }

}
