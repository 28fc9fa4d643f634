/*
 * Holds the settings for one data export as a serializable, cloneable bean. The settings cover the
 * source table or custom query, where and in what form the output goes, delimiter and XML options,
 * a database destination, Excel layout and fonts, and fixed-width options. The constructor seeds
 * defaults: tab-delimited ASCII to the workstation, member "*FIRST", a record count of -1 and AUTO
 * end-of-record. Callers fill the spec through setters; readers use getters plus derived helpers
 * that build a destination label, turn one-based Excel row numbers into zero-based ones and pick a
 * fallback sheet name. isEqual compares specs field by field, setAdvancedSpecOptions copies a
 * subset of settings from another spec, and clone makes a shallow Object.clone copy, so the copy
 * shares its vectors, beans and data source with the original.
 */
package com.evtenia.surveyor.sql;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.ExcelHeaderFooter;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.specification.ImportExportSpecification;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Vector;

import unnamed.SurveyorUtilities;
import unnamed.DialogUtil;

public class ExportSpecs2800 implements ImportExportSpecification, Serializable , Cloneable {

	/**
	 * A fixed stream identifier lets Java serialization read specs written by earlier builds, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -5174779545670007058L;
	protected VDSystem sys = null; // Source system
	protected String lib = null; // Library
	protected String table = null; // Table
	protected String member = null; // Member
	protected boolean isCustomQuery = false; // Does the user have a custom query
	/**
	 * Kept apart from isCustomQuery; isEqual compares this text whatever the flag holds.
	 */
	protected String query = null; // Custom query
	protected int location = 0; // Where the output is saved (workstation, clipboard, ...)
	/**
	 * Starts at 0, but the constructor replaces it with FILE_FORMAT_ASCII.
	 */
	protected int fileFormat = 0;
	/**
	 * Takes the type constants declared below: DELIMITED (1), FIXED_WIDTH (2) or DATABASE (6);
	 * getDisplayDestination branches on DATABASE.
	 */
	protected int fileType = 0; // delimited, fixed width, database, etc
	protected VDSystem destinationSystem = null; // Destination system
	protected String destination = null; // Destination path
	protected String fieldDelimiter = null; // , or | or whatever
	protected String textQualifier = null; // " or ', etc.
	protected boolean firstRowFieldNames = true; // Use 1st row as field names
	protected Vector<String> fieldNames = null;
	protected Vector<Integer> fieldLengths = null;
	protected int dateFormat = 0;
	protected String dateDelimiter = null;
	protected String timeDelimiter = null;
	protected String decimalSymbol = null;
	protected String nullSubstitute = null;
	protected String eor = null;
	protected String eorType = null;
	/**
	 * The constructor sets this to -1, which lies outside any real record count.
	 */
	protected long numRecords = 0L; // Max number of records to convert
	protected boolean suppressXMLHeader = true;
	protected boolean suppressColumnsTag = true;
	protected boolean suppressEmptyDataTag = true;
	protected boolean includeRecordSetTag = false;
	/**
	 * The default 0 is the same value as HTML_CHAR_STYLE.
	 */
	protected int characterStyle = 0;
	protected boolean appendToXMLFile = false;
	/**
	 * Read and written through isAppendToDeleimitedFile and setAppendToDelimitedFile; isAppend ORs
	 * it with the other three append flags.
	 */
	protected boolean appendToDeleimitedFile = false;
	protected boolean appendToFWFile = false;
	protected boolean unicode = false;
	protected boolean textQualifierAsNeeded = false;

	protected int exportWizardMode = 0;
	protected ExportInput exportInput = null; //information for this export as passed directly to the ExportEngine.
	protected String dataTransferExportFunction; //associates this ExportSpec's process() to a function selected by the end user in the Data Transfer tool.

    public static final int EXPORT_COLUMN_NAMES = 0;
    public static final int EXPORT_COLUMN_HEADINGS = 1;

    /**
     * Only EXPORT_COLUMN_NAMES and EXPORT_COLUMN_HEADINGS get text in getColumnHeadingsString; any
     * other value yields no name or heading line there.
     */
    protected int exportColumnHeadingType = EXPORT_COLUMN_NAMES;

	protected boolean boldHeading = false;

	//the following fields are used for a database destination
	protected String iasp = ""; // Database
	protected VDSystem destinationDBSystem = null; //in case user has chosen DB as the destination type pick from a list of systems.
	protected String destinationDBFile = null;
	protected String destinationDBLibrary = null;
	protected String destinationDBMember = null;
	protected boolean destinationReplaceDBMember = false;

	protected Vector sourceFields = null;
	protected Vector targetFields = null; //field names, but may not be one to one with source fields (like for user defined fields)
	protected Vector fieldsToSkip= null; //fields to skip (deselect, not select, for export)

