/*
 * Table model for the value prompt: one row per FieldInfoList entry under four fixed columns. The
 * Field column returns the FieldInformation object that FieldCellEditor inspects. Value reads and
 * writes through getName and setName. Operation returns getAlias only while the panel is active,
 * and null otherwise. Only the Value column can be edited.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ValuePromptTableModel
extends AbstractTableModel {
    final ValuePromptPanel valuePromptPanel;
    FieldInfoList fieldSource = null;
    String[] columnNames;

    public ValuePromptTableModel(ValuePromptPanel valuePromptPanel, FieldInfoList fieldInfoList) {
        this.valuePromptPanel = valuePromptPanel;
        this.fieldSource = fieldInfoList;
        String[] stringArray = new String[4];
        stringArray[0] = "Field";
        stringArray[1] = "Field Description";
        stringArray[2] = "Operation";
        stringArray[3] = "Value";
        this.columnNames = stringArray;
    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public int getRowCount() {
        return this.fieldSource.size();
    }

    /**
     * Columns are matched by name through indexOfColumn on each call, so the checks do not depend
     * on column positions.
     */
    public Object getValueAt(int row, int column) {
        if (column == this.indexOfColumn("Field")) {
            return this.fieldSource.getFieldInfo(row);
        }
        if (column == this.indexOfColumn("Value")) {
            return this.fieldSource.getName(row);
        }
        if (this.valuePromptPanel.active && column == this.indexOfColumn("Operation")) {
            return this.fieldSource.getAlias(row);
        }
        if (column == this.indexOfColumn("Field Description")) {
            return this.fieldSource.getDescription(row);
        }
        return null;
    }

    /**
     * Writes to any column other than Value are ignored.
     */
    public void setValueAt(Object value, int row, int column) {
        if (column == this.indexOfColumn("Value")) {
            this.fieldSource.setName(row, value.toString());
        }
    }

    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    public FieldInfoList getFieldSource() {
        return this.fieldSource;
    }

    /**
     * Linear search by exact name. An unknown name returns -1, which never equals a real column
     * index.
     */
    public int indexOfColumn(String name) {
        for (int i = 0; i < this.columnNames.length; ++i) {
            if (!this.columnNames[i].equals(name)) continue;
            return i;
        }
        return -1;
    }

    public boolean isCellEditable(int row, int column) {
        if ("Value".equals(this.getColumnName(column))) {
            return true;
        }
        return false;
    }
}
