/*
 * Imports records from a source file into a database table through one prepared INSERT statement
 * built from the specification's field mappings. run opens a connection, redirects the target file
 * to the specified member, prepares the insert, hands off by file format to the fixed-width,
 * delimited or flat reader (formats where isExcel is true go to RowImporter), then removes the
 * redirect. Each reader converts values with convertValue against the target column's JDBC type,
 * executes one insert per record, writes warnings and errors to an ErrorLog, and reports progress
 * as StatusEvents to registered listeners. cancel sets a flag that the readers check after each
 * record.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.IFSRandomAccessFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.NativeSurveyorImporter;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

import lombok.SneakyThrows;

public class DataImporter {

	/**
	 * Supplies the source file, format, field mappings, target file and advanced options to every
	 * method here.
	 */
	protected ImportSpecification importSpecification = null;
	/**
	 * Exactly one of surveyor and nativeImporter is set, depending on the constructor used;
	 * connection, override, record limit and log choice all branch on whether surveyor is null.
	 */
	protected Main surveyor = null;
	protected NativeSurveyorImporter nativeImporter = null;
	/**
	 * When set, createImportLog reports through a ConsoleErrorLog attached to it instead of a file
	 * or the native importer.
	 */
	protected DatabaseFileImport connectionSource = null;
	/**
	 * Used both for the prepared insert and for loading column metadata in createTargetTable.
	 */
	protected Connection connection = null;
	/**
	 * Prepared once in run and rebound for every record; the readers close it when their loop ends
	 * and run closes it again in its finally block.
	 */
	protected PreparedStatement insertStatement = null;

	/**
	 * Reset and set by each convertValue call; the readers read it right after converting a value
	 * to decide whether to log the replaced-with-zero warning.
	 */
	boolean valueNotParsable = false;

	protected EventListenerList listenerList = null;

	/**
	 * Set by cancel and read after each record, so a cancel takes effect only once the current
	 * record is finished.
	 */
	protected boolean cancelled = false;
	/**
	 * Reused for every progress message so that no new event is allocated per record.
	 */
	protected StatusEvent statusEvent = null;
	ErrorLog importLog = null;
	
	/**
	 * Only a connection taken from the specification's JDBC data source is stored here; run closes
	 * it at the end, while connections from the connection manager or native importer are left
	 * open.
	 */
	private Connection ownedConnection = null;

	/**
	 * Used when the import runs under the Main application; surveyor is set and nativeImporter
	 * stays null.
	 */
	public DataImporter(Main m, ImportSpecification spec) {
		surveyor = m;
		importSpecification = spec;
		initialize();
	}

	/**
	 * Used when the import runs under a NativeSurveyorImporter; surveyor stays null.
	 */
	public DataImporter(NativeSurveyorImporter i, ImportSpecification spec) {
		nativeImporter = i;
		importSpecification = spec;
		initialize();
	}

	/**
	 * Both constructors call this, so listeners added after construction are kept for the whole
	 * import.
	 */
	private void initialize() {
		cancelled = false;
		listenerList = new EventListenerList();
		statusEvent = new StatusEvent(this, 3);	
	}
		
	/**
	 * A null connection makes run return without error or status event. The override must succeed
	 * before anything is prepared; if it fails, the import is stopped with a wrapped exception.
	 */
	public void run() throws Exception {
		String query = "";
		boolean overrideActive = false;
		try {
			connection = openConnection();
			if (connection == null)
				return;

			try {
				// Redirects the specification's library and file to its member for the duration of
				// the import.
				setMemberOverride(true);
				overrideActive = true;
			} catch (SQLException e) {
				String msg = "Could not override the default member. \n" + e;
				throw new Exception(msg);
			}
			
			query = ExportUtils.buildInsertQuery(
					importSpecification.getFieldMappings(), importSpecification
							.getMainFile().getObjectPathSQLNaming());
			insertStatement = connection.prepareStatement(query);

			if (importSpecification.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
				importFixedWidth();
			else if (importSpecification.getFileFormat() == ImportExportFileFormat.DELIMITED)
				importDelimited();
			else if (importSpecification.getFileFormat().isExcel())
				new RowImporter(this).run();
			else if (importSpecification.getFileFormat() == ImportExportFileFormat.FLAT)
				importFlat();

			// Cleared before the restore so that a failing restore is not attempted a second time
			// by the catch block.
			overrideActive = false;
			try {
				setMemberOverride(false);
			} catch (SQLException e) {
				System.out
						.println("EXCEPTION WHILE DELETING THE OVERRIDE..." + e);
				String msg = "Could not restore the default member. \n" + e;
				throw new Exception(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The redirect is undone on failure only if it had been set, then the original
			// exception is rethrown.
			if (overrideActive)
				try {
					setMemberOverride(false);
				} catch (SQLException restoreError) {
					restoreError.printStackTrace();
				}
			// The insert query is printed for diagnosis unless the failure was opening the source
			// file, where no query exists yet.
			if (!(e instanceof FileOpenException)) {
				System.err.println("query " + query);
			}
			throw e;
		}
		finally {
			if (insertStatement != null)
				try {
					insertStatement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			// Closed here because this object created it in openConnection.
			if (ownedConnection != null)
				try {
					ownedConnection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Binds an IFS source file to the AS400 of the specification's IFS system before an import. It
	 * returns false only when no AS400 object can be obtained; non-IFS sources pass through
	 * unchanged and return true.
	 */
	public static boolean prepareSourceFile(Main surveyor,
			ImportSpecification importSpecification) {
		if (importSpecification.isSourceFileIFSFile()) {
			VDSystem sys = surveyor.findSystem(importSpecification
					.getIFSSystemName());
			AS400 as400 = surveyor.connectionManager.getAS400(sys);
			if (as400 == null)
				return false;
			File sourceFile = importSpecification.getSourceFile();
			if (sourceFile instanceof IFSJavaFile) {
				((IFSJavaFile) sourceFile).setSystem(as400);
			} else {
				// A plain File path is rewrapped as an IFSJavaFile on that system so later readers
				// can open it through IFS streams.
				sourceFile = new IFSJavaFile(as400, sourceFile.getPath());
			}
			importSpecification.setSourceFile(sourceFile);
		}
		return true;
	}

	/**
	 * Builds the target table from the specification and loads its column metadata; if loading
	 * fails, the fallback gives each mapped target field a column with a default DBDataType.
	 */
	final DBTable createTargetTable() {
		DBTable table = ImportSpecUtils.toDbTable(importSpecification);

		try {
			table.loadColumns(connection, true);
		} catch (Exception e) {
			System.err
					.println("Could not load the field information of the target file. \n"
							+ e);
			// Fall back to untyped columns named after the mapped target fields
			for (String field : importSpecification.getFieldMappings().getTargetFields()) {
				DBColumn col = new DBColumn();
				col.setColumnName(field);
				col.setDataType(new DBDataType());
				table.addColumn(col);
			}
		}
		return table;
	}

	@SneakyThrows
	protected void importFixedWidth() {
		BufferedReader in = null;
		importLog = null;
		// 10 to the power 10000 overflows a double to Infinity, so recNum == limit can never hold
		// unless hasRecordLimit lowers the limit to 100.
		double limit = StrictMath.pow(10, 10000);
		boolean limitReached = false;
		int numRecordsImported = 0;
		int recNum = 0;
		int expectedLength = 0;
		try {
			File oFile = importSpecification.getSourceFile();
			// Without a surveyor, an IFS file is rebound to the native importer's system when
			// isResetNativeSystem is set, then read through an IFSFileInputStream.
			if (oFile instanceof IFSJavaFile) {
				if (surveyor == null
						&& importSpecification.isResetNativeSystem()) {
					((IFSJavaFile) oFile).setSystem(nativeImporter.getSystem());
				}
				in = new BufferedReader(new InputStreamReader(
						new IFSFileInputStream((IFSJavaFile) oFile)), 4096);
			} else {
				try {
					in = new BufferedReader(new FileReader(oFile), 4096);

				} catch (Exception e) {
					e.printStackTrace();
					// Becomes a FileOpenException, which the outer catch rethrows unchanged and
					// for which run does not print the query.
					throw new FileOpenException(oFile.getAbsolutePath());

				}
			}
			if (hasRecordLimit()) {
				limit = 100;
			}

			ArrayList allMappings = importSpecification.getFieldMappings()
					.getAllMappings();
			int valueIndex = -1;
			int paramIndex = 0;
			FieldMap fieldMap = null;
			DBTable tbl = createTargetTable();
			DBColumn col = null;
			String str = "";
			Object objects[] = null;
			boolean truncated = false;

			// The header line is consumed and discarded; str starts as an empty string, so the
			// null check below returns only when a header is expected but the file is empty.
			if (importSpecification.isFirstRowFieldNames()) {
				str = in.readLine();
			}
			// Returning here happens before the log is created, so the finally block fires no
			// final event and no rows are deleted.
			if (str == null)
				return;
			
			// Replace deletes existing rows before the first data line is read; without a header
			// row this happens even for an empty file.
			if (importSpecification.getAppendReplaceOption() == AppendReplace.Replace)
				deleteExistingRecords();
			
			boolean ok = false;
			importLog = createImportLog();
			
			while ((str = in.readLine()) != null) {
				// Each record starts as insertable; a binding failure clears this so the record is
				// not executed.
				ok = true;
				recNum++;
				try {
					// The resulting array is indexed by mapping position, including the positions
					// of skipped mappings.
					objects = FieldSplitter
							.splitByFieldLengths(
									str,
									importSpecification
											.getFixedWidthImportDetails()
											.getFixedWidthFieldMappings()
											.getFieldLengths());
					// valueIndex indexes the split source values and includes skipped mappings. paramIndex is
					// the 1-based insert parameter and counts only unskipped ones. For mappings A,
					// skip, C, value objects[2] binds to parameter 2.
					valueIndex = -1;
					paramIndex = 0;
					for (Iterator it = allMappings.iterator(); it.hasNext();) {
						fieldMap = (FieldMap) it.next();
						valueIndex++;
						if (fieldMap.getSkip())
							continue;
						truncated = false;
						// fieldNum is the 1-based source position used only in log messages.
						int fieldNum = valueIndex + 1;
						paramIndex++;
						col = tbl.getColumn(fieldMap.getTargetField());
						// With null substitution on and a nullable column, raw text equal to the
						// substitute is bound as SQL null and skips conversion.
						if (importSpecification.getAdvancedImportOptions()
								.isSubstitueNull() && col.isNullable() && objects[valueIndex].toString().equals(importSpecification.getAdvancedImportOptions().getNullSubstitute())
								) {
							objects[valueIndex] = null;
						}
						if (objects[valueIndex] != null) {
							objects[valueIndex] = convertValue(objects[valueIndex], col
									.getJavaDataType());
						}
						// Strings longer than the column precision are cut to fit: with precision
						// 5, "ABCDEFG" becomes "ABCDE" and a truncation warning is logged.
						if (objects[valueIndex] != null && objects[valueIndex] instanceof String && objects[valueIndex].toString().length() > col.getPrecision()) {
							objects[valueIndex]= objects[valueIndex].toString().substring(0, col.getPrecision());
							truncated = true;
						}
						if (valueNotParsable && !importSpecification.getAdvancedImportOptions().isSuppressWarnings()) {
							importLog.logWarning(
									"Record# "
											+ recNum
											+ " Field# " + fieldNum + 
									" The value is replaced with zero, as the data contained is not parsable.");
						}
						if (truncated && !importSpecification.getAdvancedImportOptions().isSuppressWarnings()) {
							importLog.logWarning(
									"Record# "
											+ recNum
											+ " Field# " + fieldNum + 
									" The value is truncated, because the data being imported is longer than the target field.");
						}					 						
						// A binding failure logs the field and stops binding this record; the
						// remaining mappings are not visited.
						try {
							insertStatement.setObject(paramIndex, objects[valueIndex],
									col.getJavaDataType());
						} catch (Exception e) {
							ok = false;
							importLog
									.logError("Record# "
											+ (recNum)
											+ " Field# "
											+ fieldNum
											+ " Data Type Mismatch or Invalid data in the Source file. "
											+ e.getMessage());
							break;
						}
					}
					// executeUpdate's row count is added to the total; an insert failure is logged
					// and continue skips the progress event and the limit and cancel check for
					// that record.
					try {
						if (ok)
							numRecordsImported += insertStatement
									.executeUpdate();
					} catch (Exception e) {
						importLog.logError("Record# " + recNum
								+ " Could not insert the record. "
								+ e.getMessage());
						continue;
					}	
					// Fired after every record that reaches this point, including ones left
					// uninserted by a binding failure.
					statusEvent.setMessage(numRecordsImported
							+ " Record(s) imported. ");
					fireStatus(statusEvent);
				} catch (Exception e) {
					importLog.logError("Record# " + (recNum) + ">>" + e);
					continue;
				}
				// recNum counts data lines only, so with the limit of 100 the loop stops after the
				// 100th data line.
				if (recNum == limit || cancelled) {
					limitReached = true;
					break;
				}
			}

			insertStatement.close();

		} catch (Exception e) {
			// A FileOpenException passes through as is; anything else is wrapped in an exception
			// whose message includes the original.
			if (e instanceof FileOpenException)
				throw e;
			else {
				String msg = "An unexpected error occured while trying to import the data. \n"
						+ e;
				e.printStackTrace();
				throw new Exception(msg);
			}
		} finally {
			// The summary is built even after a failure; recNum is the count of data lines read
			// and numRecordsImported the rows inserted.
			if (in != null)
				in.close();
			String resultMessage = numRecordsImported + " records were imported out of "
					+ recNum + ". \n";
			StatusEvent event = null;	
			if (importLog != null) {
				try {
					// Any IOException from running the log is ignored so that the final status
					// event is still fired.
					importLog.run();
				} catch (IOException e) {;}

				// A non-empty log produces a type 9 event naming the log; an empty log is deleted
				// and a type 8 event is fired instead.
				if (importLog.getLength() > 0) { 
					resultMessage = resultMessage
						+ "The errors or warnings that occurred during the import were logged to "
						+ importLog + ". ";
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 9);
				}
				else {
					importLog.delete();
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 8);
				}
			}

			if (event!= null) {
				event.setMessage(resultMessage);
				fireStatus(event);
			}		
		}
	}

	@SneakyThrows
	protected void importDelimited() {
		BufferedReader in = null;		
		importLog = null;

		int numRecordsImported = 0;
		int recNum = 0;
		double limit = StrictMath.pow(10, 10000);
		boolean limitReached = false;				
		int expectedLength = 0;

		try {
			File oFile = importSpecification.getSourceFile();
			if (oFile instanceof IFSJavaFile) {
				if (surveyor == null
						&& importSpecification.isResetNativeSystem()) {
					((IFSJavaFile) oFile).setSystem(nativeImporter.getSystem());
				}
				in = new BufferedReader(new InputStreamReader(
						new IFSFileInputStream((IFSJavaFile) oFile)), 4096);	

			} else {
				try {
					in = new BufferedReader(new FileReader(oFile), 4096);
				} catch (Exception e) {
					e.printStackTrace();
					throw new FileOpenException(oFile.getAbsolutePath());
				}
			}
			if (hasRecordLimit()) {
				limit = 100;
			}
			// The mapping count is passed to the splitter so that each line yields one value per
			// mapping.
			int cnt = importSpecification.getFieldMappings().getSize();

			ArrayList allMappings = importSpecification.getFieldMappings()
					.getAllMappings();
			int valueIndex = -1;
			int paramIndex = 0;
			FieldMap fieldMap = null;

			DBTable tbl = createTargetTable();
			DBColumn col = null;

			String str = "";
			Object objects[] = null;
			boolean truncated = false;

			if (importSpecification.isFirstRowFieldNames()) {
				str = in.readLine();
			}
			if (str == null)
				return;
			
			if (importSpecification.getAppendReplaceOption() == AppendReplace.Replace)
				deleteExistingRecords();
			
			boolean ok = false;
			String delimiters = importSpecification.getDelimitedImportDetails()
					.getDelimiter();
			String qualifier = importSpecification.getDelimitedImportDetails()
					.getTextQualifier();
			importLog = createImportLog();
			// Declared outside the loop so the record-level catch can report which field was being
			// processed when the exception occurred.
			int fieldNum = 0;

			while ((str = in.readLine()) != null) {
				ok = true;
				recNum++;
				try {
					objects = FieldSplitter.splitQualified(str, delimiters,
							qualifier, cnt);
					paramIndex = 0;
					fieldNum = 0;
					valueIndex = -1;
					for (Iterator it = allMappings.iterator(); it.hasNext();) {
						fieldMap = (FieldMap) it.next();
						valueIndex++;
						if (fieldMap.getSkip())
							continue;
						truncated = false;
						fieldNum = valueIndex + 1;
						paramIndex++;
						col = tbl.getColumn(fieldMap.getTargetField());
						if (importSpecification.getAdvancedImportOptions()
								.isSubstitueNull() && col.isNullable() && objects[valueIndex].toString().equals(importSpecification.getAdvancedImportOptions().getNullSubstitute())
								) {
							objects[valueIndex] = null;
						}
						if (objects[valueIndex] != null) {
							objects[valueIndex] = convertValue(objects[valueIndex], col
									.getJavaDataType());
						}
						// The delimited path also cuts the value to the column precision before
						// binding it.
						if (objects[valueIndex] != null && objects[valueIndex] instanceof String && objects[valueIndex].toString().length() > col.getPrecision()) {
							objects[valueIndex]= objects[valueIndex].toString().substring(0, col.getPrecision());
							truncated = true;
						}
						if (valueNotParsable && !importSpecification.getAdvancedImportOptions().isSuppressWarnings()) {
							importLog.logWarning(
									"Record# "
											+ recNum
											+ " Field# " + fieldNum + 
									" The value is replaced with zero, as the data contained is not parsable.");
						}
						if (truncated && !importSpecification.getAdvancedImportOptions().isSuppressWarnings()) {
							importLog.logWarning(
									"Record# "
											+ recNum
											+ " Field# " + fieldNum + 
									" The value is truncated, because the data being imported is longer than the target field.");
						}					 	
						try {
							insertStatement.setObject(paramIndex, objects[valueIndex],
									col.getJavaDataType());
						} catch (Exception e) {
							ok = false;
							importLog
									.logError("Record# "
											+ (recNum)
											+ " Field# "
											+ fieldNum
											+ " Data Type Mismatch or Invalid data in the Source file. "
											+ e.getMessage());
							break;
						}
					}
					try {
						if (ok)
							numRecordsImported += insertStatement.executeUpdate();
					} catch (Exception e) {
						importLog.logError("Record# " + (recNum)
								+ " Could not insert the record. "
								+ e.getMessage());
						continue;
					}
					statusEvent.setMessage(numRecordsImported
							+ " Record(s) imported. ");
					fireStatus(statusEvent);
				} catch (Exception e) {
					// fieldNum still holds the last field reached, or 0 if the failure happened
					// before any field.
					importLog.logError("Record# " + (recNum) + " Field# " + fieldNum
							+ " >>" + e);
					continue;
				}
				if (recNum == limit || cancelled) {
					limitReached = true;
					break;
				}
			}
			insertStatement.close();

		} catch (Exception e) {
			if (e instanceof FileOpenException)
				throw e;
			else {
				String msg = "An unexpected error occured while trying to import the data. \n"
						+ e;
				e.printStackTrace();
				throw new Exception(msg);
			}
		} finally {
			if (in != null)
				in.close();
			String resultMessage = numRecordsImported + " records were imported out of "
					+ recNum + ". \n";
			StatusEvent event = null;	
			if (importLog != null) {
				try {
					importLog.run();
				} catch (IOException e) {;}
				
				if (importLog.getLength() > 0) { 
					resultMessage = resultMessage
						+ "The errors or warnings that occurred during the import were logged to "
						+ importLog + ". ";
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 9);
				}
				else {
					importLog.delete();
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 8);
				}
			}
			
			if (event!= null) {
				event.setMessage(resultMessage);
				fireStatus(event);
			}
		}
	}

	@SneakyThrows
	protected void importFlat() {		
		RandomAccessFile flatFile = null;
		IFSRandomAccessFile flatRandomFile = null;
		IFSFile flatIfsFile = null;
				
		importLog = null;

		double limit = StrictMath.pow(10, 10000);
		boolean limitReached = false;
		int numRecordsImported = 0;
		int recNum = 0;
		try {
			File oFile = importSpecification.getSourceFile();
			// Under a surveyor an IFS file is turned into an IFSFile and opened with
			// IFSRandomAccessFile; in the native case flatIfsFile stays null, so the file is
			// opened with RandomAccessFile.
			if (oFile instanceof IFSJavaFile) {
				if (surveyor == null
						&& importSpecification.isResetNativeSystem()) {
					((IFSJavaFile) oFile).setSystem(nativeImporter.getSystem());
				} else if (surveyor != null) {
					flatIfsFile = SurveyorUtilities
							.toIfsFile((IFSJavaFile) oFile);
				}
			}
			if (hasRecordLimit()) {
				limit = 100;
			}

			// Unlike the text readers, Replace deletes existing rows here before any data is read,
			// with no header check.
			if (importSpecification.getAppendReplaceOption() == AppendReplace.Replace)
				deleteExistingRecords();
			
			// The target length is used only to decide whether a truncation warning is logged.
			int flatRecordLen = importSpecification.getFlatImportDetails()
					.getFieldLength();
			

			if (importSpecification.getFlatImportDetails()
					.isAlwaysUseFileLength()) {
				ImportSpecUtils.getFirstFieldName(
						importSpecification, insertStatement.getConnection());
				DBTable tbl = createTargetTable();
				// Under this option, the length comes from the precision of the first column of
				// the loaded target table.
				flatRecordLen = tbl.getColumnAt(0).getPrecision();
			}

			int numCharPer = importSpecification.getFlatImportDetails()
					.getNumberOfChars();
			int len = numCharPer;
			long totalRead = 0;

			long flatFileLen = oFile.length();
			// A file shorter than one record is read as a single chunk: with 30 bytes and
			// numberOfChars 100, rem is 30 and len becomes 30.
			long rem = flatFileLen % numCharPer;
			if (rem > 0 && flatFileLen < numCharPer)
				len = (int) flatFileLen;

			boolean ok = true;
			
			importLog = createImportLog();
			byte bytes[] = new byte[len];
			
			if (flatIfsFile == null) {
				flatFile = new RandomAccessFile(oFile, "r");
			} else {
				flatRandomFile = new IFSRandomAccessFile(flatIfsFile
						.getSystem(), flatIfsFile.getAbsolutePath(), "r");
			}
			
			while (true) {
				recNum++;
				ok = true;
				try {

					// readFully reads exactly len bytes or throws, so each record has the current
					// buffer length.
					if (flatFile == null) 
						flatRandomFile.readFully(bytes);
					else
						flatFile.readFully(bytes);

					totalRead += len;
					// Bytes are decoded with the platform default charset.
					String str = new String(bytes);
					try {
						// The record is only reported as too long; the full string is still bound.
						if (str != null && str.length() > flatRecordLen && !importSpecification.getAdvancedImportOptions().isSuppressWarnings()) {								
							importLog.logWarning(
									"Record# "
											+ recNum
											+ " The value is truncated, because the data being imported is longer than the target field." + " Data length="+ str.length() + " Field length=" + flatRecordLen
											);
						}
						try {
							// The whole record goes into parameter 1.
							insertStatement.setString(1, str);
						} catch (Exception e) {
							importLog
									.logError(
											"Record# "
											+ (recNum)
											+ " Data Type Mismatch or Invalid data in the Source file. "
											+ e.getMessage());
							ok = false;
						}

						if (ok) {
							numRecordsImported += insertStatement.executeUpdate();
						}
					} catch (Exception e) {
						importLog.logError("Record# "
										+ (recNum) + " Could not insert the record. "
										+ e.getMessage());
						ok = false;
					}
					// Shrink the buffer for a shorter last record
					if (rem > 0) {
						// With a 250-byte file and 100-byte records, rem is 50; after two records
						// totalRead is 200, toRead is 50, so len becomes 50 for the final read and
						// totalRead reaches 250.
						long toRead = flatFileLen - totalRead;
						if (toRead < len) {
							len = (int) toRead;
						}
					}
					// A fresh buffer sized to len is allocated for each following read.
					bytes = new byte[len];
					// Progress is reported only for records that had no binding or insert error,
					// unlike the text readers.
					if (ok) {
						statusEvent.setMessage(numRecordsImported
								+ " Record(s) imported. ");
						fireStatus(statusEvent);
					}
				} catch (Exception e) {
					// A read failure is logged and the loop still goes on to the limit and
					// end-of-file checks.
					importLog.logError("Record# " + (recNum) + ">>" + e);
				}
				if (recNum == limit || cancelled) {
					limitReached = true;
					break;
				}
				// The loop stops once the bytes read reach the file length.
				if (!(totalRead < flatFileLen)) {
					break;
				}
			}
			insertStatement.close();
		} catch (Exception e) {
			// Every exception here, including file-open failures, is wrapped in a generic
			// exception.
			String msg = "An unexpected error occured while trying to import the data. \n"
					+ e;
			e.printStackTrace();
			throw new Exception(msg);
		} finally {
			if (flatFile != null) {
				flatFile.close();
			}
			if (flatRandomFile != null) {
				flatRandomFile.close();
			}
			String resultMessage = numRecordsImported
					+ " records were imported out of " + recNum + ". \n";
			StatusEvent event = null;	
			if (importLog != null) {
				try {
					importLog.run();
				} catch (IOException e) {;}

				if (importLog.getLength() > 0) { 
					resultMessage = resultMessage
						+ "The errors or warnings that occurred during the import were logged to "
						+ importLog + ". ";
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 9);
				}
				else {
					importLog.delete();
					resultMessage = MessageDialogs.formatText(resultMessage);
					event = new StatusEvent(this, 8);
				}
			}
			
			if (event!= null) {
				event.setMessage(resultMessage);
				fireStatus(event);
			}
	 	}
	}

	/**
	 * Announces the deletion through a progress event, then removes the rows of the main file.
	 */
	protected void deleteExistingRecords() throws SQLException {
		statusEvent.setMessage("Removing old records "
				+ importSpecification.getMainFile()
				.getFileName() + "...");
		fireStatus(statusEvent);
		// For a data-source import this returns the cached ownedConnection; otherwise the manager
		// or native importer supplies the connection.
		Connection conn = openConnection();
		IBMiSessionManager.deleteRowsByClause(conn, importSpecification.getMainFile()
				.getObjectPathSQLNaming());				
	}

	/**
	 * If the surveyor cannot connect to its system, this returns silently without setting or
	 * removing the redirect; the native path uses the native importer's connection.
	 */
	protected void setMemberOverride(boolean override) throws SQLException {
		String library = importSpecification.getMainFile()
				.getLibrary();
		String fileName = importSpecification.getMainFile()
				.getFileName();
		String mbr = importSpecification.getMainFile()
				.getMember();

		if (surveyor != null) {
			if (!surveyor.connectionManager.connect(surveyor
					.findSystem(importSpecification.getSurveyorSystemName())))
				return;
			surveyor.connectionManager.overrideFileOnServer(surveyor
					.findSystem(importSpecification.getSurveyorSystemName()),
					library, fileName, mbr, override);
		} else {
			IBMiSessionManager.overrideFile(nativeImporter.getConnection(), library, fileName,
					mbr, override);
		}
	}

	/**
	 * Numeric text is cleaned before parsing: with the negative-pattern check and decimal symbol
	 * ".", "(1,234.50)" is stripped to "1234.50" and becomes "-1234.50". The value is then
	 * converted by JDBC type; unlisted types become their string form.
	 */
	public Object convertValue(Object data, int jdbcDataType) {
		if (data instanceof String && SqlTypeUtil.isNumericType(jdbcDataType)) {
			boolean isNegative = false;
			if (importSpecification.getAdvancedImportOptions().isCheckNegativeNumPattern()) {
				isNegative = isParenthesizedNegative((String) data);
			}
			data = stripNonNumeric((String) data);
			if (isNegative)
				data = "-" + data;
		}
		
		// Reset after the cleanup step, so the flag reflects only the parse below.
		valueNotParsable = false;
		try {
			if (SqlTypeUtil.isIntegerType(jdbcDataType) )
				data = convertNumber(data, jdbcDataType);
			else if (jdbcDataType == Types.DECIMAL)
				data = new Double(SqlTypeUtil.parseNumber(data.toString(), this.importSpecification.getAdvancedImportOptions().getDecimalSymbol()));
			else if (jdbcDataType == Types.DOUBLE)
				data = new Double(SqlTypeUtil.parseNumber(data.toString(), this.importSpecification.getAdvancedImportOptions().getDecimalSymbol()));
			else if (jdbcDataType == Types.DATE)
				data = SqlTypeUtil.parseDate(
						data.toString(), this.importSpecification
								.getAdvancedImportOptions().getDateFormat());
			else if (jdbcDataType == Types.FLOAT)
				data = new Float(SqlTypeUtil.parseNumber(data.toString(), this.importSpecification.getAdvancedImportOptions().getDecimalSymbol()));
			else if (jdbcDataType == Types.NUMERIC)
				data = new Double(SqlTypeUtil.parseNumber(data.toString(), this.importSpecification.getAdvancedImportOptions().getDecimalSymbol()));
			else if (jdbcDataType == Types.REAL)
				data = new Float(SqlTypeUtil.parseNumber(data.toString(), this.importSpecification.getAdvancedImportOptions().getDecimalSymbol()));
			else if (jdbcDataType == Types.TIME)
				data = SqlTypeUtil.parseTime(data.toString());
			else if (jdbcDataType == Types.TIMESTAMP) {
				data = SqlTypeUtil.parseTimestamp(data
						.toString(), ImportExportDateFormat.YYYYMMDD);
				// Timestamps at or beyond this value are clamped to one millisecond below it.
				long maxTime = 253402322400000L;
				if (  ((Timestamp) data).getTime() >= maxTime)
					data = new Timestamp(maxTime - 1);
			} else
				data = data.toString();
		} catch (NumberFormatException nfe) {
			// Any parse failure yields an Integer zero whatever the target type, and the warning
			// flag is set.
			data = 0; valueNotParsable = true;
		} 
		return data;
	}

	/**
	 * Strings are parsed directly for the integer type; if that fails they are parsed as a Double
	 * and passed through again. "12.7" for INTEGER becomes 12, and "40000" for SMALLINT fails the
	 * range check and throws.
	 */
	private Object convertNumber(Object data, int jdbcDataType) {
		if (data instanceof Double) {
			Double dataDouble = ((Double) data).doubleValue();
			if (jdbcDataType == Types.BIGINT) {
				// longValue truncates toward zero, so 12.9 becomes 12 for BIGINT.
				data = BigInteger.valueOf(dataDouble.longValue());
			} else if (jdbcDataType == Types.SMALLINT) {
				// Written as negated comparisons, so NaN fails both tests and is rejected as out
				// of range.
				if (!(dataDouble >= -32768.0) || !(dataDouble <= 32767.0)) {
					throw new NumberFormatException("value "
							+ dataDouble + " out of range.");
				}
				data = Short.valueOf((dataDouble.shortValue()));
			} else {
				if (!(dataDouble >= -2147483648.0)
						|| !(dataDouble <= 2147483647.0)) {
					throw new NumberFormatException("value "
							+ dataDouble + " out of range.");
				}
				data = Integer.valueOf(dataDouble.intValue());
			}
		} else if (data instanceof String) {
			try {
				if (jdbcDataType == Types.BIGINT) {
					data = BigInteger.valueOf(Long
							.parseLong(data.toString()));
				} else if (jdbcDataType == Types.SMALLINT) {
					data = Short.valueOf(data.toString());
				} else
					data = Integer.valueOf(data
							.toString());
			} catch (NumberFormatException nfe) {
				// Text that is not a number makes Double.valueOf throw, and convertValue turns
				// that into zero.
				return convertNumber(
						Double.valueOf(data.toString()),
						jdbcDataType);
			}
		}
		return data;
	}

	/**
	 * Keeps digits, the decimal symbol and hyphens: with symbol ".", "$1,234.5" becomes "1234.5".
	 * The symbol is escaped so that a regex metacharacter is treated literally inside the class.
	 */
	private String stripNonNumeric(String s) {
		return s.replaceAll("[^\\d\\" + this.importSpecification.getAdvancedImportOptions().
				getDecimalSymbol() + "-]", "");
	}

	/**
	 * True when the trimmed text starts with "(" and ends with ")", so both "(5)" and " (5) "
	 * count as negative.
	 */
	private boolean isParenthesizedNegative(String s) {
		boolean flg = false;
		if (s.trim().startsWith("(") && s.trim().endsWith(")")) {
			flg = true;
		}
		return flg;
	}

	@SneakyThrows
	private Connection openConnection() {
		if (surveyor != null) {
			if (!surveyor.connectionManager.connect(surveyor
					.findSystem(this.importSpecification.getSurveyorSystemName())))
				return null;
			
			if (this.importSpecification.getImportJDBCDataSource() != null) {
				AS400DataSources.applySystemDefaults(this.importSpecification.getImportJDBCDataSource(), surveyor
						.findSystem(this.importSpecification.getSurveyorSystemName()));
				if (ownedConnection == null) 
					ownedConnection = this.importSpecification.getImportJDBCDataSource().getConnection();				
				return ownedConnection;
			}
			else
				return surveyor.connectionManager.getJdbcConnection(surveyor
					.findSystem(this.importSpecification.getSurveyorSystemName()));
		} else {
			return nativeImporter.getConnection(this.importSpecification.getImportJDBCDataSource());
		}
	}

	/**
	 * A true result caps each reader at 100 records. Under a surveyor it follows whether the
	 * session is open; in native mode it comes from the native importer.
	 */
	private boolean hasRecordLimit() {
		if (surveyor != null)
			return surveyor.connectionManager.isSessionOpen(surveyor
					.findSystem(importSpecification.getSurveyorSystemName()));
		else
			return nativeImporter.isLimitedRecordCount();
	}

	/**
	 * Only a FileErrorLog has a viewer; this returns null before any import or when the log is a
	 * console log.
	 */
	public JFrame getLogWindow() {
		if (importLog != null &&
				importLog instanceof FileErrorLog)
			return ((FileErrorLog) importLog).createViewer();		
		else
			return null;
	}

	/**
	 * The log choice follows a fixed order: connection source first, then surveyor (a file log
	 * next to the source file), then the native importer. The chosen log is also stored in
	 * importLog.
	 */
	final ErrorLog createImportLog() {
		if (connectionSource != null) {
			importLog = new ConsoleErrorLog(0);
			((ConsoleErrorLog)importLog).setReporter(connectionSource);
			return importLog;
		}
		else if (surveyor != null) {
			importLog = new FileErrorLog(importSpecification.getSourceFile(), 0);
			return importLog;
		}
		else {
			importLog = new ConsoleErrorLog(0, nativeImporter);
			return importLog;
		}
	}

	/**
	 * Must be set before an import starts for createImportLog to route messages to it.
	 */
	public void setConnectionSource(DatabaseFileImport connectionSource) {
		this.connectionSource = connectionSource;
	}
	
	// EVENT RELATED METHODS
	
	public void cancel() {
		// Only sets the flag; a reader stops after finishing its current record.
		cancelled = true;
	}

	public void addStatusListener(StatusListener listener) {	
		listenerList.add(StatusListener.class, listener);		
	}	
	
	/**
	 * EventListenerList stores class and listener pairs, and the loop walks them backwards, so
	 * listeners run synchronously in reverse order of registration: with A then B added, B is
	 * notified first.
	 */
	public void fireStatus(StatusEvent event) {		
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == StatusListener.class) {
				((StatusListener) listeners[i + 1]).statusChanged(event);
			}
		}
	}
}
