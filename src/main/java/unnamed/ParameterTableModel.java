package unnamed;

import com.evtenia.surveyor.sql.DBDataType;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** 
* Table model for the parameters of a routine.
*/
public class ParameterTableModel extends AbstractTableModel{
	
	/** 
	* Array with the TableModel header values.
    */	
	protected String [] columnNames = {"Drag","Parameter name","Data type","Length/Precision","Scale","In/Out","Remarks"};

	/**
	 * This is the routine's own list, not a copy, so edits here change the routine's parameters.
	 */
	protected ArrayList rows = null;
    
    /**
     * True for a BaseRoutine: new rows get the FUNCTION kind and In/Out is locked.
     */
    private boolean functionMode = false;
	
	public ParameterTableModel(SqlRoutine proc){
            
            if (proc instanceof Routine) {
		setRows (((Routine)proc).getParameters());
            } else if (proc instanceof BaseRoutine){
                functionMode=true;
		setRows (((BaseRoutine)proc).getParameters());
            }
	}
	
	/** 
	* Set the rows of the ParameterTable. If the list of parameters is
    * empty, it inserts an empty parameter in the table.
	*/
	public void setRows(ArrayList parameters){
            // An empty list gets one blank parameter added to the routine's list.
            this.rows = parameters;
            if (rows.size() == 0)
                    this.addRow();		
	}
	
	/** 
	* Creates and return a new RoutineParameter object depending on its parent
    * Routine object type.
	*/
	private RoutineParameter newRow(){
            if (functionMode)
               return new RoutineParameter(RoutineKind.FUNCTION);
            return new RoutineParameter();
	}
	
	/** 
	* Adds a new empty row in the ParameterTable
	*/
	public void addRow(){
		RoutineParameter newParm = newRow();
		rows.add(newParm);
		
		fireTableDataChanged();
	}
	
	/** 
	* Returns the number of rows, adding an empty row if there are none.
	*/
	@Override
	public int getRowCount(){
			
		// Reading the count can add a row and fire a change event, so the count is never zero.
		if (rows.size() == 0)
			addRow();
		
		return rows.size();
	}
	
	/** 
	* Returns the column header values of the table.
	*/
	public String[] getColumnNames(){
		return columnNames;		
	}
	
	/** 
	* Returns the number of columns of the Parameter table.
	*/
	@Override
	public int getColumnCount(){
		return columnNames.length;
	}
	
	/** 
	* Returns a column name given its index.
	*/
	@Override
	public String getColumnName(int col){
	
		return columnNames[col];
	}
	
	/** 
	* Returns the index of a column, given its name.
	*/
	public int indexOfColumn(String name){
		for (int i =0; i< columnNames.length; i++)
			if (columnNames[i].equals(name)) return i;
		
		return -1;		
	}
	
	/** 
	* Returns the DBDataType of the given row.
	*/
	public DBDataType getDataType(int row){
		return (DBDataType) getValueAt(row,indexOfColumn("Data type"));
	}
	
	/** 
	* Returns the value of a given cell.
	*/
	@Override
	public Object getValueAt(int row, int col){
	
		RoutineParameter parm = (RoutineParameter) rows.get(row);
		
		// Every cell is dispatched by header text. Renaming an entry in columnNames requires
		// changing the matching strings here and below.
		String colId = getColumnName(col);
		
		if ("Drag".equals(colId))
			return "";
		else if ("Parameter name".equals(colId))
			return parm.getName();
		else if ("Data type".equals(colId))
			return parm.getDataType();
		else if ("Length/Precision".equals(colId))
			return parm.getDataType().getPrecision();
		else if ("Scale".equals(colId))
			return parm.getDataType().getScale();
		else if ("In/Out".equals(colId))
			return Routine.getParameterTypeName(parm.getMode());
		else if ("Remarks".equals(colId))
			return parm.getDefaultValue();
		
		return null;
	}
	
