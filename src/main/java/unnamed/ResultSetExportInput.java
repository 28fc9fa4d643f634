/*
 * Adapts a JDBC ResultSet to the ExportInput interface. The constructor copies per-column metadata
 * into parallel arrays indexed from zero, while every JDBC call uses column+1. It also estimates a
 * record width, which sizes the string buffer for delimited output. A reader advances with
 * readNextRecord and checks areThereMoreRecords. It then reads values with getFieldData, calling
 * lastValueWasNull straight after a read to detect a SQL null.
 */
package unnamed;

import com.ibm.as400.access.AS400Text;
import com.evtenia.surveyor.exportImport.exporting.ColumnHeadingType;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultSetExportInput extends ExportInput {

	private ResultSet				resultSet			= null;
	private int						columnCount			= 0;
	private int						recordWidth			= 0;
	private int 					columnTypes[];
	private String					dataTypeNames[];

	private String					columnNames[], columnLabels[];
	private boolean					characterColumns[], decimalColumns[];
	private boolean					hasMoreRecords		= true;
	private String					sqlText				= "";
	private boolean					firstRecord			= true;
	private boolean 				closeResultSet		= true;
	// whether the header has already been written
	private boolean                 headerWritten       = false;

	/** Creates a new instance of ResultSetExportInput */
	public ResultSetExportInput(ExportSpecification specs, ResultSet rs, String sql) throws SQLException {
		super(specs);
		resultSet = rs;
		sqlText   = sql;
		loadColumnMetadata();
	}


	private void loadColumnMetadata() throws SQLException {
		ResultSetMetaData rsMetaData = resultSet.getMetaData();
		setColumnCount(rsMetaData.getColumnCount());
		columnTypes     = new int     [getColumnCount()];
		columnNames     = new String  [getColumnCount()];
		characterColumns = new boolean[getColumnCount()];
		columnLabels    = new String  [getColumnCount()];
		dataTypeNames   = new String  [getColumnCount()];
		decimalColumns  = new boolean [getColumnCount()];

		recordWidth = 0 ;
		// Fixed-width mappings are regenerated from the result set metadata whenever the spec
		// always uses field lengths or has no mappings yet. This has to happen before the column
		// loop, because the fixed-width branch of the width estimate reads those mappings by
		// column index.
		if(specs.getFixedWidthExportDetails() != null){
			if(specs.getFixedWidthExportDetails().isFixedWidthAlwaysUseFieldLen() || specs.getFixedWidthExportDetails().getFixedWidthFieldMappings().isEmpty()){
				ExportSpecificationFiles.applyFixedWidthMappings(specs, resultSet.getMetaData());
			}
		}

		for(int i = 0; i<getColumnCount(); i++) {
			columnTypes[i]    = rsMetaData.getColumnType(i+1);
			int scale = rsMetaData.getScale(i+1);
			columnNames[i]    = rsMetaData.getColumnName(i+1);
			columnLabels[i]   = rsMetaData.getColumnLabel(i+1);
			dataTypeNames[i]  = rsMetaData.getColumnTypeName(i+1);
			// Fixed width adds each mapped field length and then 2 at the end. Other formats add
			// each column's display size plus 3, and then 1 at the end. For example, delimited
			// columns of display size 10 and 5 give 13 + 8 + 1 = 22. The total is capped at 4096.
			if(specs.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH){
				recordWidth += getFixedWidthFieldLength(i);
			}
			else {
				recordWidth  += rsMetaData.getColumnDisplaySize(i+1) + 3;
			}

			if (SqlTypeUtil.isTextType(columnTypes[i])) {
				characterColumns[i] = true;
			}
			else {
				characterColumns[i] = false;
			}
			
			// A positive scale marks the column as having decimal places. A scale of 0 or below
			// does not.
			if(scale > 0){
				decimalColumns[i] = true;
			}
			else {
				decimalColumns[i] = false;
			}
		}	
		splitColumnLabels();
		if(specs.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH){
			recordWidth += 2;
		}
		else {
			recordWidth ++;
		}
		recordWidth = recordWidth > 4096 ? 4096 : recordWidth;
	}

	
	/*
	 * Split the labels of columns that are 40 or 60 in length.
	 */
	private void splitColumnLabels() {
		String label;
		try {
			for (int i = 0; i < columnLabels.length; i++) {
				label = columnLabels[i];				
				// Each 20-character slice is trimmed of trailing spaces and the slices are joined
				// by single spaces. A 40-character label made of the padded halves Customer and
				// Number therefore becomes Customer Number.
				if(label.length() == 40 || label.length() == 60){		
					String newLabel;
					if(label.length() == 40){
						newLabel = SurveyorUtilities.trimTrailingSpaces(label.substring(0, 20)) + " " 
										+ SurveyorUtilities.trimTrailingSpaces(label.substring(20));
					}
					else {
						newLabel = SurveyorUtilities.trimTrailingSpaces(label.substring(0, 20)) 
										+ " " + SurveyorUtilities.trimTrailingSpaces(label.substring(20, 40)) 
										+ " " + SurveyorUtilities.trimTrailingSpaces(label.substring(40));
					}					
					columnLabels[i] = newLabel;					
				}					
			}
		}
		catch(Exception e){
			// Any exception, such as one from a null label, ends the loop and leaves that label
			// and all later labels unsplit.
			e.printStackTrace();
		}
		
	}


	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Sizes the buffer from the estimated record width.
	 */
	public StringBuffer getStringBuffer(){
		if(specs.getFileFormat() == ImportExportFileFormat.DELIMITED){
			// A negative width falls back to 1024 characters. Formats other than delimited use the
			// inherited buffer.
			if(recordWidth < 0) recordWidth = 1024;
			return new StringBuffer(recordWidth);
		}
		return super.getStringBuffer();
	}

	private void setColumnCount(int i) {
		columnCount = i;
	}


	public String[] getColumnNames() {
		return columnNames;
	}

	public String getColumnName(int i) {
		return columnNames[i];
	}

	public String getColumnDescription(int i){
		return columnLabels[i];
	}

	public void    setColumnLabels(String[] labels){
		columnLabels = labels;
	}


	/**
	 * ColumnHeadings returns the label, split as above. ColumnNames and any other heading type
	 * return the column name.
	 */
	public String getColumnHeadingForExport(int column){
		if(specs.getColumnHeadingType() == ColumnHeadingType.ColumnNames)
			return getColumnName(column);
		else if(specs.getColumnHeadingType() == ColumnHeadingType.ColumnHeadings)
			return getColumnDescription(column);
		else return getColumnName(column);
	}


	public int getFixedWidthFieldLength(int column) {
		return specs.getFixedWidthExportDetails().getFixedWidthFieldMappings().getFieldLengthAtIndex(column);
	}

	public boolean areThereMoreRecords() {
		return hasMoreRecords;
	}

	public boolean isCharacterField(int column) {
		return characterColumns[column];
	}


	public boolean isFieldHidden(int column)
	{
		return false;
	}


	public boolean useDateFormatting(int column)
	{
		return getColumnType(column) == Types.DATE;
	}

	public boolean hasDecimalPlaces(int column)
	{
		return decimalColumns[column];
	}

	public boolean useTimeFormatting(int column)
	{
		return getColumnType(column) == Types.TIME;
	}

	public String getSqlText() {
		return sqlText;
	}

	public int getColumnType(int column){
		return columnTypes[column];
	}

	public String getDataTypeName(int column){
		return dataTypeNames[column];
	}

	public void readNextRecord() throws SQLException {
		// for SQL results the first record is read by absolute position
		if (firstRecord && "SQL Results".equals(specs.getDataTransferExportFunction())) {
			// absolute(1) moves to the first row wherever the cursor currently is, which needs a
			// scrollable result set. Every later call, and every call for any other export
			// function, uses next().
			hasMoreRecords = resultSet.absolute(1);
		}
		else {	
			hasMoreRecords = resultSet.next();		
		}
		firstRecord = false;
	}

	/**
	 * wasNull refers to the value read last from the result set. The answer is meaningful only
	 * right after getFieldData or getFieldDataBytes for the column in question.
	 */
	public boolean lastValueWasNull() throws SQLException{
		return resultSet.wasNull();
	}

	public boolean getCloseResultSet() {
		return closeResultSet;
	}

	public void setCloseResultSet(boolean closeResultSet) {
		this.closeResultSet = closeResultSet;
	}

	public Object getFieldData(int column)
	{
		// Any failure, a checked SQLException included, is rethrown unchanged through rethrow
		// rather than wrapped, even though the method declares no exceptions.
		try{
		    Object rc = null;

			// BINARY columns are read as raw bytes and turned into text with an AS400Text of the
			// same byte length. A null byte array leaves the result null.
			if (getColumnType(column) == Types.BINARY){
				byte[] b = resultSet.getBytes(column+1);
				if ( b != null ) {
					AS400Text convAsText = new AS400Text(b.length) ;
					rc = convAsText.toObject(b);

				}
			}
			else {
				rc = resultSet.getObject(column+1);
			}
			return rc;

		}catch(Throwable e){throw rethrow(e);}
	}
	
	public Object getFieldDataBytes(int column) throws SQLException {
		return resultSet.getBytes(column+1);
	}


	/**
	 * The result set stays open after setCloseResultSet(false), which leaves a caller that shares
	 * it in charge of closing it.
	 */
	public void close() throws SQLException {
		if(getCloseResultSet()){ 
			resultSet.close();
		}
	}


	/**
	 * @return Returns the headerWritten.
	 */
	public boolean isHeaderWritten() {
		return headerWritten;
	}

	/**
	 * @param headerWritten The headerWritten to set.
	 */
	public void setHeaderWritten(boolean headerWritten) {
		this.headerWritten = headerWritten;
	}

	// rethrows the original throwable unchanged, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so nothing is checked and the original throwable
		// propagates. The RuntimeException return type only lets callers write throw rethrow(e);
		// the method never returns normally.
		throw (T) thrown;
	}

}
