/*
 * Runs one export described by an ExportSpecification. It queries the source over JDBC, walks the
 * rows through an ExportInput, and either writes them as delimited text, fixed width text, HTML,
 * XML or an .xls or .xlsx workbook, or inserts them into a database table. exportAllMembers sets
 * the shared options once and then calls exportFile, either once or once per member when the
 * member is *ALL; exportFile picks the format method, logs the transfer and closes resources. Each
 * format method builds its input, then its output, writes any heading, and then reads, converts
 * and writes records until the input ends, the record cap is reached or cancel is set. An instance
 * is driven either by a Main or by a NativeSurveyorExporter, and many helpers branch on which one
 * is set, while progress goes to the registered StatusListeners as StatusEvents.
 */
package unnamed;

import lombok.SneakyThrows;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.NativeSurveyorExporter;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.ValidationException;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.ColumnHeadingType;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.exporting.specification.EOR;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.exporting.specification.XMLCharacterStyle;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports the data described by an export specification to delimited, fixed width,
 * HTML, XML, Excel or database destinations.
 */
public class DataExporter {

	/**
	 * Export settings read throughout; exportAllMembers rewrites its member and destination for
	 * each member and restores them afterwards.
	 */
	protected ExportSpecification specification = null;
	/**
	 * Holds the StatusListener registrations; initialize creates it, so addExportListener only
	 * works after a constructor has run.
	 */
	protected EventListenerList listeners = null;

	/**
	 * Set only by the first constructor; when non-null, connections, systems and session data come
	 * from its connectionManager, otherwise from nativeExporter.
	 */
	protected Main main = null;
	/**
	 * Set by cancel and checked only after a record is written, so the record in progress still
	 * completes before the loop stops.
	 */
	protected boolean cancelled = false;
	/**
	 * A single progress event reused for every record count; its message is overwritten each time,
	 * so listeners should read the message when notified rather than keep the event.
	 */
	protected StatusEvent message = null;
	
	/**
	 * Set only by the second constructor; it takes the place of main for connections, session info
	 * and systems.
	 */
	protected NativeSurveyorExporter nativeExporter = null;

	private Component parentComponent = null;

	/**
	 * Statement behind the current result set, kept so closeResources can close it after the
	 * input.
	 */
	Statement statement = null;

	/**
	 * location, fieldDelimiter and textQualifier are set by exportDelimited; the remaining fields
	 * down to maxRecords are set once by initializeOptions.
	 */
	private Location location;
	private String fieldDelimiter;
	private String textQualifier;
	private String endOfRecord;
	private String nullSubstitute;
	private char decimalSymbol;
	private DateFormat dateFormat;
	/**
	 * Record cap compared for equality with the written count after each record; zero or a
	 * negative value never equals a count of 1 or more, so it means no cap.
	 */
	private long maxRecords;

	/**
	 * Writer for the current text or database export, created per export and set back to null by
	 * closeResources.
	 */
	private ExportWriter destination = null;
	/**
	 * Source rows; the Main constructor seeds it from the specification, createExportInput returns
	 * it while non-null, and closeResources nulls it so the next export builds a fresh one.
	 */
	private ExportInput exportInput = null;

	/**
	 * Cached result of hasSingleUserLicense; when true, initializeOptions caps maxRecords at 100,
	 * and the loops show the restriction once 100 records are written.
	 */
	boolean singleUserLicense = false;

	/**
	 * Text of the last record count report, for example '25 Record(s) Exported. ', passed to the
	 * transfer log and to the per member status events.
	 */
	private String exportSummary = "";

	/**
	 * Created only by exportDatabase; getParentFrame reads it afterwards.
	 */
	protected ErrorLog exportLog = null;

	/**
	 * Set by getRecordLimit when the session has a positive export maximum; it makes each loop
	 * show the export limit message when it stops on the cap or on a cancel.
	 */
	boolean recordLimited = false;

	/**
	 * When false, closeResources leaves the cached connection open; exportAllMembers clears it so
	 * the members of one file share a connection, and sets it again for the last member.
	 */
	private boolean closeConnectionOnFinish = true;
	
	/**
	 * Makes getDestinationSystem print the destination system details only once per exporter.
	 */
	private boolean destinationSystemLogged = false;

	/**
	 * Used with the desktop application; an export input the specification already holds is taken
	 * over, so createExportInput returns it instead of running a query.
	 */
	public DataExporter(Main main, ExportSpecification spec) {
		this.main = main;
		this.specification = spec;
		this.exportInput = spec.getExportInput();
		initialize();
	}
	
	/**
	 * Used without Main; exportInput starts null here, so the first export always builds its input
	 * from a query.
	 */
	public DataExporter(NativeSurveyorExporter main, ExportSpecification spec) {
		this.nativeExporter = main;
		this.specification = spec;
		initialize();
	}

