/*
 * Table model that shows the Specification's field mappings as rows of source field, target field
 * and exclude flag, reading and writing each FieldMap in place. The row count follows the size of
 * the mapping list and is 0 when the specification has no mappings.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.specification.Specification;

import javax.swing.table.AbstractTableModel;

public class FieldMapTableModel extends AbstractTableModel {
	
	protected final String[] columnNames = {"Source Field","Target Field",
	    "Exclude"};
	
	protected Specification specification = null;
	
	final FieldMapPanel owner;
	
	public FieldMapTableModel(FieldMapPanel owner,final Specification spec) {
		super();
		
		this.owner = owner;
		
		specification = spec;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public int getRowCount() {
		if (specification.getFieldMappings() != null) return specification
		    .getFieldMappings().getSize();
		return 0;
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	/**
	 * A target field that throws reads as an empty string and a skip flag that throws reads as
	 * false, so one bad row does not stop the table from drawing; columns past 2 show empty.
	 */
	public Object getValueAt(int rowIndex,int columnIndex) {
		FieldMap fieldmap = specification.getFieldMappings()
		    .getFieldMapFieldAtIndex(rowIndex);
		if (columnIndex == 0) {
			return fieldmap.getSourceField();
		} else if (columnIndex == 1) {
			try {
		    return fieldmap.getTargetField();
		  } catch (Exception e) {
		  	e.printStackTrace();
		  	return "";
		  }
		} else if (columnIndex == 2) {
			try {
		    return fieldmap.getSkip();
		  } catch (Exception e) {
		  	return Boolean.FALSE;
		  }
		}
		return "";
	}
	
	public boolean isCellEditable(int row,int column) {
		if (column != 0) // Only the source field is read-only
			return true;
		return false;
	}
	
	public Class getColumnClass(int column) {
		if (column == 2) return Boolean.class;
		return String.class;
	}
	
	/**
	 * Only columns 1 and 2 are stored: column 1 takes the value's toString and column 2 expects a
	 * Boolean. Column 0 edits are ignored, matching isCellEditable.
	 */
	public void setValueAt(Object value,int rowIndex,int columnIndex) {
		if (columnIndex == 1) {
			specification.getFieldMappings().getFieldMapFieldAtIndex(rowIndex)
			    .setTargetField(value.toString());
		} else if (columnIndex == 2) {
			specification.getFieldMappings().getFieldMapFieldAtIndex(rowIndex)
			    .setSkip((Boolean)value);
		}
	}
}
