package unnamed;

import com.ibm.as400.access.IFSJavaFile;
import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.eventusermodel.HSSFUserException;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * The RowImporter is used by xls and xlsx file formats.
 */
class RowImporter implements RowConsumer
{
	/**
	 * recordCount counts every row delivered, header and skipped rows included; skippedCount
	 * counts rows passed over before importing begins. run reports recordCount - skippedCount as
	 * the total.
	 */
	int startCount = 0;
	int importedCount = 0;
	int recordCount = 0;
	int skippedCount = 0;
	/**
	 * Infinity never equals recordCount, so by default only cancellation ends the import early.
	 * The limit is compared with recordCount, which includes skipped rows.
	 */
	double maxRecords = Double.POSITIVE_INFINITY;
	boolean aborted = false;
	boolean truncated = false;
	ArrayList fieldMappings;
	int beginningRow;
	DBTable targetTable;
	Exception importError = null;

	//needed for xls event reader
	XlsEventReader sheetReader = null;
	/**
	 * One of these codes is handed to the xls reader to record why reading stopped: a requested
	 * stop or a failure.
	 */
	private short abortCode = 1;
	private short errorCode = 2;

	final DataImporter context;
	
	/**
	 * firstRow, skipping and pendingSkipAdjust carry header and beginning-row skipping across
	 * onRow calls.
	 */
	boolean firstRow = true;
	boolean skipping = false;
	boolean pendingSkipAdjust = false;
	
	/**
	 * Creates a new row importer.
	 */
	RowImporter(DataImporter context) throws SQLException
	{
		this.context = context;
		fieldMappings = this.context.importSpecification.getFieldMappings().getAllMappings();
		beginningRow = this.context.importSpecification.getExcelImportDetails().getBeginningRow();
		
		// The log is created only after the target table exists and, for Replace, old rows are
		// deleted, so if either step throws no log has been created.
		this.context.importLog = null;
		targetTable = this.context.createTargetTable();
		
		if(this.context.importSpecification.getAppendReplaceOption() == AppendReplace.Replace)
			this.context.deleteExistingRecords();
		
		this.context.importLog = this.context.createImportLog();
	}
	
	/**
	 * Reads the source workbook and imports its rows.
	 */
	public void run()
	{
		try
		{
			File file = context.importSpecification.getSourceFile();
			// The IFS file is pointed at the native importer's system only when there is no
			// surveyor and the specification asks for it.
			if(file instanceof IFSJavaFile && context.surveyor == null && context.importSpecification.isResetNativeSystem())
			{
				((IFSJavaFile)file).setSystem(context.nativeImporter.getSystem());
			}
			
			// Left null when the first sheet is to be used.
			String sheetName = null;
			if(!context.importSpecification.getExcelImportDetails().isXlsUseFirstSheet())
				sheetName = context.importSpecification.getExcelImportDetails().getXlsSheetName();
			
			//get all data out of the xlsx source
			if(context.importSpecification.getExcelImportDetails().isXssfWorkbook())
			{
				ExcelSheetReader excelReader = new ExcelSheetReader(
						context.importSpecification.getExcelImportDetails().getXssfWorkBook(), this, sheetName);
				// xlsx errors propagate straight out of readRows. The xls event reader instead
				// holds its error, which is rethrown below.
				excelReader.readRows();
			}
			else
			{
				//get all data out of the xls source
				sheetReader = new XlsEventReader(file, this, sheetName);	
				sheetReader.process();
				importError = sheetReader.getError();
				rethrowImportError();
			}
		}
		finally
		{
			// The statement and log are closed whether reading finished, aborted or failed. Close
			// errors are ignored so the summary below is still sent.
			try
			{
				context.insertStatement.close();
			}
			catch(SQLException e)
			{
			}
			
			//ensure the import log is closed
			if(context.importLog != null)
			{
				try
				{
					context.importLog.close();
				}
				catch(Exception ignore)
				{
					//nothing to do
				}
			}
			
			if(aborted)
			{
			}
			
			String message = importedCount + " records were imported out of "
								+ (recordCount - skippedCount) + ". \n";
			
			
			StatusEvent evt = null;
			// A log with entries is kept and named in the message (status 9); an empty log is
			// deleted (status 8). No status is fired when there is no log.
			if(context.importLog != null)
			{
				if(context.importLog.getErrorCount() > 0)
				{
					message += "The errors or warnings that occurred during the import were logged to "
								+ context.importLog + ". ";
					
					message = MessageDialogs.formatText(message);
					
					evt = new StatusEvent(this, 9);
				}
				else
				{
					try
					{
						context.importLog.delete();
					}
					catch(Exception e)
					{
						//nothing to do
					}
					
					message = MessageDialogs.formatText(message);
					
					evt = new StatusEvent(this, 8);
				}
			}
			
			if(evt != null)
			{
				evt.setMessage(message);
				context.fireStatus(evt); 
			}
		}
	}
	