	//the following fields are used for excel format
	protected boolean excelAutoSizeColumn = false;
	protected String excelTitle = null;
	protected FontPropertiesBean excelTitleFontProperties = null;
	/**
	 * Stored one-based as the user enters it; getWorkingExcelHeadingsStartRow converts it to a
	 * zero-based index.
	 */
	protected int excelHeadingsStartRow;
	protected FontPropertiesBean excelHeadingFontProperties = null;
	protected FontPropertiesBean excelDataFontProperties = null;
	/**
	 * Also one-based; getWorkingExcelDataStartRow converts it and keeps it below the headings and
	 * title.
	 */
	protected int excelDataStartRow;
	protected String excelDecimalNumberFormat = null;
	protected String excelWholeNumberFormat = null;
	protected String excelDateFormat = null;
	protected String excelTimeFormat = null;
    protected String excelSheetName = null;
	//the JDBC Data Source used for the export
	private AS400JDBCDataSource exportJDBCDataSource = null;
	protected ExcelHeaderFooter excelHeader = null;
	protected ExcelHeaderFooter excelFooter = null;
	protected boolean appendToExcelFile = false;

	//fixed width advanced export option
	protected boolean fixedWidthAlwaysUseFieldLen = false;

	//caches the export layout name that this Export Specification was saved under. Could be null if not saved. For transient use only.
	private transient String exportLayoutName = null;

	/**
	 * Character-style value, equal to the default of characterStyle.
	 */
	public static final int HTML_CHAR_STYLE = 0;
	/**
	 * File type for delimited output and the constructor's default fileType.
	 */
	public static final int DELIMITED = 1;
	public static final int FIXED_WIDTH = 2;

	// Where is the output to be saved
	public static final int WORKSTATION = 1;

	//default database date format
	public static final int DEFAULT_DATABASE_DATE_FORMAT = 1;

	// Default date format
	public static final int DEFAULT_DATE_FORMAT = 1;

	// Default date delimiter
	public static final String DEFAULT_DATE_DELIMITER = "/";

	//Default Time Delimiter
	public static final String DEFAULT_TIME_DELIMITER = ":";

	// Default decimal symbol
	public static final String DEFAULT_DECIMAL_SYMBOL = ".";

	//default end of record
	public static final String DEFAULT_EOR = "\r\n";

	/**
	 * End-of-record type set by the constructor; setAdvancedSpecOptions keeps the current type
	 * when the source spec's type is null.
	 */
	public static final String EOR_AUTO = "AUTO";

    /**
     * A fileType value, not a location; getDisplayDestination uses it to build a
     * library/file(member) label.
     */
    public static final int DATABASE=6;

	/**
	 * A location value that takes precedence over the file type in getDisplayDestination.
	 */
	public static final int CLIPBOARD=7;

	public static final String EOR_CRLF="CRLF";

	/* Constructor */
	public ExportSpecs2800() {
		super();

		lib = "";
		table = "";
		// The member name starts as "*FIRST" rather than empty, so isEqual's member.equals call
		// has a non-null receiver.
		member = "*FIRST";
		fileType = ExportSpecs2800.DELIMITED;
		fileFormat = ExportSpecs2800.FILE_FORMAT_ASCII;
		// Tab is the default field delimiter, with an empty text qualifier, so no quoting string
		// is added.
		fieldDelimiter = "\t";
		textQualifier = "";
		firstRowFieldNames = true;
		// Fresh empty vectors mean getFieldNames and getFieldLengths return non-null until a
		// setter replaces them; getFieldLength on the empty default throws for any index.
		fieldNames = new Vector<String>();
		fieldLengths = new Vector<Integer>();
		location = ExportSpecs2800.WORKSTATION;
		dateFormat = DEFAULT_DATE_FORMAT;
		dateDelimiter = DEFAULT_DATE_DELIMITER;
		timeDelimiter = DEFAULT_TIME_DELIMITER;
		decimalSymbol = DEFAULT_DECIMAL_SYMBOL;
		nullSubstitute = "";
		eor = DEFAULT_EOR;
		// -1 marks "no count set"; setAdvancedSpecOptions copies it across as is.
		numRecords = -1L;
		eorType = ExportSpecs2800.EOR_AUTO;

		// Both Excel rows start at 1, which the working-row methods turn into indexes 0 and 1 when
		// the first row holds field names.
		excelHeadingsStartRow = 1;
		excelDataStartRow = 1;
	}

	/* Setter Methods */

	public void setSystem(VDSystem sys) {
		this.sys = sys;
	}

