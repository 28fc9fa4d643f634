/*
 * Exposes the editor's table rows and column names as a Swing table model, reporting zero rows and
 * columns while that table is null. Each row is an Object[]; char[] cells are returned as Strings,
 * and only column 0 is read-only.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ObjectTableModel extends AbstractTableModel {
    final AuthorityEditor dialog;
    ObjectTableModel(AuthorityEditor editor) {
        super();
        this.dialog = editor;
    }

    public int getRowCount() {
        return dialog.table == null ? 0 : dialog.table.getRows().length;
    }

    public int getColumnCount() {
        return dialog.table == null ? 0 : dialog.table.getColumnNames().length;
    }

    public Object getValueAt(int row, int column) {
        Object value = null;
        Object[] rowData;
        try {
            rowData = (Object[]) dialog.table.getRows()[row];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return "";
        }

        if(rowData[column] instanceof char[])
            return new String((char[]) rowData[column]);

        value = rowData[column];
        return value;
    }

    public void setValueAt(Object value, int row, int column) {
        Object[] rowData = (Object[]) dialog.table.getRows()[row];
        rowData[column] = value;
    }

    public String getColumnName(int column) {
        return dialog.table == null ? "" : dialog.table.getColumnNames()[column];
    }

    public Class getColumnClass(int column) {
        // The column class comes from row 0; with no rows that lookup hits the catch above and
        // returns String.
        Object value = this.getValueAt(0, column);
        return value != null ? value.getClass() : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column > 0;
    }
}