	/**
	 * Imports one row read from the workbook. Numeric values arrive as
	 * Double objects, strings as String objects, and dates as Date objects.
	 */
	@Override
	public void onRow(RowData values) throws HSSFUserException
	{
		// Counted before any skipping, so Record# in log messages is the row's position among all
		// delivered rows.
		recordCount++;

		//if first row names, tell the importer to skip this one
		//as this is the field name row, however
		//if the user has entered a beginning row that
		//is over one, we want to begin there.
		if(firstRow && (context.importSpecification.isFirstRowFieldNames() || beginningRow > 1))
		{
			skipping = true;
			
			//want to count the header row as a skipped one 
			//as long as we aren't beginning importing after row 1
			//if the beginning row is more than 1, then we never started it
			if(beginningRow > 1 && context.importSpecification.isFirstRowFieldNames())
			{			
				// The header must not count toward beginningRow, so the count is lowered here and
				// restored on the first imported row. Example: beginningRow 3 with field names
				// skips the header plus two rows, imports from row 4, and leaves skippedCount at
				// 3.
				skippedCount--;
				pendingSkipAdjust = true;
			}
		}
		if(firstRow)
			firstRow = false;
		
		// Without field names, beginningRow 3 skips rows 1 and 2. With field names and
		// beginningRow 0 or 1, only the header is skipped.
		if(skipping)
		{
			//here we've started, so stop skipping
			if(skippedCount > beginningRow - 1)
			{
				skippedCount++;
				skipping = false;
			}
			else if(skippedCount < beginningRow - 1)
			{
				skippedCount++;
				if(skippedCount >= beginningRow - 1)
					skipping = false;
			}
			else 
			{
				skippedCount++;
				skipping = false;
			}

			// Skipped rows return before both the insert and the record-limit check.
			return;
		}
		else
		{
			if(pendingSkipAdjust)
			{
				skippedCount++;
				pendingSkipAdjust = false;
			}
		}

		try
		{
			Object value;
			int col = 0;
			int targetCol = 0;
			boolean issueFound = false;
			try
			{
				// index advances for every mapping, skipped or not, so mapping n always reads cell
				// n. Example: mappings keep, skip, keep bind cells 0 and 2 as parameters 1 and 2.
				int index = -1;
				//Pass through the target fields in the same order as the cells
				//in the row.
				for(Iterator iterator = fieldMappings.iterator(); iterator.hasNext();)
				{
					FieldMap fieldmap = (FieldMap)iterator.next();
					
					index++;
					
					if(fieldmap.getSkip())
						continue;
					
					// Reset for each field so one long value does not flag the fields after it.
					truncated = false;
					// Move to the next field entry
					col = index + 1;
					// Keep a count of the target col, that is all the columns that were not skipped, so we can access the
					// correct position in the statement and for the error message
					targetCol++;
					DBColumn column = targetTable.getColumn(fieldmap.getTargetField());
					
					// Rows shorter than the mappings supply an empty string for missing cells,
					// which then goes through the same conversion.
					if(index < values.size())
						value = values.getCell(index);
					else
						value = "";
					
					//nullable column cells that contain the null string
					//should be inserted as null or blank
					if(context.importSpecification.getAdvancedImportOptions().isSubstitueNull() && column.isNullable() && value.toString().equals(context.importSpecification.getAdvancedImportOptions().getNullSubstitute()))
						value = null;					
					
					// A value nulled by substitution skips conversion and warnings and reaches
					// setObject as null.
					if(value != null)
					{
						//if we have created a non-null value 
						//then convert that value as needed
						//poi handles all date types so
						//there should be no problem when the
						//column type is a java.sql.date type
						if(!(value instanceof Date))
						{
							// Date cells pass through unchanged. A Double bound for a DATE column
							// that is outside the range below and not zero is read as a day number
							// by DateUtil. The range bounds are exclusive, and any fraction is
							// floored before yyyymmdd parsing.
							if(value instanceof Double && column.getJavaDataType() == java.sql.Types.DATE)
							{
								//zero is set as the date null value
								if(((Double)value).doubleValue() == 0)
								{
									value = new java.sql.Date(-62135748000000L);
								}
								else if(((Double)value).doubleValue() < 30000000 && ((Double)value).doubleValue() > 18990000.00)
								{
									//values in this range are read as yyyymmdd dates
									value = SqlTypeUtil.parseDate(Integer.toString((int)Math.floor(((Double)value).doubleValue())),
												ImportExportDateFormat.YYYYMMDD);
								}
								else
								{
									value = DateUtil.getJavaDate(((Double)value).doubleValue());
								}
							}
							else
							{
								value = context.convertValue(value, column.getJavaDataType());
							}
						}
					
						if(value instanceof String)
						{
							// This only raises the warning; the value is bound as it is.
							if(value.toString().length() > column.getPrecision())
								truncated = true;
						}
						
						if(context.valueNotParsable && !(context.importSpecification.getAdvancedImportOptions().isSuppressWarnings()))
							context.importLog.warning("Record# " + recordCount + 
									" Field# " + col + " The value is replaced with zero, as the data contained is not parsable.");
						
						if(truncated && !(context.importSpecification.getAdvancedImportOptions().isSuppressWarnings()))
							context.importLog.warning("Record# " + recordCount + 
									" Field# " + col + " The value is truncated, because the data being imported is longer than the target field.");
					}
					
					try
					{
						context.insertStatement.setObject(targetCol, value, column.getJavaDataType());
					}
					catch(Exception e)
					{
						// The first field that cannot be bound ends the row: the loop stops and no
						// insert is run for it.
						issueFound = true;
						context.importLog.error("Record# " + recordCount + " Field# " + col + 
								" Data Type Mismatch or Invalid data in the Source file. " + e.getMessage());
						// we can't go any further. The target fiels and the source fields do not match.
						break;
					}
				}
				try
				{
					if(!issueFound)
					{
						// The count that executeUpdate reports is added, so a row counts only once
						// the database reports it inserted. Insert failures are logged and the
						// import carries on.
						int ret = context.insertStatement.executeUpdate();
						importedCount = importedCount + ret;
					}
				}
				catch(Exception e)
				{
					context.importLog.error("Record# " + recordCount + " Could not insert the record. " + e.getMessage());
				}
	            // Status is fired after every row, whether the insert succeeded or not.
	            context.statusEvent.setMessage(importedCount + " Record(s) imported. ");
				context.fireStatus(context.statusEvent);
			}
			catch(Exception e)
			{
				context.importLog.error("Record# " + recordCount + " Field# " + col + " >>" + e);
				e.printStackTrace();
			}
			
			//stop once the record limit is reached or the import is cancelled
			if(recordCount == maxRecords || context.cancelled)
			{
				// abort always throws, so nothing after it runs. The outer catch lets that
				// exception through.
				aborted = true;
				
				abort(abortCode);
			}
		}
		catch(Throwable t)
		{
			//make sure the abort exception is rethrown
			if(t instanceof HSSFUserException)
				throw (HSSFUserException)t;
			else
			{
				// Any other failure is stored in importError and the xls reader is given
				// errorCode.
				String msg = 
					"An unexpected error occured while trying to import the data. \n"
						+ t;
				t.printStackTrace();
				importError = new Exception(msg);
				
				try
				{
					// The exception from abort is caught here so this failure is recorded rather
					// than propagated from onRow.
					abort(errorCode);
				}
				catch(HSSFUserException e)
				{
					e.printStackTrace();
				}
			}
		}
	}//end method
	
	/**
	 * Throws the stored error unchanged, whether or not it is checked. Does nothing when no error
	 * was recorded.
	 */
	public void rethrowImportError()
	{
		if(importError != null)
			throw RowImporter.<RuntimeException>sneakyThrow(importError);
	}
	
	/**
	 * Throws the given exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased, so a checked exception leaves without being declared. The
		// RuntimeException return type only lets callers write throw.
		throw (T)thrown;
	}
	
	//NOTE: for xlsx imports, an exception is just thrown.
	
	/**
	 * Aborts the xls reading process.
	 */
	private void abort(short reasonCode) throws HSSFUserException
	{
		// A reason code is recorded only for xls reading. In both formats, the exception thrown
		// next is what unwinds the reader.
		if(sheetReader != null)
			sheetReader.setAbortCode(reasonCode);
		throw new HSSFUserException("Import aborted");
	}	
}
