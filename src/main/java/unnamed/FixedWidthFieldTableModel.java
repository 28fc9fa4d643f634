/*
 * Table model listing the fixed-width field mappings of a specification as field name and field
 * length. Only the length is editable, and only while lengthEditable is true. The mappings come
 * from the export details for an ExportSpecification and from the import details otherwise, and
 * are looked up afresh on every call.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.Specification;

import javax.swing.table.AbstractTableModel;

public class FixedWidthFieldTableModel extends AbstractTableModel {

	private final String[] columnNames = {"Field name","Field length"};
	private Specification specification = null;
	private boolean lengthEditable = true;
	
	public FixedWidthFieldTableModel(final Specification spec) {
		specification = spec;
	}

	@Override
	public int getRowCount() {
		return getFixedWidthMappings().getSize();
  }
	
	private FixedWidthFieldMappings getFixedWidthMappings() {
		
		FixedWidthFieldMappings fwfm = null;
		if (specification instanceof ExportSpecification) {
			fwfm = ((ExportSpecification)specification).getFixedWidthExportDetails().getFixedWidthFieldMappings();
		} else {
			// Any specification that is not an ExportSpecification is cast to ImportSpecification,
			// so any other subclass throws ClassCastException here.
			fwfm = ((ImportSpecification)specification).getFixedWidthImportDetails().getFixedWidthFieldMappings();
		}
		
		return fwfm;
		
	}
  
  public int getColumnCount() {
  	return columnNames.length;
  }
  
  public String getColumnName(int column) { 
          return columnNames[column]; 
  }
  
  public Object getValueAt(int row, int column) {
  	Object value = "";
  	
  	if (column == 0) {
  		value = getFixedWidthMappings().getFieldNameAtIndex(row);
  	} else if (column == 1) {
  		value = getFixedWidthMappings().getFieldLengthAtIndex(row);
  	}
  	
  	return value;
  }
  
  /**
   * Every edit is stored as a length without checking the column, since isCellEditable allows only
   * column 1. The text is trimmed first, so " 12 " stores 12, while "12a" fails to parse and the
   * old length stays.
   */
  public void setValueAt(Object value, int row, int column) {
  	try {
  		Integer length = new Integer(value.toString().trim());
  		getFixedWidthMappings().setFieldLengthAtIndex(length,row);
  		fireTableDataChanged();
  	} catch (NumberFormatException e) {
  		// Do nothing
  	}
  }
  
  public boolean isCellEditable(int row, int column) {
  	if (column == 1 && getLengthEditable()) {
  		return true;
  	}
  	
  	return false;
  }
  
  public Class getColumnClass(int column) {
  	Class clazz = null;
  		  	
  	if (column == 0) {
  		clazz = String.class;
  	} else if (column == 1) {
  		// Declaring Integer lets JTable use its number renderer and editor for lengths.
  		clazz = Integer.class;
  	} else {
  		clazz = super.getColumnClass(column);
  	}
  	
  	return clazz;
  }

	public boolean getLengthEditable() {
		return lengthEditable;
	}

	public void setLengthEditable(boolean lengthEditable) {
		this.lengthEditable = lengthEditable;
	}
}