	/**
	 * Shared by both constructors; resets cancellation and connection closing and creates the
	 * listener list and the reusable progress event.
	 */
	private void initialize() {
		cancelled = false;
		listeners = new EventListenerList();
		message = new StatusEvent(this,3);
		closeConnectionOnFinish = true;
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Registers under StatusListener.class, which is the key fireExportEvent filters on.
	 */
	public void addExportListener(StatusListener listener) {
		listeners.add(StatusListener.class,listener);
	}

	/**
	 * EventListenerList stores the class and the listener in alternating slots, so the loop starts
	 * at the last pair and steps back by two, notifying listeners from the most recently added to
	 * the first.
	 */
	public void fireExportEvent(StatusEvent e) {
		Object[] l = listeners.getListenerList();
		int c = l.length - 2;
		for(int i = c;i >= 0;i-=2) {
			if(l[i]==StatusListener.class) {
				((StatusListener) l[i+1]).statusChanged(e);
			}
		}
	}

	/**  Returns a connection to the export destination (typically iSeries)
	 */
	private Connection getDestinationConnection() {
		// With Main, the destination system alone selects the connection; the native exporter also
		// receives the destination library.
		if(main != null) {
			return main.connectionManager.getJdbcConnection
			(specification.getDatabaseExportDetails().getDestinationDBSystem());
		}
		return nativeExporter.getDestinationConnection(specification.getDatabaseExportDetails().getDestinationDBSystem(), specification.getDatabaseExportDetails().getDestinationDBLibrary());
	}

	/**
	 * Source connection cached from the specification's JDBC data source; it is reused across
	 * calls and member exports until closeResources closes it while closeConnectionOnFinish is
	 * set.
	 */
	private Connection connection = null;
	/**  Returns a connection to the source of the exported data
	 */
	@SneakyThrows
	private Connection getSourceConnection(boolean qualify) {
		// Only the data source path stores its connection in the connection field; the connection
		// manager and native paths return whatever those calls return. @SneakyThrows lets checked
		// exceptions from getConnection escape without being declared.
		if(main != null) {
			if(specification.getExportJDBCDataSource()!=null) {
				// System defaults are applied to the data source on every call, before the cached
				// connection is checked.
				AS400DataSources.applySystemDefaults(specification.getExportJDBCDataSource(), 
						main.findSystem(specification.getSurveyorSystemName()));
				// Extended metadata is switched on when requested but never switched back off
				// here, so it stays on for later calls on the same data source.
				if(qualify) specification.getExportJDBCDataSource().setExtendedMetaData(true);
				if(connection==null) {
					connection = specification.getExportJDBCDataSource().getConnection();
				}
				return connection;
			} 
			return main.connectionManager.getJdbcConnection(
				main.findSystem(specification.getSurveyorSystemName()));
		}
		return nativeExporter.getSourceConnection(specification.getExportJDBCDataSource());
	}

	/**  Tests whether the user currently has a single-user license.
	 *		users are allow to export up to 100 records in demo mode.
	 */
	private boolean hasSingleUserLicense() {
		// With Main, the result is whether the connection manager has an open session for the
		// surveyor system; with neither owner set it is false.
		if(main != null) {
			return main.connectionManager.isSessionOpen(
			main.findSystem(specification.getSurveyorSystemName()));
		} else if(nativeExporter!=null) {
			return nativeExporter.isSingleUserLicense();
		}
		return false;
	}

	/** Returns the system where the iFS export file will be saved (see destination in specification)
	 */
	private AS400 getDestinationSystem()
	{
		if(main != null) {
			VDSystem system = null;
			// The IFS system is looked up by name; when no system is found, the surveyor system is
			// used instead.
			system = main.findSystem(specification.getIFSSystemName());
			if(system != null) {
				if(!destinationSystemLogged) {
					System.out.println("Destination System: "+system+" IP: "+system.getIP()+" User: "+system.getUserID());
					destinationSystemLogged = true;
				}
				return main.connectionManager.getAS400(system);
			} else {
				System.err.println("getDestinationSystem=null");
				return getSurveyorSystem();
			}
		}
		// Without Main, the native exporter's single AS400 serves as both destination and surveyor
		// system.
		return nativeExporter.getAS400();
	}
	
	/** Returns the system ultimately responsible for creating this
	 *		IFS export file.
	 */
	private AS400 getSurveyorSystem()
	{
		if(main != null) {
			return main.connectionManager.getAS400(
			main.findSystem(specification.getSurveyorSystemName()));
		}
		return nativeExporter.getAS400();
	}

	/** Displays a disclaimer message for evaluation users who reach
	 * the limit of 100 exported records.
	 */
	private void showSingleUserLicenseRestriction() {
		// Without Main there is no dialog, so the restriction text is printed to standard error
		// instead.
		if (main != null) {
			MessageDialogs.showRestriction(
			parentComponent, main,main.findSystem(
			specification.getSurveyorSystemName()), null);
		} else {
			System.err.println("Free Single User License Restriction: "+Main.getExportLimitMessage(null));
		}
	}

	/** Displays a disclaimer indicating that record limit restrictions for the export have been reached.
	 */
	private void showExportLimitMessage() {
		// maxRecords holds the effective cap from initializeOptions at this point, which may be
		// lower than the session maximum itself.
		String msg = "Export limit of "+maxRecords+" has been reached.\nSee User Access '"+"Max Export Records"+"' authorization.";
		if (main != null) {
			MessageDialogs.showMessage(
			parentComponent, "Security Message ", msg,JOptionPane.WARNING_MESSAGE);
		} else {
			System.err.println(msg);
		}
	}

    /** Sets the parent window for the DataExporter.  There are two
     * message dialog possibilities inside the DataExporter so it needs
     * to know the window hierarchy.
     */
	public void setParentComponent(Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	/**  Dynamically creates a date format based upon the user's selection.
	 */
	private DateFormat createDateFormat()
	{
		// Each pattern places the user's delimiter between its parts; for example, MMDDYYYY with
		// delimiter '/' gives MM/dd/yyyy.
		ImportExportDateFormat dateFormat = specification.getAdvancedExportOptions().getDateFormat();
		String delimiter = specification.getAdvancedExportOptions().getDateDelimiter();

		// Default ignores the delimiter and always uses yyyy-MM-dd.
		if(dateFormat == ImportExportDateFormat.Default)
			return new SimpleDateFormat("yyyy-MM-dd");
		if(dateFormat == ImportExportDateFormat.YYYYMMDD)
			return new SimpleDateFormat("yyyy"+delimiter+"MM"+delimiter+"dd");
		if(dateFormat == ImportExportDateFormat.YYYYDDMM)
			return new SimpleDateFormat("yyyy"+delimiter+"dd"+delimiter+"MM");
		if(dateFormat == ImportExportDateFormat.MMDDYYYY)
			return new SimpleDateFormat("MM"+delimiter+"dd"+delimiter+"yyyy");
		if(dateFormat == ImportExportDateFormat.MMYYYYDD)
			return new SimpleDateFormat("MM"+delimiter+"yyyy"+delimiter+"dd");
		if(dateFormat == ImportExportDateFormat.DDMMYYYY)
			return new SimpleDateFormat("dd"+delimiter+"MM"+delimiter+"yyyy");
		if(dateFormat == ImportExportDateFormat.DDYYYYMM)
			return new SimpleDateFormat("dd"+delimiter+"yyyy"+delimiter+"MM");
		if(dateFormat == ImportExportDateFormat.MMDDYY)
			return new SimpleDateFormat("MM"+delimiter+"dd"+delimiter+"yy");
		if(dateFormat == ImportExportDateFormat.YYMMDD)
			return new SimpleDateFormat("yy"+delimiter+"MM"+delimiter+"dd");
		// DDD is the day of the year, so this pattern has only two parts.
		if(dateFormat == ImportExportDateFormat.YYDDD)
			return new SimpleDateFormat("yy"+delimiter+"DDD");

		// Any other value falls back to year, month and day with the chosen delimiter.
		return new SimpleDateFormat("yyyy"+delimiter+"MM"+delimiter+"dd");
	}

	/**  Performs the appropriate numeric formatting for the export.  The decimal symbol
	 *   is the decimal place character (non thousands separator).
	 */
	private String formatNumber(Object value, char decimalSymbol)
	{
		// Null gives an empty string here, although the export loops substitute nullSubstitute
		// before they reach this method.
		if(value==null)
			return "";

		if (value instanceof BigDecimal) {
			try {
				// toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is written as
				// 1000; with decimalSymbol ',' the value 12.50 becomes 12,50.
				return ((BigDecimal) value).toPlainString().replace('.',decimalSymbol);
			} catch (NoSuchMethodError e) {
				// pre-Java 1.5 does not have the toPlainString() method
			}
		}
		
		// Other numbers use toString, and every '.' in the result is swapped, so a Double 1.5 with
		// ',' becomes 1,5.
		return value.toString().replace('.',decimalSymbol);
	}

	/**  Performs the appropriate date formatting based upon the user's selected formatting.
	 */
	private String formatDate(Object value)
	{
		String strResult;

		try {
			// DateFormat.format accepts Date and Number and throws IllegalArgumentException for
			// other types; a String is then passed through unchanged, and any other type fails the
			// export.
			strResult = dateFormat.format(value);
		} catch (IllegalArgumentException e) {
			if(value instanceof String) {
				strResult = value.toString();
			} else {
				throw e;
			}
		}

		return strResult;
	}

	/**  Exports the main file, or every member of it when the member is *ALL.
	 */
	public void exportAllMembers() throws Exception
	{
		//one time initialization prior to multiple file export.
		initializeOptions();
		// The format methods read dateFormat, endOfRecord, decimalSymbol, nullSubstitute and
		// maxRecords, which initializeOptions sets just before this; within this class only
		// exportAllMembers calls it. Validation then rejects the streaming-with-append combination
		// before any output is opened.
		validateExportOptions();
		
		// *ALL expands to one export per member; any other member value, blank included, exports
		// the file once.
		if("*ALL".equals(specification.getMainFile().getMember()))
		{
			// Keeps the shared source connection open between members.
			closeConnectionOnFinish = false;
			ArrayList members = getMemberList();
			if(members != null) {
				// The original destination serves as the base directory for the member files and
				// is restored in the finally block.
				String baseName = specification.getDestination();
				// IFS paths use '/'; workstation and other locations use the local separator.
				String pathSep = specification.getLocation() == Location.IFS ? "/" : File.separator;
				int count = 0;
				int total = members.size();
				try {
				for(FileMemberReference mem : (ArrayList<FileMemberReference>)members)
				{
					specification.getMainFile().setMember(mem.getMember());
					String ext = FileType.fromFormat(specification.getFileFormat()).getDottedExtension();
					// Each member gets its own file: base '/out  ' and member MBR1 give
					// '/out/MBR1' followed by the format's dotted extension, with trailing spaces
					// trimmed from the base.
					specification.setDestination(SurveyorUtilities.trimTrailingSpaces(baseName)+pathSep+mem.getMember()+ext);

					StatusEvent evt = new StatusEvent(this,14);
					evt.setMessage("Exporting Member: "+mem.getMember());
					fireExportEvent(evt);
					evt.setMessage("Destination: "+specification.getDestination());
					fireExportEvent(evt);
					count++;
					// the connection is closed after the last member
					if(count == total) {
						closeConnectionOnFinish = true;
					}
					// If exportFile throws, the remaining members are skipped, but the finally
					// block still restores the specification and closes the connection.
					exportFile();

					// keeps console and UI informed of export processing.
					StatusEvent event = new StatusEvent(this,15);
					// exportSummary holds this member's count, set by the last reportRecordCount
					// call inside exportFile.
					event.setMessage(exportSummary);
					fireExportEvent(event);

				}
				} finally {
				// Restoring *ALL and the base destination leaves the specification as it was
				// before the run, so it can be run again.
				specification.getMainFile().setMember("*ALL");
				specification.setDestination(baseName);
				closeConnectionOnFinish = true;
				// closeConnectionOnFinish was just set, so this also closes the cached source
				// connection, even when an exception ended the loop early.
				closeResources();
				}
			} else {
				// getMemberList returns null when the connection manager cannot connect; nothing
				// is exported in that case.
				System.err.println("members null");
			}
		}else
		{
			exportFile();
		}
	}

	/**  Creates the export file, ensuring the appropriate export format is applied.
	 */
	public void exportFile() throws Exception
	{
		// At most one branch runs; a format not listed here writes nothing, but the transfer is
		// still logged.
		ImportExportFileFormat format = specification.getFileFormat();
		if(format == ImportExportFileFormat.DELIMITED)
			exportDelimited();
		else if(format == ImportExportFileFormat.FIXED_WIDTH)
			exportFixedWidth();
		else if(format == ImportExportFileFormat.HTML)
			exportHtml();
		else if(format == ImportExportFileFormat.XML)
			exportXml();
		else if(format == ImportExportFileFormat.XLS)
			exportXls();
		else if(format == ImportExportFileFormat.DATABASE)
			exportDatabase();
		else if(format == ImportExportFileFormat.XLS_2007)
			exportXls2007();

		// Logging runs even when the format method wrote nothing, because those methods print a
		// message rather than throw when the input or destination is missing.
		sendDataTransfer();
		// A data source connection opened again for the log is closed like the export's own.
		if(closeConnectionOnFinish) closeResources();
	}

	/**  Common initialization of common data transfer options.
	 */
	private void initializeOptions()
	{
		// The null substitute, record terminator and date format are derived once here and shared
		// by every member of an *ALL export.
		nullSubstitute = specification.getAdvancedExportOptions().getNullSubstitute();
		endOfRecord = EOR.getEORValueAtExportTime(specification.getLocation(), specification.getAdvancedExportOptions().getEOR());
		dateFormat = createDateFormat();
		// '.' stays the decimal symbol when the option is null or empty, because the lookup then
		// throws and the exception is ignored.
		decimalSymbol = '.';
		try
		{
			decimalSymbol = specification.getAdvancedExportOptions().getDecimalSymbol().charAt(0);
		}
		catch (Exception e) {}
		// A single-user license caps the record count at 100: no cap (0) becomes 100, a cap of 500
		// becomes 100, and a cap of 40 stays 40.
		singleUserLicense = hasSingleUserLicense();
		maxRecords = getRecordLimit();
		if(singleUserLicense)
		{
			if (maxRecords <= 0) {
				maxRecords = 100;
			} else {
				maxRecords = Math.min(maxRecords, 100);
			}
		}
	}

	/**  Updates UI console with record processing count.
	 */
	private void reportRecordCount(long count)
	{
		// Also called with 0 before the first record, so an empty export still reports and logs '0
		// Record(s) Exported. '.
		exportSummary = count + " Record(s) Exported. ";
		message.setMessage(exportSummary);
		fireExportEvent(message);
	}

	/**  Logs this export to the session's log table on the iSeries.
	 */
	private void sendDataTransfer()
	{
		try
		{
			// An empty session code means there is no log to write to, and the step is skipped.
			String path = getTransferPath();
			if (path.length() > 0)
			{
				Connection con = getSourceConnection(false);
				FileLogTable log = LogTable.openLog(con, getSurveyorSystem(), path, 0);
				if (log != null)
				{
					String userName = null;
					boolean openedAlready = false;
					// With Main, the user comes from the system definition and openedAlready is
					// passed as true; the native path passes false.
					if (main != null) {
						userName = main.findSystem(specification.getSurveyorSystemName()).getUserID();
						openedAlready = true;
					} else {
						userName = nativeExporter.getSessionInfo().getUserID();
					}
					log.logExport(userName, specification.getDataTransferExportFunction(), specification, exportSummary, openedAlready);
				}
			}
		}
		catch (Exception x)
		{
			// Logging failures are printed and not rethrown, so they do not turn a completed
			// export into a failure.
			x.printStackTrace();
		}
	}

	/** Returns the session code to be associated with an export, or an empty string.
	 */
	private String getTransferPath()
	{
		if(main != null)
			return main.connectionManager.getSessionCode(
			main.findSystem(specification.getSurveyorSystemName()));
		else if(nativeExporter != null)
			return nativeExporter.getSessionInfo().getSessionCode();
		return "";
	}

	/** Returns the iSeries based record limit per session (applies to advanced preferences licensing).
	 */
	private long getExportMaxRecords2()
	{
		// Zero when neither owner is set, which getRecordLimit treats as no session limit.
		if(main != null)
			return main.connectionManager.getExportMaxRecords(
				main.findSystem(specification.getSurveyorSystemName()));
		else if(nativeExporter != null)
			return nativeExporter.getSessionInfo().getUserProfile().getExportMaxRecords();
		return 0;
	}

	/**  Returns the iSeries based record limit per session (applies to advanced preferences licensing).
	 */
	public long getRecordLimit()
	{
		// Combines the specification's record count with the session maximum, treating values of
		// zero or less as unset: 500 and 200 give 200, 500 and 0 give 500, 0 and 200 give 200, and
		// when both are unset the specification value is returned, which the loops treat as no
		// cap.
		long export_count = getExportMaxRecords2();
		if (export_count > 0)
		{
			// Side effect: marks the session limit as active, even when the specification's own,
			// lower count is the value returned.
			recordLimited = true;
		}
		if ((specification.getAdvancedExportOptions().getNumberOfRecords() <= 0) && (export_count <= 0))
		{
			return specification.getAdvancedExportOptions().getNumberOfRecords();
		}
		else
		{
			if ((specification.getAdvancedExportOptions().getNumberOfRecords() > 0) && (export_count > 0))
			{
				return Math.min(specification.getAdvancedExportOptions().getNumberOfRecords(), export_count);
			}
			else
			{
				if (specification.getAdvancedExportOptions().getNumberOfRecords() > 0)
					return specification.getAdvancedExportOptions().getNumberOfRecords();
				else
					return export_count;
			}
		}
	}

	public JFrame getParentFrame() {
		// Only exportDatabase under Main creates a FileErrorLog, so other exports and native runs
		// return null.
		if (exportLog != null && exportLog instanceof FileErrorLog) {
			return ((FileErrorLog)exportLog).createViewer();
		}
		return null;
	}
	
	/**  Reads an existing workbook and closes the stream it was read from.
	 */
	private static Workbook readWorkbook(InputStream in) throws IOException {
		try {
			// The stream is closed whether or not the workbook parses, so a file that fails to
			// read does not stay open.
			return WorkbookFactory.create(in);
		} finally {
			in.close();
		}
	}

	/**  Closes the input, statement, destination and connection when an export completes.
	 */
	private void closeResources() {
		try {
			// Resources close in order: input, then statement, destination and connection; a
			// failure to close the input is printed and does not stop the rest.
			if(exportInput!=null) {
				try {
					exportInput.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
				// For query input outside the JDBC data source path, the server file override is
				// issued again with close_phase false after the input closes.
				if(exportInput instanceof ResultSetExportInput &&
						specification.getExportJDBCDataSource() == null) {
					updateFileMember(false);
				}
				exportInput = null;
			}
			if(statement!=null) {
				statement.close();
				statement = null;
			}
			if(destination!=null) {
				destination.close();
				destination = null;
			}
			// The cached connection stays open while closeConnectionOnFinish is false, so the next
			// member reuses it.
			if(connection!=null && closeConnectionOnFinish ) {
				connection.close();
				connection = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//	----- SPECIFICATION DRIVEN OBJECT CONSTRUCTION -----

	private ExportWriter createDestination() throws Exception
	{
		// Database exports write through a JDBC connection to the destination system; the flag
		// tells the writer whether it runs under the native exporter.
		if(specification.getFileFormat() == ImportExportFileFormat.DATABASE)
			return new DatabaseExportWriter(specification,getDestinationConnection(),
					nativeExporter!=null);
		
		if(specification.getLocation() == Location.IFS) {
			AS400 system = getDestinationSystem();
			// Null when the destination system cannot be resolved; callers then print a message
			// and write nothing.
			if(system==null) return null;
			return new IfsFileExportWriter(specification,system);
		} 
		else if(specification.getLocation() == Location.Clipboard)
			return new ClipboardExportWriter(specification);
		else
			return new FileExportWriter(specification);
	}

	/**
	 * Returns the existing input when one is set; otherwise it runs the source query and wraps the
	 * result set, or returns null when there is no source connection. The SQL is either a custom
	 * query's first statement, a select built from field mappings for database exports, or SELECT
	 * * over library.file.
	 */
	private ExportInput createExportInput() throws SQLException
	{
		if(exportInput==null)
		{
			ResultSetExportInput inputSource = null;
			// extended meta data is only needed for the column headings of a custom query
			boolean extendedMetaData = 
				specification.isFirstRowFieldNames() 
				&& specification.getColumnHeadingType() == ColumnHeadingType.ColumnHeadings 
				&& specification.isCustomQuery();
			Connection con = getSourceConnection(extendedMetaData);
			if(con != null)
			{
				String sql = "";
				if(specification.isCustomQuery())
				{
					// Only the first parsed statement runs and later ones are ignored; a query
					// with no statements fails with an SQLException.
					KeyValueList kvl = SqlTypeUtil.parseStatements(specification.getQuery());
					if(kvl.size()==0)
						throw new SQLException("Empty Query. ");
					else
					{
						sql = kvl.getFirstValue();
					}
				}
				else if(specification.getFileFormat() == ImportExportFileFormat.DATABASE) {
					// Without mappings, the table's columns are loaded and mapped one to one, and
					// the mappings are stored on the specification so later members reuse them.
					if(specification.getFieldMappings()==null) {
						DBTable table = new DBTable(
							null, 
							specification.getMainFile().getLibrary(),
							specification.getMainFile().getFileName(),
							"TABLE",
							"");
						if(nativeExporter!=null)
							table.loadColumns(con, true);
						else
							table.loadColumns(con);
						specification.setFieldMappings(ExportUtils.mappingsFromTable(table,true));
					}
					sql = ExportSpecificationFactory.buildSelectQuery(specification);
				}
				else
				{
					// Library and file are joined with '.', so library SALES and file ORDERS give
					// SELECT * FROM SALES.ORDERS.
					sql = "SELECT * FROM "+specification.getMainFile().getLibrary()
						+"."+specification.getMainFile().getFileName();
				}
				
				// The file override for the specification's member is issued on this same
				// connection before the query runs.
				updateConnectionMember(con, true);
				// Kept in the statement field so closeResources closes it together with the input.
				statement = con.createStatement();
				ResultSet rs = statement.executeQuery(sql);
				// Only custom queries can reach this point without mappings, because the table
				// branch above always sets them.
				if(specification.getFileFormat() == ImportExportFileFormat.DATABASE 
						&& specification.getFieldMappings()==null && 
						specification.isCustomQuery()) {
					//custom query so using same column names for the destination
					ResultSetMetaData meta = rs.getMetaData();
					if(meta!=null) {
						specification.setFieldMappings(ExportUtils.mappingsFromResultSet(meta,true));
					} else
						System.err.println("Meta data null");
				}
				
				inputSource = new ResultSetExportInput(specification, rs, sql);
				// Column headings are resolved against the file's record format only when headings
				// are requested and the input has not yet written its header.
				if(specification.isFirstRowFieldNames() 
						&& specification.getColumnHeadingType() == ColumnHeadingType.ColumnHeadings
						&& !inputSource.isHeaderWritten())
					applyFormatFromFile(inputSource);

				return inputSource;
			}

			System.err.println("getExportInput() Connection null");
			return null;
		}

		return exportInput;
	}

	/**  Updates column headings (SQL format) to the unqualified DDS equivalent format names.
	 */

	private void applyFormatFromFile(ResultSetExportInput inputSource)
	{
		try {
			String fileName = specification.getMainFile().getFileName();
			String library = specification.getMainFile().getLibrary();

			// Blank file names skip the lookup and leave the column labels unchanged.
			if(fileName != null && fileName.trim().length() > 0)
			{
				// A name that needs quoting is replaced by its alias, or by the native resolver's
				// name; an empty alias keeps the original name.
				if(SqlTypeUtil.needsQuoting(fileName)){
					if(main!=null) {
						String alias = main.connectionManager.getAlias(main.findSystem(
							specification.getSurveyorSystemName()),fileName,library);
						if(alias.length() > 0) fileName = alias;
					} else {
						try {
							fileName = nativeExporter.resolveFileName(fileName, specification.getMainFile().getLibrary());
						} catch (Exception ie) {
							ie.printStackTrace();
						}
					}
				}
				FileObjectReference ref = new FileObjectReference(
					fileName,
					specification.getMainFile().getLibrary(),
					specification.getMainFile().getMember());
				ref.setFormatName("*FIRST");
				FileRecordsResult res = null;
				if(main!=null) {
					res = main.connectionManager.getFileRecords(
						main.findSystem(specification.getSurveyorSystemName()),ref, NamingTerminology.SQL_TERMINOLOGY);
				} else {
					try {
						res = IBMiSessionManager.getFileRecordsStatic(nativeExporter.getConnection(), ref, NamingTerminology.SQL_TERMINOLOGY, true);
					} catch (Exception ie) {
						ie.printStackTrace();
					}
				}
					
				// A null result, an error result or a thrown exception all leave the existing
				// column labels in place; only error results are printed.
				if(res != null) {
					if(res.hasError()) {
						System.err.println(res.getError().getMessage());
					} else {
						// resolveColumnNames maps the current column names to the file's names,
						// and the result replaces the labels used for headings.
						inputSource.setColumnLabels(res.resolveColumnNames( inputSource.getColumnNames() ));
					}
				}
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}

	private OutputStream openFileStream(File file) throws FileNotFoundException
	{
		// Opening a FileOutputStream truncates the file, so an existing workbook must already have
		// been read before this is called.
		return new BufferedOutputStream(new FileOutputStream(file));
	}

	@SneakyThrows
	private OutputStream openIFSStream(IFSFile file) 
	{
		// The false argument is the append flag, so the IFS file is rewritten from the start;
		// appending to a workbook works by reading it first and writing the whole book back.
		return new IFSFileOutputStream(file.getSystem(), file.getAbsolutePath(), -3, 
		false, 437);
	}

	//	opens the workstation file or the IFS file, depending on the location
	private OutputStream openDestinationStream() throws FileNotFoundException
	{
		// Only Workstation goes to the local file system here; every other location, Clipboard
		// included, is opened as an IFS file.
		if(specification.getLocation() == Location.Workstation)
		{
			return new BufferedOutputStream(new FileOutputStream(specification.getDestination()));
		}
		else
		{
			AS400 system = getDestinationSystem();
			if(system==null) return null;
			IFSFile file = new IFSFile(system, specification.getDestination());
			return openIFSStream(file);
		}
	}
	
	private void exportDelimited() throws Exception
	{
		try {
		// The delimiter and qualifier are read at each export, unlike the options set by
		// initializeOptions.
		location = specification.getLocation();
		fieldDelimiter = specification.getDelimitedExportDetails().getFieldDelimiter();
		textQualifier = specification.getDelimitedExportDetails().getTextQualifier();		
		this.exportInput = this.createExportInput();
		if(this.exportInput != null)
		{
			this.destination = this.createDestination();
			if(this.destination != null)
			{
				StringBuffer b = this.exportInput.getStringBuffer();

				if(specification.isFirstRowFieldNames())
				{
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							String first_row = this.exportInput.getColumnHeadingForExport(fld);
							boolean text_qualifier_needed = false;
							// In as-needed mode, a heading is qualified only when it contains the
							// delimiter, and any qualifier inside it is then doubled: with ',' and
							// '"', the heading A,"B" is written as "A,""B""".
							if(specification.getDelimitedExportDetails().isTextQualifierAsNeeded()) {
								if(first_row.indexOf(fieldDelimiter)!=-1) {
									text_qualifier_needed = first_row.indexOf(textQualifier)!=-1;
									if(text_qualifier_needed) {
										first_row = SurveyorUtilities.replaceAll(first_row, textQualifier, textQualifier+textQualifier);
									}
									text_qualifier_needed = true;
									b.append(textQualifier);
								} else {
									text_qualifier_needed = false;
								}
							}
							b.append(first_row);
							if(text_qualifier_needed) {
								b.append(textQualifier);
							}
							// IFS files get the terminator right after the last field; other
							// locations add it once after the loop.
							if(fld < (this.exportInput.getColumnCount() - 1))
								b.append(fieldDelimiter);
							else if(location == Location.IFS)
								b.append(endOfRecord);
						}
					}
					if(location != Location.IFS)
						b.append(endOfRecord);
					this.destination.write(b.toString());
				}

				long records = 0;
				// readNextRecord runs before the loop and at the end of each pass, so
				// areThereMoreRecords always tests the record just read.
				this.exportInput.readNextRecord();
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					Object val = null;
					b = this.exportInput.getStringBuffer();

					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							val = this.exportInput.getFieldData(fld);
							boolean wasNull = false;
							// Besides a Java null, result set input reports SQL NULL through
							// lastValueWasNull; in either case nullSubstitute is written without
							// qualifiers.
							if(val==null)
								wasNull = true;
							else if(this.exportInput instanceof ResultSetExportInput)
								wasNull =
									((ResultSetExportInput)this.exportInput).lastValueWasNull();
							if(wasNull)
									b.append(nullSubstitute);
							else if(this.exportInput.isCharacterField(fld))
							{
								// In always mode, each non-null character field is wrapped in the
								// qualifier and embedded qualifiers are not doubled; numbers are
								// never qualified.
								if(!specification.getDelimitedExportDetails().isTextQualifierAsNeeded())
									b.append(textQualifier);
								String output;
								if(this.exportInput.useDateFormatting(fld))
								{
									if(val==null)
										output = nullSubstitute;
									else
										output = formatDate(val);
								}else
									output = SurveyorUtilities.trimTrailingSpaces(val.toString());
								
								boolean text_qualifier_needed = false;
								if(specification.getDelimitedExportDetails().isTextQualifierAsNeeded()) {
									if(output.indexOf(fieldDelimiter)!=-1) {
										text_qualifier_needed = output.indexOf(textQualifier)!=-1;
										if(text_qualifier_needed) {
											output = SurveyorUtilities.replaceAll(
												output, textQualifier, textQualifier+textQualifier);
										}
										text_qualifier_needed = true;
										b.append(textQualifier);
									} else {
										text_qualifier_needed = false;
									}
								}
								b.append(output);
								if(!specification.getDelimitedExportDetails().isTextQualifierAsNeeded())
									b.append(textQualifier);
								else if(text_qualifier_needed)
									b.append(textQualifier);
								
							} else
							{
								// Numbers are written plain, with the chosen decimal symbol,
								// through formatNumber.
								b.append(formatNumber(val, decimalSymbol));
							}
							if(fld < (this.exportInput.getColumnCount() - 1))
								b.append(fieldDelimiter);
							else if(location == Location.IFS)
								b.append(endOfRecord);
						}
					}
					if(location != Location.IFS)
						b.append(endOfRecord);
					this.destination.write(b.toString());
					records++;
					this.reportRecordCount(records);

					// Equality with maxRecords stops at the cap, and a cap of zero or less never
					// matches; a cancel also stops the loop here, after the current record.
					if(records == maxRecords || cancelled)
					{
						// The restriction is shown only when a single-user run actually reached
						// 100 records, not after an earlier cancel.
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						// Delimited output has no trailer, so returning here loses nothing; the
						// finally block still closes everything.
						return;
					}
					
					this.exportInput.readNextRecord();
				}
			}
			else
				System.err.println("Exporter.exportInDelimitedFormat ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInDelimitedFormat ExportInput null");
		} finally {
			closeResources();
		}
	}


	/**  Rules for exporting fixed width include padding with appropriate characters
	 *		and string truncation (to fit fixed width column).  Column headings are
	 *		padded and truncated to the column widths as well.
	 */
	private void exportFixedWidth() throws Exception
	{
		try {
		this.exportInput = this.createExportInput();
		if(this.exportInput != null)
		{
			this.destination = this.createDestination();
			if(this.destination != null)
			{
				boolean value_null;
				StringBuffer b = this.exportInput.getStringBuffer();

				// Counts the hidden fields seen so far, so fld - hidden_fields indexes widths by
				// visible position: with field 1 hidden, field 2 uses width index 1.
				int hidden_fields = 0;
				if(specification.isFirstRowFieldNames())
				{
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							// Headings are left justified and cut to the column width, so a 10
							// character heading in a width 6 column keeps its first 6 characters.
							b.append(padValue(this.exportInput.getColumnHeadingForExport(fld),
							this.exportInput.getFixedWidthFieldLength(fld-hidden_fields), true));
						} else {
							hidden_fields++;
						}
					}
					// Fixed width adds the terminator once per line, whatever the location.
					b.append(endOfRecord);
					this.destination.write(b.toString());
				}

				long records = 0;
				this.exportInput.readNextRecord();
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					Object val = null;
					b = this.exportInput.getStringBuffer();
					// hidden_fields is reset at the start of each record, so the width offsets
					// start again from zero.
					for(int fld=hidden_fields=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							val = this.exportInput.getFieldData(fld);
							value_null = false;
							if(val==null)
								value_null = true;
							else if(this.exportInput instanceof ResultSetExportInput)
								value_null = ((ResultSetExportInput)this.exportInput).lastValueWasNull();
							if(value_null)
							{
									// Nulls are padded like text, left justified.
									b.append(padValue(nullSubstitute,
									this.exportInput.getFixedWidthFieldLength(fld-hidden_fields), true));
							} else if(this.exportInput.isCharacterField(fld))
							{
								if(this.exportInput.useDateFormatting(fld))
								{
									if(val==null)
										val = nullSubstitute;
									else
										val = formatDate(val);
								}
								// Text is left justified and numbers right justified: at width 5,
								// AB becomes 'AB   ' and 42 becomes '   42'.
								b.append(padValue(val,
								this.exportInput.getFixedWidthFieldLength(fld-hidden_fields), true));
							} else
							{
								val = formatNumber(val, decimalSymbol);
								b.append(padValue(val,
								this.exportInput.getFixedWidthFieldLength(fld-hidden_fields), false));
							}
						} else {
							hidden_fields++;
						}
					}
					b.append(endOfRecord);
					this.destination.write(b.toString());
					records++;
					this.reportRecordCount(records);
					if(records == maxRecords || cancelled)
					{
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						return;
					}
					this.exportInput.readNextRecord();
				}
			}else
				System.err.println("Exporter.exportInFixedWidthFormat ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInFixedWidthFormat ExportInput null");
		} finally {
			closeResources();
		}
	}

	/**  Exports the records as an HTML table.
	 */
	private void exportHtml() throws Exception
	{
		try {
		this.exportInput = this.createExportInput();
		if(this.exportInput != null)
		{
			this.destination = this.createDestination();
			if(this.destination != null)
			{
				StringBuffer b = this.exportInput.getStringBuffer();
				// The page header, table start and optional heading row are built in one buffer
				// and written together.
				b.append("<HTML>");
				b.append(endOfRecord);
				b.append("<HEAD>");
				b.append(endOfRecord);
				if(exportInput instanceof ResultSetExportInput)
				{
					// The SQL text is escaped, so characters such as < in a query do not break the
					// title.
					b.append("<TITLE>Export Results - [" + escapeHtml(((ResultSetExportInput)this.exportInput).getSqlText()) + "]</TITLE>");
				} else
					b.append("<TITLE>Export Results</TITLE>");
				b.append(endOfRecord);
				b.append("</HEAD>");
				b.append(endOfRecord);
				b.append("<BODY BGCOLOR=\"#FFFFFF\">");
				b.append(endOfRecord);
				b.append("<TABLE BORDER=\"1\" BORDERCOLOR=\"#000000\" CELLSPACING=\"0\" CELLPADDING=\"1\">");
				b.append(endOfRecord);

				if(specification.isFirstRowFieldNames())
				{
					b.append("<TR BGCOLOR=\"#c0c0c0\">");
					b.append(endOfRecord);
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							b.append("\t<TD><B>");
							b.append(this.exportInput.getColumnHeadingForExport(fld));
							b.append("</B></TD>");
							b.append(endOfRecord);
						}
					}
					b.append("</TR>");
					b.append(endOfRecord);
				}

				this.destination.write(b.toString());

				long records = 0;
				this.exportInput.readNextRecord();
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					b = this.exportInput.getStringBuffer();
					b.append("<TR>");
					b.append(endOfRecord);
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							b.append("\t<TD>");
							boolean value_null = false;
							Object value = this.exportInput.getFieldData(fld);
							if(value==null)
								value_null = true;
							else if(this.exportInput instanceof ResultSetExportInput)
								value_null =
									((ResultSetExportInput)this.exportInput).lastValueWasNull();
							if(value_null)
									value = nullSubstitute;
							else if(this.exportInput.isCharacterField(fld))
							{
								if(this.exportInput.useDateFormatting(fld))
								{
									if(value==null)
										value = nullSubstitute;
									else
										value = formatDate(value);
								}
							} else
							{
								value = formatNumber(value, decimalSymbol);
							}
							// Each visible cell value, nullSubstitute included, goes through
							// escapeHtml, which turns an empty result into &nbsp; so the cell
							// keeps its border.
							b.append(escapeHtml(value));
							b.append("</TD>");
							b.append(endOfRecord);
						}
					}
					b.append("</TR>");
					b.append(endOfRecord);
					this.destination.write(b.toString());
					records++;
					this.reportRecordCount(records);
					if(records == maxRecords || cancelled)
					{
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						// This uses break rather than return, so the closing TABLE, BODY and HTML
						// tags below are still written.
						break;
					}
					this.exportInput.readNextRecord();
				}
				b = this.exportInput.getStringBuffer();
				b.append("</TABLE>");
				b.append(endOfRecord);
				b.append("</BODY>");
				b.append(endOfRecord);
				b.append("</HTML>");
				b.append(endOfRecord);
				this.destination.write(b.toString());
			} else
				System.err.println("Exporter.exportInHTMLFormat ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInHTMLFormat ExportInput null");
		} finally {
			closeResources();
		}
	}

	/** For XML Information set, schemaless XML structure.
	*/
	private void exportXml() throws Exception
	{
		// Each suppress option is inverted here, so the flags read as what to include.
		boolean includeSchemaStyleHeader = !specification.getXMLExportDetails().isSuppressXMLHeader();
		boolean includeColumnsTag = !specification.getXMLExportDetails().isSuppressColumnsTag();
		boolean includeEmptyDataTags = !specification.getXMLExportDetails().isSuppressEmptyDataTag();
		
		try {
		this.exportInput = this.createExportInput();

		if(this.exportInput != null)
		{
			this.destination = this.createDestination();
			if(this.destination != null)
			{
				StringBuffer b = this.exportInput.getStringBuffer();
				if(includeSchemaStyleHeader)
				{
					b.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
					b.append(endOfRecord);
				}
				// open the record set unless appending to a document whose tail was trimmed

				boolean append = specification.getXMLExportDetails().isAppendToXMLFile();
				if(!append)
				{
					b.append("<RECORDSET>");
					b.append(endOfRecord);
				}
				else if(append && !destination.isXmlTailTrimmed())
				{
					b.append("<RECORDSET>");
					b.append(endOfRecord);			
				}
				if(includeColumnsTag) {
					b.append("<COLUMNS>");
					b.append(endOfRecord);

					String name = null;
					// The COLUMNS list names each field from getColumnName, hidden or not; table
					// input replaces spaces, so 'Order Date' becomes Order_Date.
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
						name = this.exportInput.getColumnName(fld);
						if(exportInput instanceof TableExportInput) {
							if(name != null) name = name.trim().replace(' ','_');
						}
						b.append("\t<COLUMN NAME=\""+name+"\"/>");
						b.append(endOfRecord);
					}
					b.append("</COLUMNS>");
					b.append(endOfRecord);
				}

				this.destination.write(b.toString());

				long records = 0;
				this.exportInput.readNextRecord();
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					b = this.exportInput.getStringBuffer();

					b.append("<RECORD>");
					b.append(endOfRecord);
					// Unlike the other text formats, this loop does not check isFieldHidden, so
					// each column can get an element.
					for(int fld=0;fld<this.exportInput.getColumnCount();fld++)
					{
							Object value = this.exportInput.getFieldData(fld);
							boolean value_null = false;
							if(value==null)
								value_null = true;
							else if(this.exportInput instanceof ResultSetExportInput)
								value_null =
									((ResultSetExportInput)this.exportInput).lastValueWasNull();
							if(value_null)
								value = nullSubstitute;
							else if(this.exportInput.isCharacterField(fld))
							{
								if(this.exportInput.useDateFormatting(fld))
								{
									if(value==null)
										value = nullSubstitute;
									else
										value = formatDate(value);
								}
							} else
							{
								value = formatNumber(value, decimalSymbol);
							}
							
							// With empty tags suppressed, a value that is blank after trimming
							// gets no element at all; otherwise the value is written inside an
							// element named after its column.
							if(includeEmptyDataTags || value.toString().trim().length() >= 1) {
								String name = this.exportInput.getColumnName(fld);
								if(exportInput instanceof TableExportInput) {
									if(name != null) name = name.trim().replace(' ','_');
								}
								b.append("\t<"+name+">");
								// escapeXml also trims trailing spaces from the value.
								b.append(escapeXml(value));
								b.append("</"+name+">");
								b.append(endOfRecord);
							}
					}
					b.append("</RECORD>");
					b.append(endOfRecord);

					this.destination.write(b.toString());
					records++;
					this.reportRecordCount(records);
					if(records == maxRecords || cancelled)
					{
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						// This uses break, not return, so the closing RECORDSET tag is written
						// even when the cap or a cancel ends the loop.
						break;
					}
					this.exportInput.readNextRecord();
				}
				b = this.exportInput.getStringBuffer();

				b.append("</RECORDSET>");
				b.append(endOfRecord);

				this.destination.write(b.toString());
			} else
				System.err.println("Exporter.exportInXMLFormat ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInXMLFormat ExportInput null");
		} finally {
			closeResources();
		}
	}

	/**
	 * Builds one log line and omits empty type names; for example, record 3 with source field QTY
	 * and target field COUNT gives 'Record# 3 Source Field: QTY Target Field: COUNT' followed by
	 * the additional text.
	 */
	private static void logDataError(ErrorLog exportLog, String errMsg,int recordNum,
	String dstTypeName,String srcTypeName, String srcField, String dstField, String additional) {

		String dstTypeText = "";
		String srcTypeText = "";
		if(dstTypeName.length() > 0)
			dstTypeText = " Destination Data Type: "+dstTypeName;
		if(srcTypeName.length() > 0)
			srcTypeText = " Source Data Type: "+srcTypeName;
		
		String msg = "Record# "+recordNum+" Source Field: "+srcField
			+srcTypeText+" Target Field: "+dstField+dstTypeText+additional;

		// Only the exact text ERROR logs an error; any other value, such as WARNING, logs a
		// warning.
		if("ERROR".equals(errMsg))
			exportLog.error(msg);
		else
			exportLog.warning(msg);
	}

	/** Exports the records into a database table, converting values where the column types differ.
	*/
	private void exportDatabase() throws Exception
	{
		try {
		this.exportInput = this.createExportInput();
		if(this.exportInput != null)
		{
			this.destination = this.createDestination();
			// When the writer excludes orphan fields, the input built before it is closed and
			// rebuilt; exportInput must be nulled first, because createExportInput would otherwise
			// return the old input.
			if(this.destination instanceof DatabaseExportWriter &&
			((DatabaseExportWriter)this.destination).isOrphanFieldsExcluded()) {
				try { this.exportInput.close(); } catch(Exception e) { e.printStackTrace(); }
				if(statement!=null) statement.close();
				this.exportInput = null;
				this.exportInput = this.createExportInput();
			}
			// Each database export gets a fresh log: a file log in the default export directory
			// under Main, console output otherwise.
			exportLog = null;
			if(this.main!=null) {
				exportLog = new FileErrorLog(new File(Main.prefs.getDefaultExportDirectory()),
					1);
			} else {
				exportLog = new ConsoleErrorLog(1, nativeExporter);
			}
			// records counts rows inserted and rowNum counts rows read, so failed rows do not use
			// up the record cap.
			long records = 0;
			int rowNum = 0;
			int colNum = 0;
			int rowErrors;

			// The destination is cleared before the first record is read, so this happens even
			// when the source has no rows.
			if(this.specification.getDatabaseExportDetails().isDestinationReplaceDBMember())
				removeExistingRecords();

			this.exportInput.readNextRecord();
			this.reportRecordCount(records);

			while(this.exportInput.areThereMoreRecords())
			{
				//unlike file exports, database allows transformations of data
				rowNum++;
				rowErrors = 0;
				colNum = 0;
				// columnNum is the destination column index: result set input uses the source
				// index, while fixed width and table input count only visible fields, so with
				// field 0 hidden, fields 1 and 2 map to columns 0 and 1.
				int columnNum = -1;
				for(int fld=0;fld < this.exportInput.getColumnCount();fld++)
				{
					colNum++;
					if(!this.exportInput.isFieldHidden(fld)) {
						Object value = this.exportInput.getFieldData(fld);
						String srcTypeName = "";
						String dstTypeName = "";
						int srcType = Types.CHAR;
						// Result set input reports its own column type, and fixed width input's
						// type name is mapped to a JDBC code; table input has no declared type, so
						// its type is inferred from the value against the destination type.
						if(this.exportInput instanceof ResultSetExportInput) {
							srcType = ((ResultSetExportInput)this.exportInput).getColumnType(fld);
							columnNum = fld;
						} else if(this.exportInput instanceof FixedWidthExportInput) {
							srcType = SqlTypeUtil.as400TypeCode(this.exportInput.getDataTypeName(fld));
							columnNum++;
						} else if(this.exportInput instanceof TableExportInput) {
							columnNum++;
						}
						int dstType = ((DatabaseExportWriter)this.destination).getColumnJavaType(
							columnNum);
						if(this.exportInput instanceof TableExportInput) {
							srcType = SqlTypeUtil.typeOfValue(value, dstType);
						}
						srcTypeName = this.exportInput.getDataTypeName(fld);
						dstTypeName = ((DatabaseExportWriter)this.destination).getColumnTypeName(columnNum);
						// A null for a column that rejects nulls is replaced by the destination
						// type's default; a nullable column receives the null.
						if (value==null) {
							if(!((DatabaseExportWriter)this.destination).getColumn(columnNum).isNullable()) {
								value = SqlTypeUtil.defaultValueFor(dstType);
							}
						} else if(srcType!=dstType) { // data type mismatch.
							// when source is text, convert the text to the destination number type.
							if(SqlTypeUtil.isTextType(srcType) && (SqlTypeUtil.isNumericType(dstType))) {
								try {
									if(dstType==Types.BIGINT) {
										value = new BigInteger(value.toString().trim());
									} else {
										if(dstType==Types.DOUBLE || dstType==Types.DECIMAL || dstType==Types.NUMERIC) {
											value = new Double(value.toString());
										}
										else if(dstType==Types.FLOAT || dstType==Types.REAL) {
											value = new Float(value.toString());
										} else if(dstType==Types.INTEGER || dstType==Types.SMALLINT || dstType==Types.TINYINT) {
											value = new Integer(value.toString().trim());
										}
									}
								} catch(NumberFormatException nfe) {
									// The replacement is an Integer 0 whatever the numeric
									// destination type, and the row continues with it.
									value = new Integer(0);
									logDataError(exportLog, "WARNING", rowNum, dstTypeName, srcTypeName,
												this.exportInput.getColumnName(fld), 
												((DatabaseExportWriter)this.destination).getColumn(columnNum).toString(),
												" The value is replaced with zero, as the data contained is not parsable.");
								}
							} else if(dstType==Types.DATE) {
								// number to date.
								if(SqlTypeUtil.isNumericType(srcType)) {
									// A Number is taken as milliseconds since the epoch; other
									// values are parsed with the user's date format.
									if(value instanceof Number) 
										value = new Date(((Number)value).longValue());
									else
										value = SqlTypeUtil.parseDate(value.toString(), specification.getAdvancedExportOptions().getDateFormat());
								} else {
									value = SqlTypeUtil.parseDate(value.toString(), specification.getAdvancedExportOptions().getDateFormat());
								}
								// This warning is logged for each value converted to a date,
								// alongside the conversion itself.
								logDataError(exportLog, "WARNING", rowNum, dstTypeName, srcTypeName,
												this.exportInput.getColumnName(fld), 
												((DatabaseExportWriter)this.destination).getColumn(columnNum).toString(),
												" Non Date field converted to date");
							} else if(dstType==Types.TIME) {
								if(SqlTypeUtil.isNumericType(srcType)) {
									if(value instanceof Number) 
										value = new Time(((Number)value).longValue());
									else
										value = SqlTypeUtil.parseTime(value.toString());						
								} else {
									value = SqlTypeUtil.parseTime(value.toString());
								}
								logDataError(exportLog, "WARNING", rowNum, dstTypeName, srcTypeName,
												this.exportInput.getColumnName(fld), 
												((DatabaseExportWriter)this.destination).getColumn(columnNum).toString(),
												" Non Time field converted to time");
							} else if(dstType==Types.TIMESTAMP) {
								if(SqlTypeUtil.isNumericType(srcType)) {
									if(value instanceof Number) 
										value = new Timestamp(((Number)value).longValue());
									else
										value = SqlTypeUtil.parseTimestamp(value.toString(), 
										specification.getAdvancedExportOptions().getDateFormat());
								} else {
									value = SqlTypeUtil.parseTimestamp(value.toString(), 
									specification.getAdvancedExportOptions().getDateFormat());
								}
								logDataError(exportLog, "WARNING", rowNum, dstTypeName, srcTypeName,
												this.exportInput.getColumnName(fld), 
												((DatabaseExportWriter)this.destination).getColumn(columnNum).toString(),
												" Non Timestamp field converted to timestamp");
							} else if(dstType==Types.VARBINARY || dstType==Types.BINARY) {
								// When the types differ and the destination is binary, the field's
								// raw bytes are used instead of its value.
								value = this.exportInput.getFieldDataBytes(fld);
							}
						}

						// A value the writer rejects marks the row as failed, logs an error and
						// skips the row's remaining fields.
						try {							
							((DatabaseExportWriter)this.destination).setValue(value, columnNum);
						} catch(Exception x) {
							rowErrors = 1;
							logDataError(exportLog, "ERROR", rowNum, dstTypeName, srcTypeName,
												this.exportInput.getColumnName(fld), 
												((DatabaseExportWriter)this.destination).getColumn(columnNum).toString(),
												" Data Type Mismatch or Invalid data in the Source file. "+x.getMessage());
							break;
						}
					}
				}
				try {
					// Rows with a field error are never sent; an insert failure is printed rather
					// than logged, and that row is not counted.
					if(rowErrors==0) {
						((DatabaseExportWriter)this.destination).executeUpdate();
						records++;
					}
				} catch(Exception insertError) {
					System.err.println("Record# "+rowNum+" Could not insert the record. "+insertError.getMessage());
				}

				this.reportRecordCount(records);

				// Because records counts inserts, a cap of 10 stops after the 10th successful
				// insert, however many rows failed before it.
				if(records == maxRecords || cancelled)
				{
					if(singleUserLicense && records >= 100)
						showSingleUserLicenseRestriction();
					if(recordLimited)
						showExportLimitMessage();
					break;
				}
				this.exportInput.readNextRecord();
			}
		
			if(exportLog!=null) {
				// Close failures are ignored so that the length check and the notice below still
				// run.
				try {exportLog.close();}catch(Exception x){}
				// informs the user only if errors or warnings were logged
				if(exportLog.getLength() > 0) {
					// The period in the count text is turned into a space, so '42 Record(s)
					// Exported. ' becomes '42 Record(s) Exported  out of 50.'.
					String msg = exportSummary.replace('.',' ')+"out of "+rowNum+".\n";
					msg += "The errors or warnings that occurred during the Export were logged to "+exportLog+". ";
					msg = MessageDialogs.formatText(msg);
					StatusEvent e = new StatusEvent(this, 13);
					e.setMessage(msg);
					fireExportEvent(e);
				} else {
					exportLog.delete(); // the log had no entries
				}
			}
		}
		else
			System.err.println("Exporter.exportInDatabaseFormat ExportInput null");
		} finally {
			closeResources();
		}
	}

	/**  If the option to clear out the previous member is selected, this function removes all the records
	 *		from the export dataset.
	 */
	protected void removeExistingRecords() throws SQLException
	{
		// Trailing spaces are trimmed from the library only in the message; the delete receives
		// the values as stored.
		message.setMessage("Removing old records "+specification.getDatabaseExportDetails().getDestinationDBLibrary().trim()+"/"
		+specification.getDatabaseExportDetails().getDestinationDBFile()+"...");
		fireExportEvent(message);
		IBMiSessionManager.deleteRows(
		getDestinationConnection(),
		specification.getDatabaseExportDetails().getDestinationDBLibrary(),
		specification.getDatabaseExportDetails().getDestinationDBFile());
	}

	private String padValue(Object val, int len, boolean left_justify)
	{
		// A null input returns null rather than a padded string.
		if(val == null)
			return null;
		String ret = val.toString();
		if(ret.length() > len) {
			// Longer values are cut to len, keeping the leading characters, so 'ABCDEFG' at width
			// 3 gives 'ABC'.
			ret = ret.substring(0, len);
		} else if(ret.length() < len)
		{
			int toAdd = len - ret.length();
			StringBuffer b;
			if(left_justify){
				b = new StringBuffer(ret);
				for(int pad=0;pad < toAdd;pad++)
					b.append(' ');
			} else
			{
				// Right justification writes the spaces first and then the value, into a buffer
				// sized for the final width.
				b = new StringBuffer((ret.length() + toAdd));
				for(int pad=0;pad < toAdd;pad++)
					b.append(' ');
				b.append(ret);
			}
			ret = b.toString();
		}

		return ret;
	}

	/**
		Used for XML exports to escape values that aren't allowed such as &lt;etc
	*/
	protected String escapeXml(Object value)
	{
		if(value==null)
			return "";
		// The character style decides how each special character is replaced; trailing spaces are
		// trimmed from the value first.
		XMLCharacterStyle style = specification.getXMLExportDetails().getCharacterStyle();
		StringBuffer old = new StringBuffer(
						SurveyorUtilities.trimTrailingSpaces(value.toString()));
		StringBuffer buf = new StringBuffer();
		// chars, escapes and numbers are parallel arrays: index 0 maps '<' to &lt; or &#60;, and
		// index 4 maps '&' to &amp; or &#38;.
		char[] chars = new char[]{'<','>','\'','\"','&','\u00ae','\u00a9'};
		String[] escapes = new String[]{"&lt;","&gt;","&apos;","&quot;","&amp;","&reg;","&copy;"};
		String[] numbers = new String[]{"&#60;","&#62;","&#39;","&#34;","&#38;","&#174;","&#169;"};
		for(int chr = 0;chr < old.length();chr++)
		{
			char c = old.charAt(chr);
			boolean escaped = false;
			for(int esc = 0;esc < chars.length;esc++)
			{
				// HTML style writes named entities and ASCII style writes numeric references, so
				// '<' becomes "&lt;" or "&#60;". Under any other style the matched character is
				// dropped.
				if(c == chars[esc]) {
					if(style == XMLCharacterStyle.HTML)
						buf.append(escapes[esc]);
					else if(style == XMLCharacterStyle.ASCII)
						buf.append(numbers[esc]);
					escaped = true;
					break;
				}
			}
			if(!escaped){
				buf.append(c);
			}
		}
		return buf.toString();
	}

	protected String escapeHtml(Object value) {
		if(value==null)
			return "&nbsp";
		StringBuffer old = new StringBuffer(
						SurveyorUtilities.trimTrailingSpaces(value.toString()));
		StringBuffer buf = new StringBuffer();
		// Single quotes are not in this list, so they pass through unchanged.
		char[] chars = new char[]{'<','>','\"','&'};
		String[] escapes = new String[]{"&lt;","&gt;","&quot;","&amp;"};
		for(int chr = 0;chr < old.length();chr++) {
			char c = old.charAt(chr);
			boolean escaped = false;
			for(int esc = 0;esc < escapes.length;esc++)
			{
				if(c == chars[esc]) {
					buf.append(escapes[esc]);
					escaped = true;
					break;
				}
			}
			if(!escaped) buf.append(c);
		}
		// An empty or all-space value becomes &nbsp; so the HTML cell is not left empty.
		if(buf.length() == 0) buf.append("&nbsp;");
		return buf.toString();
	}

	/**
		Overrides the main file to its member on the server (the first member when none is set).
	*/
	protected void updateFileMember(final boolean close_phase) throws SQLException
	{
		String lib = specification.getMainFile().getLibrary();
		String file = specification.getMainFile().getFileName();
		String member = specification.getMainFile().getMember();
		// A blank member is treated as the file's first member.
		if(SurveyorUtilities.isNullOrBlank(member))
			member = "*FIRST";

		if(main != null) {
			VDSystem system = main.findSystem(
			specification.getSurveyorSystemName());
			// When the connection manager cannot connect, no override is issued and no error is
			// raised.
			if(!main.connectionManager.connect(system)) return;

			// close_phase is passed through unchanged; closeResources calls this method with
			// false.
			main.connectionManager.overrideFileOnServer(system, lib, file, member, close_phase);
		} else {
			IBMiSessionManager.overrideFile(nativeExporter.getConnection(), lib, file, member, close_phase);
		}
	}

	/**
	 * Issues the override on the given connection with the member as stored, blank included;
	 * createExportInput calls it with true before each query.
	 */
	protected void updateConnectionMember(final Connection con, final boolean close_phase) throws SQLException
	{
		IBMiSessionManager.overrideFile(con,
		specification.getMainFile().getLibrary(),
		specification.getMainFile().getFileName(),
		specification.getMainFile().getMember(),
		close_phase);
	}

	protected ArrayList getMemberList() throws SQLException
	{
		String library = specification.getMainFile().getLibrary();
		String fileName = specification.getMainFile().getFileName();
		ArrayList result = null;
		if(main != null)
		{
			VDSystem system = main.findSystem(
			specification.getSurveyorSystemName());
			// A failed connect returns null, which exportAllMembers reports before exporting
			// nothing.
			if(!main.connectionManager.connect(system)) return result;
			result = main.connectionManager.getMemberList(system, library, fileName, false);
		} else {
			result = IBMiSessionManager.listMembers(nativeExporter.getAS400(), library, fileName);
		}
		return result;
	}

	/**
	 * Builds an HSSF workbook in memory, optionally on top of an existing file and sheet, and
	 * writes it to the stream in one call at the end, so nothing reaches the file before
	 * workbook.write.
	 */
	private void exportXls() throws Exception
	{
		OutputStream os = null;

		HSSFWorkbook workbook = null;
		long records = 0;
		// Index of the last heading cell written, advanced only for visible fields.
		int column = -1;
		// Holds an exception to throw after the finally block when the recovery write after an out
		// of memory error also fails.
		Exception outOfMemory = null;

		try{
		this.exportInput = this.createExportInput();
		boolean append = specification.getExcelExportDetails().isAppendToExcelFile();

		if(this.exportInput != null)
		{
			//create excel spreadsheet
			boolean existingExcel= false;
			File file = null;
			IFSFile ifsfile = null;
			// Append reads the existing workbook into memory before opening the output, because
			// the output stream replaces the file.
			if(append) {
				// look for file [ifs or pc based]		
				if(specification.getLocation() == Location.Workstation)
				{
					file = new File(specification.getDestination());
					existingExcel = file.exists();
					if(existingExcel) {
						// An existing file that is not an HSSF workbook fails this cast with
						// ClassCastException.
						workbook = (HSSFWorkbook)
							readWorkbook(new FileInputStream(file));
					}
					os = this.openFileStream(file);
				}
				else
				{
					// A null host leaves os null, which is reported below as a missing
					// destination.
					AS400 host = getDestinationSystem();
					if(host!=null) {
						ifsfile = new IFSFile(host,specification.getDestination());
						existingExcel = ifsfile.exists();
						if(existingExcel) {
							workbook = (HSSFWorkbook)
								readWorkbook(new IFSFileInputStream(
								ifsfile.getSystem(), 
								ifsfile.getAbsolutePath(), 
								-3));
						}
						os = this.openIFSStream(ifsfile);
					}
				}	
			} else {
				os = this.openDestinationStream();
			}
			
			//create sheet
			if(os != null)
			{
				HSSFCellStyle style = null;
				HSSFSheet sheet = null;
				int existing_rows = 0;
				//get last row in last book, continue adding there
				if(append && existingExcel && workbook != null) {
					// Appending continues on the named sheet; if the book lacks that sheet, a new
					// one is created and existing_rows stays 0.
					sheet = workbook.getSheet(specification.getExcelExportDetails().getWorkingExcelSheetName());
					if(sheet!=null) {
						// getLastRowNum is zero-based, so a sheet whose last row index is 9 gives
						// existing_rows 10, and each start row below is shifted by 10.
						existing_rows = sheet.getLastRowNum() + 1;
					}
				}
				if(workbook==null) workbook = new HSSFWorkbook();
				if(sheet==null) sheet = workbook.createSheet(specification.getExcelExportDetails().getWorkingExcelSheetName());

				int title_row = -1;
				// title_row starts at -1 and is incremented when a title exists, so a new sheet
				// puts the title on row 0 and an appended sheet puts it on row existing_rows.
				if(existing_rows > 0) title_row += existing_rows;
				if(specification.getExcelExportDetails().hasExcelTitle()) {
					title_row++;
					ExcelStyleHelper.addTitleRow(workbook,
								sheet,
								title_row,
								specification.getExcelExportDetails().getExcelTitle(),
								this.exportInput.getColumnCount(),
								specification.getExcelExportDetails().getExcelTitleFontProperties());
				}
				ExcelStyleHelper.applyHeader(specification.getExcelExportDetails().getExcelHeader(), sheet);
				ExcelStyleHelper.applyFooter(specification.getExcelExportDetails().getExcelFooter(), sheet);

				if(specification.isFirstRowFieldNames())
				{
					int heading_start_row = specification.getExcelExportDetails().getWorkingExcelHeadingsStartRow();
					if(existing_rows > 0) heading_start_row += existing_rows;
					HSSFRow row = sheet.createRow(heading_start_row);
					HSSFCellStyle styleHeading = null;
					// A heading style is created only when the heading font differs from the
					// default heading font, or when none is set, in which case the default font is
					// applied explicitly.
					if(specification.getExcelExportDetails().getExcelHeadingFontProperties() != null) {
						if(!specification.getExcelExportDetails().getExcelHeadingFontProperties().equals(
							FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS,false))) {
							styleHeading = workbook.createCellStyle();
							ExcelStyleHelper.applyFont(workbook, styleHeading, specification.getExcelExportDetails().getExcelHeadingFontProperties());
						}
					} else {
						styleHeading = workbook.createCellStyle();
						ExcelStyleHelper.applyFont(workbook, styleHeading,
							FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS,false));
					}
				
					// Fields past the 256th are dropped, because an .xls sheet holds at most 256
					// columns.
					for(int fld=0;fld < this.exportInput.getColumnCount() && fld < 256;fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							column++;
							HSSFCell cell = row.createCell(column);

							String label = this.exportInput.getColumnHeadingForExport(fld);

							cell.setCellValue(new HSSFRichTextString(label));
							if(styleHeading!=null) 
								cell.setCellStyle(styleHeading);
						}
					}
				}
				//create and assign data style
				style = null;
				boolean bStyleDataFont = false;
				// A data font equal to the default creates no style, but a style is still made
				// when wrapping is on.
				bStyleDataFont = specification.getExcelExportDetails().getExcelDataFontProperties()!=null;
				if(bStyleDataFont)
				if(specification.getExcelExportDetails().getExcelDataFontProperties().equals(
					FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS,false)))
					bStyleDataFont = false;

				if(bStyleDataFont || specification.getExcelExportDetails().isExcelDataWrap()) {
					style = workbook.createCellStyle();
					style.setWrapText(specification.getExcelExportDetails().isExcelDataWrap());
					if(bStyleDataFont) {
						ExcelStyleHelper.applyFont(workbook, style, specification.getExcelExportDetails().getExcelDataFontProperties());
					}
				}

				//create number, date and time styles
				HSSFCellStyle decimal_style = null;
				HSSFCellStyle number_style = null;
				HSSFCellStyle date_style = null, time_style = null;
				// Each number, date and time style clones the data style when there is one, so
				// font and wrapping carry over before the number format is set.
				if(specification.getExcelExportDetails().hasExcelDataFormat()) {
					DataFormat format = workbook.createDataFormat();
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelDecimalNumberFormat())) {
						decimal_style = workbook.createCellStyle();
						if(style!=null) decimal_style.cloneStyleFrom(style);
						decimal_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelDecimalNumberFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelWholeNumberFormat())) {
						number_style = workbook.createCellStyle();
						if(style!=null) number_style.cloneStyleFrom(style);
						number_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelWholeNumberFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelDateFormat())) {
						date_style = workbook.createCellStyle();
						if(style!=null) date_style.cloneStyleFrom(style);
						date_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelDateFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelTimeFormat())) {
						time_style = workbook.createCellStyle();
						if(style!=null) time_style.cloneStyleFrom(style);
						time_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelTimeFormat()));
					}
				}
				
				// write records
				this.exportInput.readNextRecord();
				boolean wasNull;
				// data_row starts one below the first data row and is incremented before each
				// createRow, so the first record lands on the row index equal to the working start
				// row, plus existing_rows when appending.
				int data_row = specification.getWorkingExcelDataStartRow() - 1;
				if(existing_rows > 0) data_row += existing_rows;
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					// 0x0000FFFF is 65535, the last row index of an .xls sheet, so writing stops
					// once that row has been used.
					if(data_row==0x0000FFFF)
					{
						StatusEvent evt = message;
						evt.setMessage("Maximum number of rows 65535 exported.");
						fireExportEvent(evt);
						break;
					}

					//writing fields
					data_row++;
					int cellColumn = -1;
					HSSFRow row = sheet.createRow(data_row);
					for(int fld=0;fld < this.exportInput.getColumnCount() && fld < 256;fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							cellColumn += 1;
							HSSFCell cell = row.createCell(cellColumn);
							if(style!=null) cell.setCellStyle(style);
							
							Object value = this.exportInput.getFieldData(fld);

							boolean useString = true;
							wasNull = false;

							if (value == null) {
								wasNull = true;
							} else if(this.exportInput instanceof ResultSetExportInput) {
								wasNull = ((ResultSetExportInput) this.exportInput).lastValueWasNull();
							}

							// Nulls are written as nullSubstitute text.
							if(wasNull) {
								cell.setCellValue(new HSSFRichTextString(nullSubstitute));
							} else if(ExcelStyleHelper.isTextValue(this.exportInput, value, fld)) {
								// text value
								StringBuffer useme = this.exportInput.getStringBuffer();
								if(this.exportInput.useDateFormatting(fld))
								{
									if(value == null) {
										useme.append(nullSubstitute);
									} else {
										Date oneDate = null;
										
										// String dates are parsed with Date.valueOf, which expects
										// yyyy-mm-dd; any other text is printed as an error and
										// written as its trimmed text.
										if(value instanceof Date) 
											oneDate = (Date)value;
										else if (value instanceof String) {
											try {
												oneDate= Date.valueOf(value.toString());
											} catch(Exception xdate) {
												System.err.println("String date Error="+value);
												xdate.printStackTrace();
												useme.append(SurveyorUtilities.trimTrailingSpaces(value.toString()));
											}
										}

										// this value is a sign of no value, system default for no date.
										if (oneDate!=null && date_style!=null && oneDate.getTime()!=-62135748000000L) {
											// A real date cell is written only when a date format
											// was configured; otherwise the date goes in as text
											// through formatDate.
											cell.setCellStyle(date_style);
											cell.setCellValue(oneDate);
											useString = false;
										} else if(oneDate!=null) {
											useme.append(formatDate(oneDate));
										}
									}
								} else if(exportInput.useTimeFormatting(fld)) {
									if(value == null) {
										useme.append(nullSubstitute);
									} else {
										Time oneTime = null;

										if(value instanceof Time) {
											oneTime = (Time)value;
										} else if (value instanceof String) {
											try {
												// Times written with dots are accepted by swapping
												// the dots for colons, so 10.30.00 parses as
												// 10:30:00.
												oneTime = Time.valueOf(value.toString().replace('.',':'));
											} catch(Exception xtime) {
												System.err.println("String time Error="+value);
												xtime.printStackTrace();
												useme.append(value.toString());
											}
										}
										
										if(oneTime!=null && time_style!=null) {
											cell.setCellStyle(time_style);
											cell.setCellValue(oneTime);
											useString = false;
										} else if(oneTime!=null) {
											// Without a time style, the Time's own text form is
											// appended.
											useme.append(oneTime);
										}
									}
								} else {
									useme.append(SurveyorUtilities.trimTrailingSpaces(value.toString()));
								}

								if(specification.isUnicode())
								{
									// no special handling for unicode
								}

								if(useString) cell.setCellValue(new HSSFRichTextString(useme.toString()));
							} else {
								// formatNumber is called with '.' so Double.parseDouble always
								// sees a period, whatever decimal symbol the user chose.
								double double_value = Double.parseDouble(formatNumber(value, '.'));
								// The decimal style applies to columns with decimal places and the
								// whole number style to the rest; with neither configured, the
								// cell keeps the data style.
								if(decimal_style!=null && this.exportInput.hasDecimalPlaces(fld)) {
									cell.setCellStyle(decimal_style);
								}
								else if(number_style!=null && !this.exportInput.hasDecimalPlaces(fld)) {
									cell.setCellStyle(number_style);
								}
								
								cell.setCellValue(double_value);
							}
						}
					}
					
					records++;
					this.reportRecordCount(records);

					if(records == maxRecords || cancelled)
					{
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						break;
					}

					this.exportInput.readNextRecord();
				}

				if(specification.getExcelExportDetails().isExcelAutoSizeColumn()) {
					// Autosizing covers the first getColumnCount sheet columns, with hidden fields
					// counted in that total.
					for(int col = 0; col < this.exportInput.getColumnCount(); col++) {
						sheet.autoSizeColumn(col); //adjusts width of the specified column to just fit its contents
					}
				}
				// The whole workbook is written in one call; when appending, this replaces the old
				// file with the old rows plus the new ones.
				workbook.write(os);
			}
			else
				System.err.println("Exporter.exportInXLSFormat ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInXLSFormat ExportInput null");

		} catch(OutOfMemoryError memoryError) {
			memoryError.printStackTrace();
			// After an out of memory error, the partial workbook is written if possible; only a
			// failed write becomes the exception thrown at the end.
			System.gc();
			try {
				workbook.write(os);
			} catch(Throwable writeError) {
				System.err.println("Attempt to write after Out of Memory error.");
				writeError.printStackTrace();
				outOfMemory = new Exception("Out of Memory error");
			}
			StatusEvent evt = message;
			evt.setMessage(records + " records exported. "
			+"Aborted due to low memory. Try CSV export.");
			fireExportEvent(evt);
		} finally {
			// Export resources close first, then the stream; dropping the workbook reference lets
			// its memory be reclaimed.
			closeResources();
			if(os!=null) {
				os.close();
				os = null;
			}
			workbook = null;
			 System.gc();
		}
		// Thrown outside the finally block, so cleanup always completes first.
		if(outOfMemory!=null) throw outOfMemory;
	}

	/**
	 * Follows the same flow as exportXls for .xlsx files, with an optional SXSSF streaming
	 * workbook for new books; appended files are always read as XSSF, and validateExportOptions
	 * rejects the streaming option together with append.
	 */
	private void exportXls2007() throws Exception
	{
		OutputStream os = null;
		
		Workbook workbook = null;
		long records = 0;
		int column = -1;
		Exception outOfMemory = null;

		boolean streamingWorkbook = specification.getExcelExportDetails().isSxssf();
		
		try{
		this.exportInput = this.createExportInput();
		boolean append = specification.getExcelExportDetails().isAppendToExcelFile();

		if(this.exportInput != null)
		{
			//create excel spreadsheet
			boolean existingExcel= false;
			File file = null;
			IFSFile ifsfile = null;
			if(append) {
				// look for file [ifs or pc based]		
				if(specification.getLocation() == Location.Workstation)
				{
					file = new File(specification.getDestination());
					existingExcel = file.exists();
					if(existingExcel) {
						// An existing file that is not an XSSF workbook fails this cast with
						// ClassCastException.
						workbook = (XSSFWorkbook)
							readWorkbook(new FileInputStream(file));
					}
					os = this.openFileStream(file);
				}
				else
				{
					AS400 host = getDestinationSystem();
					if(host!=null) {
						ifsfile = new IFSFile(host,specification.getDestination());
						existingExcel = ifsfile.exists();
						if(existingExcel) {
							workbook = (XSSFWorkbook)
								readWorkbook(new IFSFileInputStream(
								ifsfile.getSystem(), 
								ifsfile.getAbsolutePath(), 
								-3));
						}
						os = this.openIFSStream(ifsfile);
					}
				}	
			} else {
				os = this.openDestinationStream();
			}
			
			//create sheet
			if(os != null)
			{
				CellStyle style = null;
				Sheet sheet = null;
				int existing_rows = 0;
				//get last row in last book, continue adding there
				if(append && existingExcel && workbook != null) {
					sheet = workbook.getSheet(specification.getExcelExportDetails().getWorkingExcelSheetName());
					if(sheet!=null) {
						existing_rows = sheet.getLastRowNum() + 1;
					}
				}
				// A streaming workbook is created only for a new book; an existing book is always
				// held fully in memory.
				if(workbook==null) {
					if(streamingWorkbook) {
						workbook = new SXSSFWorkbook();
					} else {
						workbook = new XSSFWorkbook(); 
					}
				}
				if(sheet==null) sheet = workbook.createSheet(specification.getExcelExportDetails().getWorkingExcelSheetName());

				int title_row = -1;
				if(existing_rows > 0) title_row += existing_rows;
				if(specification.getExcelExportDetails().hasExcelTitle()) {
					title_row++;
					ExcelStyleHelper.addTitleRow(workbook,
								sheet,
								title_row,
								specification.getExcelExportDetails().getExcelTitle(),
								this.exportInput.getColumnCount(),
								specification.getExcelExportDetails().getExcelTitleFontProperties());
				}
				ExcelStyleHelper.applyHeader(specification.getExcelExportDetails().getExcelHeader(), sheet);
				ExcelStyleHelper.applyFooter(specification.getExcelExportDetails().getExcelFooter(), sheet);

				if(specification.isFirstRowFieldNames())
				{
					int heading_start_row = specification.getExcelExportDetails().getWorkingExcelHeadingsStartRow();
					if(existing_rows > 0) heading_start_row += existing_rows;
					Row row = sheet.createRow(heading_start_row);
					CellStyle styleHeading = null;
					if(specification.getExcelExportDetails().getExcelHeadingFontProperties() != null) {
						if(!specification.getExcelExportDetails().getExcelHeadingFontProperties().equals(
							FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS_2007,false))) {
							styleHeading = workbook.createCellStyle();
							ExcelStyleHelper.applyFont(workbook, styleHeading, specification.getExcelExportDetails().getExcelHeadingFontProperties());
						}
					} else {
						styleHeading = workbook.createCellStyle();
						ExcelStyleHelper.applyFont(workbook, styleHeading,
							FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS_2007,false));
					}
				
					// The same 256 field cap as the .xls export applies here.
					for(int fld=0;fld < this.exportInput.getColumnCount() && fld < 256;fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							column++;
							Cell cell = row.createCell(column);

							String label = this.exportInput.getColumnHeadingForExport(fld);

							cell.setCellValue(label);
							if(styleHeading!=null) 
								cell.setCellStyle(styleHeading);
						}
					}
				}
				//create and assign data style
				style = null;
				boolean bStyleDataFont = false;
				bStyleDataFont = specification.getExcelExportDetails().getExcelDataFontProperties()!=null;
				if(bStyleDataFont)
				if(specification.getExcelExportDetails().getExcelDataFontProperties().equals(
					FontPropertiesBean.getExcelHeadingAndDataProperties(ImportExportFileFormat.XLS_2007,false)))
					bStyleDataFont = false;

				if(bStyleDataFont || specification.getExcelExportDetails().isExcelDataWrap()) {
					style = workbook.createCellStyle();
					style.setWrapText(specification.getExcelExportDetails().isExcelDataWrap());
					if(bStyleDataFont) {
						ExcelStyleHelper.applyFont(workbook, style, specification.getExcelExportDetails().getExcelDataFontProperties());
					}
				}

				//create number, date and time styles
				CellStyle decimal_style = null;
				CellStyle number_style = null;
				CellStyle date_style = null, time_style = null;
				if(specification.getExcelExportDetails().hasExcelDataFormat()) {
					DataFormat format = workbook.createDataFormat();
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelDecimalNumberFormat())) {
						decimal_style = workbook.createCellStyle();
						if(style!=null) decimal_style.cloneStyleFrom(style);
						decimal_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelDecimalNumberFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelWholeNumberFormat())) {
						number_style = workbook.createCellStyle();
						if(style!=null) number_style.cloneStyleFrom(style);
						number_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelWholeNumberFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelDateFormat())) {
						date_style = workbook.createCellStyle();
						if(style!=null) date_style.cloneStyleFrom(style);
						date_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelDateFormat()));
					}
					if(!SurveyorUtilities.isNullOrBlank(specification.getExcelExportDetails().getExcelTimeFormat())) {
						time_style = workbook.createCellStyle();
						if(style!=null) time_style.cloneStyleFrom(style);
						time_style.setDataFormat(format.getFormat(specification.getExcelExportDetails().getExcelTimeFormat()));
					}
				}
				
				// write records
				this.exportInput.readNextRecord();
				boolean wasNull;
				int data_row = specification.getWorkingExcelDataStartRow() - 1;
				if(existing_rows > 0) data_row += existing_rows;
				this.reportRecordCount(records);
				while(this.exportInput.areThereMoreRecords())
				{
					// 1048575 is the last row index of a 2007 sheet
					if(data_row==1048575)
					{
						StatusEvent evt = message;
						evt.setMessage("Maximum number of rows 1048576 exported.");
						fireExportEvent(evt);
						break;
					}

					//writing fields
					data_row++;
					int cellColumn = -1;
					Row row = sheet.createRow(data_row);
					for(int fld=0;fld < this.exportInput.getColumnCount() && fld < 256;fld++)
					{
						if(!this.exportInput.isFieldHidden(fld)) {
							cellColumn += 1;
							Cell cell = row.createCell(cellColumn);
							if(style!=null) cell.setCellStyle(style);
							
							Object value = this.exportInput.getFieldData(fld);

							boolean useString = true;
							wasNull = false;

							if (value == null) {
								wasNull = true;
							} else if(this.exportInput instanceof ResultSetExportInput) {
								wasNull = ((ResultSetExportInput) this.exportInput).lastValueWasNull();
							}

							if(wasNull) {
								// XSSF cells take plain strings, so no rich text wrapper is used
								// here.
								cell.setCellValue(nullSubstitute);
							} else if(ExcelStyleHelper.isTextValue(this.exportInput, value, fld)) {
								// text value
								StringBuffer useme = this.exportInput.getStringBuffer();
								if(this.exportInput.useDateFormatting(fld))
								{
									if(value == null) {
										useme.append(nullSubstitute);
									} else {
										Date oneDate = null;
										
										if(value instanceof Date) 
											oneDate = (Date)value;
										else if (value instanceof String) {
											try {
												oneDate= Date.valueOf(value.toString());
											} catch(Exception xdate) {
												System.err.println("String date Error="+value);
												xdate.printStackTrace();
												useme.append(SurveyorUtilities.trimTrailingSpaces(value.toString()));
											}
										}

										// this value is a sign of no value, system default for no date.
										if (oneDate!=null && date_style!=null && oneDate.getTime()!=-62135748000000L) {
											cell.setCellStyle(date_style);
											cell.setCellValue(oneDate);
											useString = false;
										} else if(oneDate!=null) {
											useme.append(formatDate(oneDate));
										}
									}
								} else if(exportInput.useTimeFormatting(fld)) {
									if(value == null) {
										useme.append(nullSubstitute);
									} else {
										Time oneTime = null;

										if(value instanceof Time) {
											oneTime = (Time)value;
										} else if (value instanceof String) {
											try {
												oneTime = Time.valueOf(value.toString().replace('.',':'));
											} catch(Exception xtime) {
												System.err.println("String time Error="+value);
												xtime.printStackTrace();
												useme.append(value.toString());
											}
										}
										
										if(oneTime!=null && time_style!=null) {
											cell.setCellStyle(time_style);
											cell.setCellValue(oneTime);
											useString = false;
										} else if(oneTime!=null) {
											useme.append(oneTime);
										}
									}
								} else {
									useme.append(SurveyorUtilities.trimTrailingSpaces(value.toString()));
								}

								if(specification.isUnicode())
								{
									// no special handling for unicode
								}

								if(useString) cell.setCellValue(useme.toString());
							} else {
								double double_value = Double.parseDouble(formatNumber(value, '.'));
								if(decimal_style!=null && this.exportInput.hasDecimalPlaces(fld)) {
									cell.setCellStyle(decimal_style);
								}
								else if(number_style!=null && !this.exportInput.hasDecimalPlaces(fld)) {
									cell.setCellStyle(number_style);
								}
								
								cell.setCellValue(double_value);
							}
						}
					}
					
					records++;
					this.reportRecordCount(records);

					if(records == maxRecords || cancelled)
					{
						if(singleUserLicense && records >= 100)
							showSingleUserLicenseRestriction();
						if(recordLimited)
							showExportLimitMessage();
						break;
					}

					this.exportInput.readNextRecord();
				}

				if(specification.getExcelExportDetails().isExcelAutoSizeColumn()) {
					for(int col = 0; col < this.exportInput.getColumnCount(); col++) {
						// SXSSFSheet refuses autoSizeColumn for a column it does not track, so
						// each column is tracked just before it is sized.
						if (sheet instanceof SXSSFSheet) {
							((SXSSFSheet)sheet).trackColumnForAutoSizing(col);
						}
						sheet.autoSizeColumn(col); //adjusts width of the specified column to just fit its contents
					}
				}
				workbook.write(os);
			}
			else
				System.err.println("Exporter.exportInXLSFormat2007 ExportDestination null");
		}
		else
			System.err.println("Exporter.exportInXLSFormat2007 ExportInput null");

		} catch(OutOfMemoryError memoryError) {
			memoryError.printStackTrace();
			System.gc();
			try {
				workbook.write(os);
			} catch(Throwable writeError) {
				System.err.println("Attempt to write after Out of Memory error.");
				writeError.printStackTrace();
				outOfMemory = new Exception("Out of Memory error");
			}
			StatusEvent evt = message;
			evt.setMessage(records + " records exported. "
			+"Aborted due to low memory. Try CSV export.");
			fireExportEvent(evt);
		} finally {
			closeResources();
			if(os!=null) {
				os.close();
				os = null;
			}
			// dispose of temporary files backing this workbook on disk
			if (workbook instanceof SXSSFWorkbook) {
				((SXSSFWorkbook)workbook).dispose();
			}
			workbook = null;
			 System.gc();
		}
		if(outOfMemory!=null) throw outOfMemory;
	}
	
	/**
	 * Rejects a streaming .xlsx export that also appends, before any output is opened; every other
	 * combination passes.
	 */
	private void validateExportOptions() throws ValidationException {
		if (specification.getFileFormat() == ImportExportFileFormat.XLS_2007) {
			if (specification.getExcelExportDetails().isAppendToExcelFile()) {
				if (specification.getExcelExportDetails().isSxssf()) {
					throw new ValidationException("Excel Streaming Workbook option not allowed with Append option");
				}
			}
		}
	}

}
