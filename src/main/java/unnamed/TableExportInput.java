/*
 * Adapts the rows of a Swing JTable to ExportInput, taking either all rows or only the selected
 * ones. The constructor marks columns of zero or negative width as hidden and builds the list of
 * row indexes to export. Every value is treated as character data and is read straight from the
 * table at the current row.
 */
package unnamed;

import com.ibm.as400.access.AS400Text;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.FontMetrics;

import javax.swing.JTable;

public class TableExportInput extends ExportInput {

	private JTable			table			= null;
	private boolean         hiddenColumns[];
	private int				columnCount		= 0;
	private int				currentRow      = -1;
	private int             selectedRowIndexes[];
	private boolean         selectedRowsOnly = false;
	
	/** Creates a new instance of TableExportInput */
	public TableExportInput( ExportSpecification specs, JTable table, boolean selectedRowsOnly) {
		super(specs);
		this.table = table;
		this.selectedRowsOnly = selectedRowsOnly;
		initTableState();
	}


	private void initTableState() {
		columnCount = table.getColumnCount();
		hiddenColumns     = new boolean[getColumnCount()];
		for(int i = 0; i<getColumnCount(); ++i){
			int width = table.getColumnModel().getColumn(i).getWidth();
			if(width <= 0)
				hiddenColumns[i] = true;
			else
				hiddenColumns[i] = false;
		}
		
		int numRows = table.getRowCount();
		if ( isSelectedRowsOnly() ) {
			selectedRowIndexes = table.getSelectedRows();
		}
		else {
			// When all rows are exported the index list is simply 0 to rowCount minus one, so
			// getFieldData can always go through selectedRowIndexes.
			selectedRowIndexes = new int[numRows];
			for ( int i=0; i<selectedRowIndexes.length; i++ ) {
				selectedRowIndexes[i] = i;
			}
		}
	
	}


	public int getColumnCount() {
		return columnCount;
	}

	public String getColumnName(int i) {
		String name = table.getColumnName(i);
		return SurveyorUtilities.trimTrailingSpaces(name);
	}

	public String getColumnDescription(int i){
		return null;
	}

	public String getColumnHeadingForExport(int column){
		return getColumnName(column);
	}

	public boolean areThereMoreRecords() {
		// currentRow starts at -1, so this returns true before the first read, even for an empty
		// table. readNextRecord must therefore come before the check. With three rows, reads move
		// currentRow to 0, 1, 2 and then 3, where the check returns false.
		return currentRow < selectedRowIndexes.length;
	}

	public void readNextRecord() {
		currentRow++;
	}

	public Object getFieldData(int column) {
		// The row comes from the index list at currentRow. The column is passed straight to the
		// table.
		return table.getValueAt(selectedRowIndexes[currentRow], column);
	}


	public int getFixedWidthFieldLength(int column){
		return specs.getFixedWidthExportDetails().getFixedWidthFieldMappings().getFieldLengthAtIndex(column);
	}
	
	public void setSpecification(ExportSpecification specs){
		this.specs = specs;
	}
	
	/**
	 * Appends one fixed-width mapping per column, whose length is the pixel width of the column
	 * name in the header font as measured by FontMetrics.stringWidth. Any exception is printed and
	 * ends the loop.
	 */
	public void addFixedWidthMappings() {
		try {
			int fieldLength = 1024;
			FontMetrics metrics = table.getFontMetrics(table.getTableHeader().getFont());
			FixedWidthFieldMap map = null;
			
			for (int i = 0; i < getColumnCount(); i++) {
				String columnName = getColumnName(i);
				fieldLength = metrics.stringWidth(columnName);
				map = new FixedWidthFieldMap(columnName, fieldLength);
				specs.getFixedWidthExportDetails().getFixedWidthFieldMappings().addMap(map);
			}			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean isCharacterField(int column) {
		return true;
	}

	public boolean isFieldHidden(int column)
	{
		return hiddenColumns[column];
	}

	public boolean useDateFormatting(int column)
	{
		return false;
	}

	public boolean hasDecimalPlaces(int column)
	{
		return false;
	}

	public boolean useTimeFormatting(int column)
	{
		return false;
	}

	public void close()
	{

	}
	
	public String getDataTypeName(int column){
		return "";
	}
	
	public Object getFieldDataBytes(int column){
		Object data = getFieldData(column);
		if (data == null)
			return null;
		// Encodes the value's toString text with an AS400Text sized to its character count. A null
		// cell returns null.
		AS400Text text = new AS400Text(data.toString().length());
		return text.toBytes(data);
	}


	/**
	 * @return Returns the selectedRowsOnly.
	 */
	public boolean isSelectedRowsOnly() {
		return selectedRowsOnly;
	}

}
