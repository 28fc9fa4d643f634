package com.evtenia.surveyor.exportImport.exporting;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.sql.SQLException;

/**
 * A source of rows for an export. Subclasses supply the column metadata, record data and
 * per-column formatting hints that the exporter uses alongside specs.
 */
public abstract class ExportInput {
	
	/**
	 * Null when the no-arg constructor is used, until a subclass sets it.
	 */
	protected ExportSpecification specs = null;
	
	public ExportInput(){}

	public ExportInput(ExportSpecification specs){
		this.specs = specs;
	}
	
	public ExportSpecification getSpecs() {
		return specs;
	}
	public StringBuffer getStringBuffer() {
		// Returns a new empty buffer on every call, so nothing is shared between callers.
		return new StringBuffer();
	}

	//-------------------------------- abstract input methods ----------------------------------------------
	public abstract int getColumnCount();
	public abstract String getColumnName(int column);
	public abstract String getColumnDescription(int column);
	public abstract String getColumnHeadingForExport(int column);
	public abstract boolean areThereMoreRecords();
	public abstract void readNextRecord() throws SQLException;
	public abstract Object getFieldData(int column);
	public abstract int getFixedWidthFieldLength(int column);
	/**
	 * tells the caller whether or not the field is a character type
	 * @param column
	 * @return true if the field is a character field
	 */
	public abstract boolean isCharacterField(int column);
	public abstract boolean isFieldHidden(int column);
	/**
	 * Tells the caller whether or not there is a need to modify this
	 * field's data using DateFormat.
	 * @param column
	 * @return true if date formatting is needed
	 */
	public abstract boolean useDateFormatting(int column);
	/**
	 * Tells the caller whether or not there is a need to modify this
	 * field's data using TimeFormat.
	 * @param column
	 * @return true if time formatting is needed
	 */
	public abstract boolean useTimeFormatting(int column);
	
	/**
	 * this will be handled differently by different types of imports
	 */
	public abstract void close() throws SQLException;
	
	public abstract String getDataTypeName(int column);
	
	// raw field data, e.g. for blob/clob fields
	public abstract Object getFieldDataBytes(int column) throws SQLException;
	/**
	 *  returns true if the field has decimal places on right
	 */
	public abstract boolean hasDecimalPlaces(int column);
}