	/** 
	* Returns true if the cell at rowIndex and columnIndex is editable. Otherwise, false.
	*/
	@Override
	public boolean isCellEditable(int row, int col){
	
		String colId = getColumnName(col);
		
		if ("Drag".equals(colId))
			return false;
		if ("Length/Precision".equals(colId))
			return DBDataType.isLengthEditableForDBDataType(getDataType(row));
       	if ("Scale".equals(colId))
			return DBDataType.isScaleEditableForDBDataType(getDataType(row));
        if ("In/Out".equals(colId) && functionMode)
            return false;
		return true;
	}	
	
	/** 
	* Sets an object value at a given cell.
	*/
	@Override
	public void setValueAt(Object value, int row, int col){
	
		RoutineParameter parm = (RoutineParameter) rows.get(row);
		
		String colId = getColumnName(col);
		
		if ("Parameter name".equals(colId))
			parm.setName(value.toString());
		else if ("Data type".equals(colId)){
			DBDataType dbDataType = (DBDataType) value;
			
			parm.setSqlType(dbDataType.getDataType());
			parm.setTypeName(dbDataType.getTypeName());
			// A fixed-length type forces its maximum precision and minimum scale. Otherwise
			// precision is raised to 1 when it is at most 1 or not a number: 0 becomes 1, and 5 is
			// kept.
			if (!DBDataType.isLengthEditableForDBDataType(dbDataType)){	
				parm.setTypePrecision(dbDataType.getMaximumPrecision());
				parm.setTypeScale(dbDataType.getMinimumScale());
			}
			else {
                Object prec = getValueAt(row, indexOfColumn("Length/Precision"));
                if (prec != null && prec instanceof Number) {
                    if (((Number)prec).intValue() <= 1) {
				parm.setTypePrecision(1);
                        fireTableDataChanged();
                    }
                } else {
                    parm.setTypePrecision(1);
                    fireTableDataChanged();
                }
			}	
		}
		else if ("Length/Precision".equals(colId)) {
			try { parm.setTypePrecision(Integer.parseInt(value.toString())); } catch (NumberFormatException e) { /* keep previous value */ }
		}
		else if ("Scale".equals(colId)) {
			try { parm.setTypeScale(Integer.parseInt(value.toString())); } catch (NumberFormatException e) { /* keep previous value */ }
		}
		else if ("In/Out".equals(colId))
			parm.setMode(Routine.getParameterTypeIndex(value.toString()));
		else if ("Remarks".equals(colId))
			parm.setDefaultValue(value.toString());
		
		// Column 1 is the parameter name. A non-blank name typed in the last row appends a blank
		// row, so a trailing empty row is always there for entry.
		if (row == rows.size()-1 && col ==1 )
			if (value.toString().trim().length()>0)	
				addRow();
	}

	@Override
	public Class getColumnClass(int col) {
		String colId = this.getColumnName(col);
		
		if ("Data type".equals(colId))
			return DBDataType.class;
		

		return super.getColumnClass(col);
	}

    public void insertRow(int index) {
        // Index equal to size appends. Out-of-range indexes are ignored without notice.
        if (index < 0 || index > rows.size()) return;
        rows.add(index, newRow());
        fireTableDataChanged();
    }
    public void removeRow(int index) {
        if (index < 0 || index > rows.size()-1) return;
        rows.remove(index);
        fireTableDataChanged();
    }
    public void swapRows(int index1, int index2) {
        // Out-of-range indexes are ignored. Equal indexes leave the rows as they were but still
        // fire a change.
        if (index1 < 0 || index1 > rows.size()-1) return;
        if (index2 < 0 || index2 > rows.size()-1) return;
        RoutineParameter parm1 = (RoutineParameter)rows.get(index1);
        RoutineParameter parm2 = (RoutineParameter)rows.get(index2);
        rows.set(index2, parm1);
        rows.set(index1, parm2);
        fireTableDataChanged();
    }
	
}
