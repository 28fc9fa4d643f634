/*
 * Table model that lays files out as a grid filled column by column under a fixed row count, so
 * the table grows sideways. setFiles derives the column count from the current row count, so that
 * count must be set first.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;

import javax.swing.table.AbstractTableModel;

class IfsFileTableModel extends AbstractTableModel {

    protected IFSFile files[] = null;
    protected int columnCount = 0;
    /**
     * Kept positive, since setRowCount ignores zero or less, so setFiles never divides by zero.
     */
    protected int rowCount = 0;

    final IfsFileChooserDialog owner;

    public IfsFileTableModel(IfsFileChooserDialog owner) {
        this(owner, new IFSFile[0]);
    }

    public IfsFileTableModel(IfsFileChooserDialog owner, IFSFile[] files) {
        this(owner, files, 7);
    }

    public IfsFileTableModel(IfsFileChooserDialog owner, IFSFile[] files, int rowCount) {
        this.owner = owner;
        setRowCount(rowCount);
        columnCount = 1;
        setFiles(files);
    }

    public void setRowCount(int rowCount) {
        if (rowCount > 0) {
            this.rowCount = rowCount;
            fireTableStructureChanged();
        }
    }

    public void setFiles(IFSFile[] files) {
        if (files != null) {
            this.files = files;
            // Ceiling division: 45 files over 20 rows gives 3 columns, 40 gives 2, and none gives
            // 0.
            columnCount = (files.length % rowCount == 0) ? files.length / rowCount : files.length / rowCount + 1;
            fireTableStructureChanged();
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // files are laid out column by column
            int index = columnIndex * rowCount + rowIndex;
            return files[index];
        }
        catch (Exception exc) {
            // Past the last file, such as row 5 of column 2 with 45 files and 20 rows (index 45),
            // the cell is null.
            return null;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return IFSFile.class;
    }
}
