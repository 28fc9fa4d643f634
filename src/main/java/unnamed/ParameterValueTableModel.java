/*
 * Table model for the procedure dialog, one row per routine parameter. Columns 0 to 3 are read
 * from the RoutineParameter on each call. Column 4 comes from a separate list with one string per
 * row, starting as empty strings.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ParameterValueTableModel extends AbstractTableModel {
	final ExecuteProcedureDialog owner;

	final String columnNames[] = { "In/Out", "Parameter name",
			"Data type", "Remarks", "Value" };

	ArrayList rows = null;

	ArrayList values = null;

	public ParameterValueTableModel(ExecuteProcedureDialog owner) {
		super();
		this.owner = owner;
		// rows is what getParameters returns, so the parameters must already be loaded when the
		// model is built.
		rows = owner.procedure.getParameters();
		values = new ArrayList(rows.size());

		for (int i = 0; i < rows.size(); i++) {
			values.add("");
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public String[] getColumnNames() {
		return columnNames;
	}
	
	public int indexOfColumn(String key){
		for(int i = 0;i < columnNames.length;i++)
			if(columnNames[i].equals(key))return i;
		return -1;
	}


	/**
	 * Column 1 yields the parameter object itself rather than a string; column 4 falls through to
	 * the values list.
	 */
	public Object getValueAt(int row, int column) {

		RoutineParameter p = (RoutineParameter) rows.get(row);

		String key = getColumnName(column);
		if ("In/Out".equals(key))
			return RoutineDescription.getParameterTypeName(p.getMode());
		else if ("Parameter name".equals(key))
			return rows.get(row);
		else if ("Data type".equals(key))
			return p.getDataType();
		else if ("Remarks".equals(key))
			return p.getDefaultValue();
		else
			return values.get(row);
	}

	@Override
	public boolean isCellEditable(int row, int column){
		if("Value".equals(getColumnName(column))){
			RoutineParameter p = (RoutineParameter) rows.get(row);
			// only IN (0) and INOUT (2) parameters take input values
			if(p.getMode() == 0
					|| p.getMode() == 2)
				return true;
		}
		return false;
	}

	/**
	 * The column argument is ignored: every call stores the value's text, or null, in the values
	 * list and fires a full data change.
	 */
	public void setValueAt(Object value, int row, int column) {

		if(value == null)
			values.set(row, (String)value);
		else
			values.set(row, value.toString());
		fireTableDataChanged();
	}

	public void clearValues() {
		int col = indexOfColumn("Value");
		for(int i = 0;i < getRowCount();i++)
			setValueAt("", i, col);
	}

}