	public void setLibrary(String lib) {
		this.lib = lib;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setCustomQuery(boolean isCustomQuery) {
		this.isCustomQuery = isCustomQuery;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setDestinationSystem(VDSystem destinationSystem) {
		this.destinationSystem = destinationSystem;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setFileFormat(int fileFormat) {
		this.fileFormat = fileFormat;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public void setTextQualifier(String textQualifier) {
		this.textQualifier = textQualifier;
	}

	public void setFirstRowFieldNames(boolean firstRowFieldNames) {
		this.firstRowFieldNames = firstRowFieldNames;
	}

	public void setFieldNames(Vector<String> fieldNames) {
		// Stores the caller's vector itself, so later changes to that vector show through this
		// spec and any clone.
		this.fieldNames = fieldNames;
	}

	public void setFieldLengths(Vector<Integer> fieldLengths) {
		this.fieldLengths = fieldLengths;
	}

	public void setDateFormat(int dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setDateDelimiter(String dateDelimiter) {
		this.dateDelimiter = dateDelimiter;
	}

	public void setTimeDelimiter(String timeDelimiter) {
		this.timeDelimiter = timeDelimiter;
	}

	public void setDecimalSymbol(String decimalSymbol) {
		this.decimalSymbol = decimalSymbol;
	}

	public void setNullSubstitute(String nullSubstitute) {
		this.nullSubstitute = nullSubstitute;
	}

	public void setEOR(String eor) {
		this.eor = eor;
	}

	public void setEorType(String eorType) {
		this.eorType = eorType;
	}

	public void setNumRecords(long numRecords) {
		this.numRecords = numRecords;
	}

	public VDSystem getSystem() {
		return sys;
	}

	public String getLibrary() {
		return lib;
	}

	public String getTable() {
		return table;
	}

	public String getMember() {
		return member;
	}

	public boolean isCustomQuery() {
		return isCustomQuery;
	}

	public String getQuery() {
		return query;
	}

	public int getLocation() {
		return location;
	}

	public VDSystem getDestinationSystem() {
		return destinationSystem;
	}

	public String getDestination() {
		return destination;
	}

	public int getFileFormat() {
		return fileFormat;
	}

	public int getFileType() {
		return fileType;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public String getTextQualifier() {
		return textQualifier;
	}

	public boolean isFirstRowFieldNames() {
		return firstRowFieldNames;
	}

	public Vector getFieldNames() {
		return fieldNames;
	}

	public Vector getFieldLengths() {
		return fieldLengths;
	}

	public int getFieldLength(int i) {
		// Unboxes the Integer at index i; an index outside the vector throws
		// ArrayIndexOutOfBoundsException, and an unset (null) length vector throws
		// NullPointerException.
		return (Integer) getFieldLengths().elementAt(i);
	}

	public int getDateFormat() {
		return dateFormat;
	}

	public String getDateDelimiter() {
		return dateDelimiter;
	}

	public String getTimeDelimiter() {
		return timeDelimiter;
	}

	public String getDecimalSymbol() {
		return decimalSymbol;
	}

	public String getNullSubstitute() {
		return nullSubstitute;
	}

	public String getEOR() {
		return eor;
	}

	public String getEorType() {
		return eorType;
	}

	public long getNumRecords() {
		return numRecords;
	}

	public void setSuppressXMLHeader(boolean suppressXMLHeader) {
		this.suppressXMLHeader = suppressXMLHeader;
	}

	public boolean isXMLHeaderSuppressed() {
		return suppressXMLHeader;
	}

	public void setSuppressColumnsTag(boolean suppressColumnsTag) {
		this.suppressColumnsTag = suppressColumnsTag;
	}

	public boolean isColumnsTagSuppressed() {
		return suppressColumnsTag;
	}

	public void setSuppressEmptyDataTag(boolean suppressEmptyDataTag) {
		this.suppressEmptyDataTag = suppressEmptyDataTag;
	}

	public boolean isEmptyDataTagSuppressed() {
		return suppressEmptyDataTag;
	}

	public void setIncludeRecordSetTag(boolean includeRecordSetTag) {
		this.includeRecordSetTag = includeRecordSetTag;
	}

	public boolean isIncludeRecordSetTag() {
		return includeRecordSetTag;
	}

	public void setCharacterStyle(int characterStyle) {
		this.characterStyle = characterStyle;
	}

	public int getCharacterStyle() {
		return characterStyle;
	}

	public String getDisplayDestination() {
		String destinationString;

		// The clipboard check comes first, so a clipboard export reads "Clipboard" even when
		// fileType is DATABASE.
		if (getLocation()==ExportSpecs2800.CLIPBOARD) {
			destinationString = "Clipboard"; //$NON-NLS-1$
		}
		else if (getFileType()==ExportSpecs2800.DATABASE) {
			// Builds "IP - LIB/FILE(MEMBER)" from the destination DB system and trimmed names; for
			// example, library " MYLIB ", file "OUT" and member "*FIRST" give "<ip> -
			// MYLIB/OUT(*FIRST)". All four values must be non-null here, or the call throws
			// NullPointerException.
			destinationString = getDestinationDBSystem().getIP() +
				" - " + getDestinationDBLibrary().trim() + //$NON-NLS-1$
				"/" + getDestinationDBFile().trim() + //$NON-NLS-1$
				"(" + getDestinationDBMember().trim() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			// For file exports the label is the raw destination path, which is null until
			// setDestination is called.
			destinationString = getDestination();
		}

		return destinationString;
	}

	/* Method to set whether we want to append to the export file or not
	 *
	 * @param boolean append
	 */
	public void setAppendToXMLFile(boolean appendToXMLFile) {
		this.appendToXMLFile = appendToXMLFile;
	}

	/* Method to return a boolean flag.
	 *
	 * @return boolean
	 */
	public boolean isAppendToXMLFile() {
		return appendToXMLFile;
	}

	/* Method to set whether we want to append to the export file or not
	 *
	 * @param boolean append
	 */
	public void setAppendToDelimitedFile(boolean append) {
		appendToDeleimitedFile = append;
	}

	/* Method to return a boolean flag.
	 *
	 * @return boolean
	 */
	public boolean isAppendToDeleimitedFile() {
		return appendToDeleimitedFile;
	}

	/* Method to set whether we want to append to the export file or not
	 *
	 * @param boolean append
	 */
	public void setAppendToFWFile(boolean append) {
		appendToFWFile = append;
	}

	/* Method to return a boolean flag.
	 *
	 * @return boolean
	 */
	public boolean isAppendToFWFile() {
		return appendToFWFile;
	}

	public String getDestinationDBFile() {
		return destinationDBFile;
	}

	public void setDestinationDBFile(String destinationDBFile) {
		this.destinationDBFile = destinationDBFile;
	}

	public String getDestinationDBLibrary() {
		return destinationDBLibrary;
	}

	public void setDestinationDBLibrary(String destinationDBLibrary) {
		this.destinationDBLibrary = destinationDBLibrary;
	}

	public String getDestinationDBMember() {
		return destinationDBMember;
	}

	public void setDestinationDBMember(String destinationDBMember) {
		this.destinationDBMember = destinationDBMember;
	}

	public VDSystem getDestinationDBSystem() {
		return destinationDBSystem;
	}

	public void setDestinationDBSystem(VDSystem destinationDBSystem) {
		this.destinationDBSystem = destinationDBSystem;
	}

	public boolean isDestinationReplaceDBMember() {
		return destinationReplaceDBMember;
	}

	public void setDestinationReplaceDBMember(boolean destinationReplaceDBMember) {
		this.destinationReplaceDBMember = destinationReplaceDBMember;
	}

	/**
	 * Returns false at the first differing setting, checking the most often changed ones first.
	 * Fields not compared here include location, fileFormat, dateFormat, the date and time
	 * delimiters, decimalSymbol, nullSubstitute, eor, eorType, numRecords, unicode,
	 * exportColumnHeadingType, includeRecordSetTag, sourceFields and the data source.
	 */
	public boolean isEqual(ExportSpecs2800 specs) {
		//compare specs

		//fail if the passed in specs to compare against is null
		if (specs==null) return false;

		//do all the most often changed against spec settings
		if (!getTable().equals(specs.getTable())) return false;
		// Table, library and member are compared with this spec's value as the receiver, so they
		// must be non-null on this side; the default "" and "*FIRST" satisfy that.
		if (!getLibrary().equals(specs.getLibrary())) return false;
		if (!getMember().equals(specs.getMember())) return false;
		// This pair of checks makes the comparison null-safe on both sides: two nulls match, and
		// one null against a value does not. The same pattern repeats for destination, iasp and
		// the DB and Excel header fields.
		if (getQuery()==null && specs.getQuery()!=null) return false;
		if (getQuery()!=null && !getQuery().equals(specs.getQuery())) return false;

		if (getDestination()==null && specs.getDestination()!=null) return false;
		if (getDestination()!=null && !getDestination().equals(specs.getDestination())) return false;

		//determine if the passed in system is not the same as the current spec system
		if (!getSystem().getSystem().equals(specs.getSystem().getSystem())) return false;
		// Both specs must have a source system set. Systems are matched by their getSystem() and
		// getIP() values rather than by identity.
		if (!getSystem().getIP().equals(specs.getSystem().getIP())) return false;

		// The field delimiter and text qualifier are dereferenced on this spec, so a setter given
		// null here causes a NullPointerException.
		if (!getFieldDelimiter().equals(specs.getFieldDelimiter())) return false;
		if (getFileType()!=specs.getFileType()) return false;
		if (isFirstRowFieldNames()!=specs.isFirstRowFieldNames()) return false;
		if (!getTextQualifier().equals(specs.getTextQualifier())) return false;

		if (isTextQualifierAsNeeded()!=specs.isTextQualifierAsNeeded()) return false;
		if (isAppendToDeleimitedFile()!=specs.isAppendToDeleimitedFile()) return false;
		if (isAppendToFWFile()!=specs.isAppendToFWFile()) return false;
		if (isXMLHeaderSuppressed()!=specs.isXMLHeaderSuppressed()) return false;
		if (isColumnsTagSuppressed()!=specs.isColumnsTagSuppressed()) return false;
		if (isEmptyDataTagSuppressed()!=specs.isEmptyDataTagSuppressed()) return false;
		if (getCharacterStyle()!=specs.getCharacterStyle()) return false;
		if (isAppendToXMLFile()!=specs.isAppendToXMLFile()) return false;

		if (isBoldHeading()!=specs.isBoldHeading()) return false;

		//database specific settings
		if (getIasp()==null && specs.getIasp()!=null) return false;
		// iasp starts as "" rather than null, so unset specs compare equal through the second
		// check.
		if (getIasp()!=null && !getIasp().equals(specs.getIasp())) return false;

		if (getDestinationDBSystem()==null && specs.getDestinationDBSystem()!=null) return false;
		// Unlike the source system, the destination DB system is compared with VDSystem.equals.
		if (getDestinationDBSystem()!=null && !getDestinationDBSystem().equals(specs.getDestinationDBSystem())) return false;

		if (getDestinationDBFile()==null && specs.getDestinationDBFile()!=null) return false;
		if (getDestinationDBFile()!=null && !getDestinationDBFile().equals(specs.getDestinationDBFile())) return false;

		if (getDestinationDBLibrary()==null && specs.getDestinationDBLibrary()!=null) return false;
		if (getDestinationDBLibrary()!=null && !getDestinationDBLibrary().equals(specs.getDestinationDBLibrary())) return false;

		if (getDestinationDBMember()==null && specs.getDestinationDBMember()!=null) return false;
		if (getDestinationDBMember()!=null && !getDestinationDBMember().equals(specs.getDestinationDBMember())) return false;

		if (isDestinationReplaceDBMember()!=specs.isDestinationReplaceDBMember()) return false;

		if (!SurveyorUtilities.objectsEqual(getTargetFields(), specs.getTargetFields())) return false;
		if (!SurveyorUtilities.objectsEqual(getFieldsToSkip(), specs.getFieldsToSkip())) return false;

		//excel settings
		if (isExcelAutoSizeColumn()!=specs.isExcelAutoSizeColumn()) return false;
		if (!DialogUtil.stringsEqual(getExcelTitle(), specs.getExcelTitle())) return false;
		if (!DialogUtil.objectsEqual(getExcelTitleFontProperties(), specs.getExcelTitleFontProperties())) return false;
		if (!DialogUtil.objectsEqual(getExcelHeadingFontProperties(), specs.getExcelHeadingFontProperties())) return false;
		if (!DialogUtil.objectsEqual(getExcelDataFontProperties(), specs.getExcelDataFontProperties())) return false;
		if (!DialogUtil.isCompatibleValue(getExcelHeadingsStartRow(), specs.getExcelHeadingsStartRow())) return false;
		if (!DialogUtil.isCompatibleValue(getExcelDataStartRow(), specs.getExcelDataStartRow())) return false;
		if (!DialogUtil.stringsEqual(getExcelDecimalNumberFormat(), specs.getExcelDecimalNumberFormat())) return false;
		if (!DialogUtil.stringsEqual(getExcelWholeNumberFormat(), specs.getExcelWholeNumberFormat())) return false;
		if (!DialogUtil.stringsEqual(getExcelDateFormat(), specs.getExcelDateFormat())) return false;
		if (!DialogUtil.stringsEqual(getExcelTimeFormat(), specs.getExcelTimeFormat())) return false;

		//compare the working sheet name, which falls back to the default name when left blank
		if (!DialogUtil.stringsEqual(getWorkingExcelSheetName(), specs.getWorkingExcelSheetName())) return false;

		// Header and footer objects are compared with their own equals after the same null
		// pairing.
		if (getExcelHeader()==null && specs.getExcelHeader()!=null) return false;
		if (getExcelHeader()!=null && !getExcelHeader().equals(specs.getExcelHeader())) return false;

		if (getExcelFooter()==null && specs.getExcelFooter()!=null) return false;
		if (getExcelFooter()!=null && !getExcelFooter().equals(specs.getExcelFooter())) return false;

		if (isAppendToExcelFile()!=specs.isAppendToExcelFile()) return false;

		//fixed width final
		if (isFixedWidthAlwaysUseFieldLen()!=specs.isFixedWidthAlwaysUseFieldLen()) return false;

		// Reached only when every compared setting matched.
		return true;
	}

    /**
     * Copies date format, date delimiter, decimal symbol, null substitute, EOR text, record count,
     * EOR type and JDBC data source from specs. The references are shared, not copied, and specs
     * must be non-null.
     */
    public void setAdvancedSpecOptions(ExportSpecs2800 specs) {
    	setDateFormat(specs.getDateFormat());
    	setDateDelimiter(specs.getDateDelimiter());
    	setDecimalSymbol(specs.getDecimalSymbol());
    	setNullSubstitute(specs.getNullSubstitute());
    	setEOR(specs.getEOR());
    	setNumRecords(specs.getNumRecords());
    	// A null EOR type in the source leaves this spec's type (AUTO by default) in place instead
    	// of clearing it.
    	if (specs.getEorType()!=null)
    		setEorType(specs.getEorType());
    	setExportJDBCDataSource(specs.getExportJDBCDataSource());
    }

	/* Get a copy of this object.
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
		Object o = null;

		try {
			// Object.clone copies fields shallowly, including the transient layout name; the class
			// implements Cloneable, so the catch below is not reached in practice.
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			// On failure the error is printed and null is returned, so callers casting the result
			// would get null rather than an exception.
			System.err.println(cnse);
		}

		return o;
	}

	/* Method to return a string of the file type.
	 *
	 * @return String
	 */
	public String getFileTypeString() {
		// Returns an empty string in this class.
		return ""; //$NON-NLS-1$
	}

	/* Method to return an ExportSpecs in text.
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();

		// Only source and destination identity go into the text; sys and destinationSystem print
		// through their own toString, or as "null".
		buff.append("Source System: "+sys+"\n");
		buff.append("Library: "+lib+"\n");
		buff.append("Table: "+table+"\n");
		buff.append("Member: "+member+"\n");
		buff.append("Destination System:"+destinationSystem+"\n");
		buff.append("Destination file: "+destination+"\n");

		return buff.toString();
	}

	/* Method to return a flag as to whether we are using append or not.
	 *
	 * @return boolean
	 */
	public boolean isAppend() {
		// True if any of the four append flags is set, whatever the current fileType.
		return (isAppendToDeleimitedFile() || isAppendToFWFile() || isAppendToXMLFile() || isAppendToExcelFile());
	}

	/* Method to return whether this export uses Unicode or not.
	 *
	 * @return boolean
	 */
	public boolean isUnicode() {
		return unicode;
	}

	public void setUnicode(boolean u) {
		unicode = u;
	}

	public boolean isTextQualifierAsNeeded() {
		return textQualifierAsNeeded;
	}

	public void setTextQualifierAsNeeded(boolean tqan) {
		textQualifierAsNeeded = tqan;
	}

    public int getExportColumnHeadingType() {
        return exportColumnHeadingType;
    }

    public void setExportColumnHeadingType(int type) {
        exportColumnHeadingType = type;
    }

    public String getExportLayoutName() {
		return exportLayoutName;
	}

	public void setExportLayoutName(String layoutName) {
		exportLayoutName = layoutName;
	}

	public int getExportWizardMode() {
		return exportWizardMode;
	}

	public void setExportWizardMode(int exportWizardMode) {
		this.exportWizardMode = exportWizardMode;
	}

	public ExportInput getExportInput() {
		return exportInput;
	}

	public void setExportInput(ExportInput exportInput) {
		this.exportInput = exportInput;
	}


	public String getDataTransferExportFunction() {
		return dataTransferExportFunction;
	}

	public void setDataTransferExportFunction(String function) {
		dataTransferExportFunction = function;
	}



	public boolean isBoldHeading() {
		return boldHeading;
	}

	public void setBoldHeading(boolean boldTitle) {
		this.boldHeading = boldTitle;
	}

	public String getIasp() {
		return iasp;
	}

	public void setIasp(String iasp) {
		this.iasp = iasp;
	}

	@Override
	public Vector getFieldsToSkip() {
		return fieldsToSkip;
	}

	public void setFieldsToSkip(Vector fieldsToSkip) {
		this.fieldsToSkip = fieldsToSkip;
	}

	@Override
	public Vector getSourceFields() {
		return sourceFields;
	}

	public void setSourceFields(Vector fields) {
		this.sourceFields = fields;
	}

	@Override
	public Vector getTargetFields() {
		return targetFields;
	}

	public void setTargetFields(Vector targetFields) {
		this.targetFields = targetFields;
	}

	public boolean isExcelAutoSizeColumn() {
		return excelAutoSizeColumn;
	}

	public void setExcelAutoSizeColumn(boolean excelAutoSizeColumn) {
		this.excelAutoSizeColumn = excelAutoSizeColumn;
	}

	public String getExcelTitle() {
		return excelTitle;
	}

	public boolean hasExcelTitle() {
		// A title made only of whitespace counts as no title, which the working-row methods rely
		// on.
		return (getExcelTitle()!=null && getExcelTitle().trim().length()>0);
	}

	public void setExcelTitle(String excelTitle) {
		this.excelTitle = excelTitle;
	}

	public FontPropertiesBean getExcelTitleFontProperties() {
		return excelTitleFontProperties;
	}

	public void setExcelTitleFontProperties(
			FontPropertiesBean excelTitleFontProperties) {
		this.excelTitleFontProperties = excelTitleFontProperties;
	}

	public FontPropertiesBean getExcelHeadingFontProperties() {
		return excelHeadingFontProperties;
	}

	public void setExcelHeadingFontProperties(FontPropertiesBean excelHeadingFontProperties) {
		this.excelHeadingFontProperties = excelHeadingFontProperties;
	}

	public boolean hasExcelHeadingsFontProperties() {
		// True when heading fonts are set, or when none are set but bold headings are requested.
		return getExcelHeadingFontProperties()!=null || (getExcelHeadingFontProperties()==null && isBoldHeading());
	}

	public int getExcelHeadingsStartRow() {
		return excelHeadingsStartRow;
	}

	public void setExcelHeadingsStartRow(int excelHeadRow) {
		this.excelHeadingsStartRow = excelHeadRow;
	}

	public int getWorkingExcelHeadingsStartRow() {
		// Converts the one-based setting to a zero-based row: a setting of 3 gives index 2.
		int headingsStartRow = getExcelHeadingsStartRow() - 1;

		// A setting of 0, 1 or any negative number all become row 0.
		if (headingsStartRow < 1) {
			headingsStartRow = 0;
		}

		// A title takes row 0, so the headings move down to row 1: a setting of 1 with a title
		// gives 1, without one gives 0.
		if (hasExcelTitle() && headingsStartRow < 1) {
			headingsStartRow = 1;
		}

		return headingsStartRow;
	}

	public int getExcelDataStartRow() {
		return excelDataStartRow;
	}

	public void setExcelDataStartRow(int excelDataRow) {
		this.excelDataStartRow = excelDataRow;
	}

	public int getWorkingExcelDataStartRow() {
		// Converts the one-based data row to zero-based; the default of 1 starts as 0.
		int dataStartRow = getExcelDataStartRow()-1;

		if (isFirstRowFieldNames()) {
			int hsRow = getWorkingExcelHeadingsStartRow();

			// When the first row holds field names, data must sit below the headings. With the
			// defaults, headings at 0 push data from 0 to 1; a setting of 5 with headings at 1
			// stays at 4.
			if (dataStartRow <=hsRow) {
				dataStartRow = hsRow + 1;
			}
		}

		// Negative results, such as a setting of 0 with no headings row, fall back to row 0.
		if(dataStartRow<1)
			dataStartRow=0;

		// Keeps data off the title row: a title with no headings and a data setting of 1 gives row
		// 1.
		if(hasExcelTitle() && dataStartRow < 1) {
			dataStartRow=1;
		}

		return dataStartRow;
	}

	public FontPropertiesBean getExcelDataFontProperties() {
		return excelDataFontProperties;
	}

	public void setExcelDataFontProperties(FontPropertiesBean excelDataFontProperties) {
		this.excelDataFontProperties = excelDataFontProperties;
	}

	public String getExcelDecimalNumberFormat() {
		return excelDecimalNumberFormat;
	}

	public void setExcelDecimalNumberFormat(String excelDecimalNumberFormat) {
		this.excelDecimalNumberFormat = excelDecimalNumberFormat;
	}

	public String getExcelWholeNumberFormat() {
		return excelWholeNumberFormat;
	}

	public void setExcelWholeNumberFormat(String excelWholeNumberFormat) {
		this.excelWholeNumberFormat = excelWholeNumberFormat;
	}

	public String getExcelDateFormat() {
		return excelDateFormat;
	}

	public void setExcelDateFormat(String excelDateFormat) {
		this.excelDateFormat = excelDateFormat;
	}

	public String getExcelTimeFormat() {
		return excelTimeFormat;
	}

	public void setExcelTimeFormat(String excelTimeFormat) {
		this.excelTimeFormat = excelTimeFormat;
	}

	public String getExcelSheetName() {
		return excelSheetName;
	}

	public void setExcelSheetName(String excelSheetName) {
		this.excelSheetName = excelSheetName;
	}

	public String getWorkingExcelSheetName() {
		// A null or blank sheet name falls back to "Sheet 1"; isEqual compares these working
		// names, so blank and "Sheet 1" count as equal.
		if (DialogUtil.isNullOrBlank(getExcelSheetName())) return "Sheet 1"; //$NON-NLS-1$

		return excelSheetName;
	}

	public AS400JDBCDataSource getExportJDBCDataSource() {
		return exportJDBCDataSource;
	}

	public void setExportJDBCDataSource(AS400JDBCDataSource copyBLOBJDBCDataSource) {
		this.exportJDBCDataSource = copyBLOBJDBCDataSource;
	}

	public boolean hasExcelDataFormat() {
		// True as soon as any one of the decimal, whole-number, date or time formats is non-blank.
		return !DialogUtil.isNullOrBlank(getExcelDecimalNumberFormat()) || !DialogUtil.isNullOrBlank(getExcelWholeNumberFormat())
			|| !DialogUtil.isNullOrBlank(getExcelDateFormat()) || !DialogUtil.isNullOrBlank(getExcelTimeFormat());
	}

	public ExcelHeaderFooter getExcelHeader() {
		return excelHeader;
	}

	public void setExcelHeader(ExcelHeaderFooter excelHeader) {
		this.excelHeader = excelHeader;
	}

	public ExcelHeaderFooter getExcelFooter() {
		return excelFooter;
	}

	public void setExcelFooter(ExcelHeaderFooter excelFooter) {
		this.excelFooter = excelFooter;
	}

	public boolean isAppendToExcelFile() {
		return appendToExcelFile;
	}

	public void setAppendToExcelFile(boolean appendToExcelFile) {
		this.appendToExcelFile = appendToExcelFile;
	}

	public boolean isFixedWidthAlwaysUseFieldLen() {
		return fixedWidthAlwaysUseFieldLen;
	}

	public void setFixedWidthAlwaysUseFieldLen(boolean fixedWidthAlwaysUseFieldLen) {
		this.fixedWidthAlwaysUseFieldLen = fixedWidthAlwaysUseFieldLen;
	}

	public String toNativeString() {
		StringBuffer buff=new StringBuffer();

		return buff.toString();
	}

	private String getNativeFontPropertyString(FontPropertiesBean fpb) {
		// Argument {0} is "\n\t", so each property begins on a new tab-indented line, such as
		// "\n\tFont: Arial\n\tSize: 12...". Flags render through DialogUtil.toYesNo and colours
		// through DialogUtil.colorName; fpb must be non-null.
		return MessageFormat.format("{0}Font: {1}{0}Size: {2,number,integer}{0}Bold: {3}{0}Italic: {4}{0}Underline: {5}{0}Strike Thru: {6}{0}Font Color: {7}{0}Background Color: {8}", //$NON-NLS-1$
				new Object[] {"\n\t", //$NON-NLS-1$
							fpb.getFontName(),
							Integer.valueOf(fpb.getFontSize()),
							DialogUtil.toYesNo(fpb.isBold()),
							DialogUtil.toYesNo(fpb.isItalic()),
							DialogUtil.toYesNo(fpb.isUnderline()),
							DialogUtil.toYesNo(fpb.isStrikethru()),
							DialogUtil.colorName(fpb.getFontColor()),
							DialogUtil.colorName(fpb.getFontBackgroundColor())
					});
	}

	private String getColumnHeadingsString() {
		String tmpS="";

		if (isFirstRowFieldNames()) {
			// Field-name output is described by heading type: names and headings each get their
			// own line.
			if (getExportColumnHeadingType()==EXPORT_COLUMN_NAMES) {
				tmpS="Column Names: Yes\n"; //$NON-NLS-1$
			}
			else if (getExportColumnHeadingType()==EXPORT_COLUMN_HEADINGS) {
				tmpS="Column Headings: Yes\n"; //$NON-NLS-1$
			}

			// The bold line is added even when the heading type matched neither constant, leaving
			// it as the only line.
			if (isBoldHeading()) {
				tmpS=tmpS+"Bold Names/Headings: Yes\n"; //$NON-NLS-1$
			}
		}
		else {
			// Without a first row of field names, bold headings are not mentioned.
			tmpS="Column Names/Headings: No\n"; //$NON-NLS-1$
		}

		return tmpS;
	}






    /**
     * Value stored in fileFormat by the constructor; static constants are initialised before any
     * constructor runs, so its place at the end of the class does not matter.
     */
    public static final int FILE_FORMAT_ASCII = 0x1;
    
}
