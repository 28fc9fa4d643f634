package com.evtenia.surveyor.exportImport.exporting.specification;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.evtenia.surveyor.exportImport.exporting.ColumnHeadingType;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;
import com.evtenia.surveyor.exportImport.specification.CustomConnectionProperties;
import com.evtenia.surveyor.exportImport.specification.ImportExportDetails;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.exportImport.specification.Specification;
import com.evtenia.surveyor.ifs.IFSFileFormat;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import unnamed.SurveyorUtilities;

/**
 * Describes what is exported and how it is exported. Most members just have setters and getters, no additional
 * functionality.
 */
@XmlRootElement
public class ExportSpecification extends Specification implements Serializable {

	/**
	 * Changing this value makes previously serialized ExportSpecification objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3603726606021101473L;
	/**
	 * System name to export from.
	 */
	private String surveyorSystemName;
	/**
	 * True if a custom query is used as the source.
	 */
	private boolean customQuery;
	/**
	 * The custom query when a custom query is the source.
	 */
	private String query;
	/**
	 * True if the first row holds the field names.
	 */
	private boolean firstRowFieldNames;
	/**
	 * True if the export is written as Unicode.
	 */
	private boolean unicode;
	/**
	 * Input of the export.
	 */
	protected ExportInput exportInput;
	/**
	 * Function to use for export.
	 */
	private String dataTransferExportFunction;
	/**
	 * Details about how given column headings will be used.
	 */
	private ColumnHeadingType columnHeadingType;
	/**
	 * Native IASP name.
	 */
	private String nativeIASP;
	/**
	 * Data source of the export query. Not written to XML.
	 */
	private AS400JDBCDataSource exportJDBCDataSource;
	/**
	 * For IFS file exports to set the file format; ASCII or EBCDIC.
	 */
	private IFSFileFormat ifsFileFormat;
	/**
	 * For IFS file export, to know which IFS file system to export to.
	 */
	private String IFSSystemName;

	/**
	 * Mode of the export wizard.
	 */
	private int exportWizardMode;
	/**
	 * Export Layout name.
	 */
	private transient String exportLayoutName;
	/**
	 * These are options that do not fit with any of the specific export dialogs.
	 */
	private AdvancedExportOptions advancedExportOptions;
	/**
	 * Extra details for delimited exports.
	 */
	private DelimitedExportDetails delimitedExportDetails;
	/**
	 * Extra details for fixed width exports.
	 */
	private FixedWidthExportDetails fixedWidthExportDetails;
	/**
	 * Extra details for XML export.
	 */
	private XMLExportDetails xmlExportDetails;
	/**
	 * Extra details for database file export.
	 */
	private DatabaseExportDetails databaseExportDetails;
	/**
	 * Extra details for Excel file export.
	 */
	private ExcelExportDetails excelExportDetails;
	/**
	 * Properties of a custom connection.
	 */
	private CustomConnectionProperties customConnectionProperties;
	/**
	 * Destination (target) file where exported data is written to.
	 */
	protected String destination;

	/**
	 * Defaults are column names in the first row, ASCII IFS format, no Unicode and no custom
	 * query. All five detail objects are created, so any file format can be chosen before
	 * cleanDetails runs.
	 */
	public ExportSpecification() {
		super();
		surveyorSystemName = null;
		customQuery = false;
		query = null;
		setIfsFileFormat(IFSFileFormat.ASCII);
		setFirstRowFieldNames(true);
		exportInput = null;
		nativeIASP = null;
		exportJDBCDataSource = null;
		IFSSystemName = null;
		exportWizardMode = 0;
		setColumnHeadingType(ColumnHeadingType.ColumnNames);
		advancedExportOptions = new AdvancedExportOptions();
		// Must stay last; it only fills detail fields that are still null.
		createDetails();
	}

	public String getSurveyorSystemName() {
		return surveyorSystemName;
	}

	public void setSurveyorSystemName(String surveyorSystemName) {
		this.surveyorSystemName = surveyorSystemName;
	}

	public boolean isCustomQuery() {
		return customQuery;
	}

	public void setCustomQuery(boolean customQuery) {
		this.customQuery = customQuery;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public boolean isFirstRowFieldNames() {
		return firstRowFieldNames;
	}

	public void setFirstRowFieldNames(boolean firstRowFieldNames) {
		this.firstRowFieldNames = firstRowFieldNames;
	}

	public boolean isUnicode() {
		return unicode;
	}

	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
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

	public void setDataTransferExportFunction(String dataTransferExportFunction) {
		this.dataTransferExportFunction = dataTransferExportFunction;
	}

	public ColumnHeadingType getColumnHeadingType() {
		return columnHeadingType;
	}

	public void setColumnHeadingType(ColumnHeadingType columnHeadingType) {
		this.columnHeadingType = columnHeadingType;
	}

	public String getNativeIASP() {
		return nativeIASP;
	}

	public void setNativeIASP(String nativeIASP) {
		this.nativeIASP = nativeIASP;
	}

	/**
	 * The data source is kept out of the XML, so after unmarshalling it is null and must be set
	 * again before use.
	 */
	@XmlTransient
	public AS400JDBCDataSource getExportJDBCDataSource() {
		return exportJDBCDataSource;
	}

	public void setExportJDBCDataSource(AS400JDBCDataSource exportJDBCDataSource) {
		this.exportJDBCDataSource = exportJDBCDataSource;
	}

	public CustomConnectionProperties getCustomConnectionProperties() {
		return customConnectionProperties;
	}

	public void setCustomConnectionProperties(CustomConnectionProperties customConnectionProperties) {
		this.customConnectionProperties = customConnectionProperties;
	}

	public IFSFileFormat getIfsFileFormat() {
		return ifsFileFormat;
	}

	public void setIfsFileFormat(IFSFileFormat ifsFileFormat) {
		this.ifsFileFormat = ifsFileFormat;
	}

	public String getIFSSystemName() {
		return IFSSystemName;
	}

	public void setIFSSystemName(String IFSSystemName) {
		this.IFSSystemName = IFSSystemName;
	}

	public int getExportWizardMode() {
		return exportWizardMode;
	}

	public void setExportWizardMode(int exportWizardMode) {
		this.exportWizardMode = exportWizardMode;
	}

	public String getExportLayoutName() {
		return exportLayoutName;
	}

	public void setExportLayoutName(String exportLayoutName) {
		this.exportLayoutName = exportLayoutName;
	}

	public AdvancedExportOptions getAdvancedExportOptions() {
		return advancedExportOptions;
	}

	public void setAdvancedExportOptions(AdvancedExportOptions advancedExportOptions) {
		this.advancedExportOptions = advancedExportOptions;
	}

	/**
	 * Determines if the export specification details indicate an append operation.
	 * 
	 * @return true if specification details indicate append operation
	 */
	public boolean isAppend() {
		// Each detail object is null-checked because cleanDetails may have removed it. Any
		// remaining detail object with its append flag set makes this true, not only the one for
		// the selected file format.
		return ((getDelimitedExportDetails() != null) && (getDelimitedExportDetails().isAppendToDelimitedFile()))
				|| ((getFixedWidthExportDetails() != null) && (getFixedWidthExportDetails().isAppendToFWFile()))
				|| ((getXMLExportDetails() != null) && (getXMLExportDetails().isAppendToXMLFile()))
				|| ((getExcelExportDetails() != null) && getExcelExportDetails().isAppendToExcelFile());
	}

	/**
	 * Creates the detail objects, if they do not already exist.
	 */
	public void createDetails() {
		// Existing detail objects keep their settings and only missing ones are recreated, so this
		// can restore the details after cleanDetails.
		if (delimitedExportDetails == null) {
			delimitedExportDetails = new DelimitedExportDetails();
		}
		if (fixedWidthExportDetails == null) {
			fixedWidthExportDetails = new FixedWidthExportDetails();
		}
		if (xmlExportDetails == null) {
			xmlExportDetails = new XMLExportDetails();
		}
		if (databaseExportDetails == null) {
			databaseExportDetails = new DatabaseExportDetails();
		}
		if (excelExportDetails == null) {
			excelExportDetails = new ExcelExportDetails();
		}
	}

	/*
	 * Clean up the details not needed by the selected file format.
	 */
	public void cleanDetails() {
		// Keeps only the detail object for the selected format. HTML keeps none, and a format not
		// listed here keeps all. FLAT shares the delimited details. The file format must not be
		// null, since the isExcel call would throw.
		if ((getFileFormat() == ImportExportFileFormat.DELIMITED) || (getFileFormat() == ImportExportFileFormat.FLAT)) {
			fixedWidthExportDetails = null;
			xmlExportDetails = null;
			databaseExportDetails = null;
			excelExportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			delimitedExportDetails = null;
			xmlExportDetails = null;
			databaseExportDetails = null;
			excelExportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.HTML) {
			delimitedExportDetails = null;
			fixedWidthExportDetails = null;
			xmlExportDetails = null;
			databaseExportDetails = null;
			excelExportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.XML) {
			delimitedExportDetails = null;
			fixedWidthExportDetails = null;
			databaseExportDetails = null;
			excelExportDetails = null;
		} else if (getFileFormat().isExcel()) {
			delimitedExportDetails = null;
			fixedWidthExportDetails = null;
			xmlExportDetails = null;
			databaseExportDetails = null;
		} else if (getFileFormat() == ImportExportFileFormat.DATABASE) {
			delimitedExportDetails = null;
			fixedWidthExportDetails = null;
			xmlExportDetails = null;
			excelExportDetails = null;
		}
	}

	/*
	 * Returns the detail object matching the file format. Returned object is a subtype of
	 * ImportExportDetails and must be cast to the specific type for accessing specific attributes and methods.
	 */
	public ImportExportDetails getSelectedDetails() {
		// Uses the same format-to-details mapping as cleanDetails. Returns null for HTML, for
		// unlisted formats, and when the matching details were removed; createDetails brings them
		// back.
		if ((getFileFormat() == ImportExportFileFormat.DELIMITED) || (getFileFormat() == ImportExportFileFormat.FLAT)) {
			return delimitedExportDetails;
		} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			return fixedWidthExportDetails;
		} else if (getFileFormat() == ImportExportFileFormat.HTML) {
			return null;
		} else if (getFileFormat() == ImportExportFileFormat.XML) {
			return xmlExportDetails;
		} else if (getFileFormat().isExcel()) {
			return excelExportDetails;
		} else if (getFileFormat() == ImportExportFileFormat.DATABASE) {
			return databaseExportDetails;
		} else {
			return null;
		}
	}

	public DelimitedExportDetails getDelimitedExportDetails() {
		return delimitedExportDetails;
	}

	public void setDelimitedExportDetails(DelimitedExportDetails delimitedExportDetails) {
		this.delimitedExportDetails = delimitedExportDetails;
	}

	public FixedWidthExportDetails getFixedWidthExportDetails() {
		return fixedWidthExportDetails;
	}

	public void setFixedWidthExportDetails(FixedWidthExportDetails fixedWidthExportDetails) {
		this.fixedWidthExportDetails = fixedWidthExportDetails;
	}

	public XMLExportDetails getXMLExportDetails() {
		return xmlExportDetails;
	}

	public void setXMLExportDetails(XMLExportDetails xmlExportDetails) {
		this.xmlExportDetails = xmlExportDetails;
	}

	public DatabaseExportDetails getDatabaseExportDetails() {
		return databaseExportDetails;
	}

	public void setDatabaseExportDetails(DatabaseExportDetails databaseExportDetails) {
		this.databaseExportDetails = databaseExportDetails;
	}

	public ExcelExportDetails getExcelExportDetails() {
		return excelExportDetails;
	}

	public void setExcelExportDetails(ExcelExportDetails excelExportDetails) {
		this.excelExportDetails = excelExportDetails;
	}

	/**
	 * Returns the Destination String that describes the Destination in the appropriate display format for the format type.
	 * 
	 * @return Destination string
	 */
	public String getDisplayDestination() {
		String displayDestination;

		// Clipboard is checked first, so it wins over any file format or destination.
		if (getLocation() == Location.Clipboard) {
			displayDestination = Location.Clipboard.toString();
		} else {
			if (getFileFormat() == ImportExportFileFormat.DATABASE) {
				// The database details and their system, library, file and member values must be
				// non-null. Library, file and member are trimmed, giving e.g. "<system IP> -
				// MYLIB/MYFILE(MBR)".
				displayDestination = getDatabaseExportDetails().getDestinationDBSystem().getIP() + " - "
						+ getDatabaseExportDetails().getDestinationDBLibrary().trim() + "/"
						+ getDatabaseExportDetails().getDestinationDBFile().trim() + "("
						+ getDatabaseExportDetails().getDestinationDBMember().trim() + ")";
			} else {
				displayDestination = getDestination();
			}
		}

		return displayDestination;
	}

	/**
	 * Returns the row where data writing should start, based on the state of first-row-as-column-names and title in the
	 * Excel file. Rows are 0 based.
	 * 
	 * @return row number to start writing data
	 */
	public int getWorkingExcelDataStartRow() {
		// With no Excel details, data starts at row 0.
		int startRow = 0;
		if (getExcelExportDetails() != null) {
			// The stored start row is 1-based; subtracting 1 makes it 0-based, so a stored 3
			// becomes row 2.
			startRow = getExcelExportDetails().getExcelDataStartRow() - 1;
			if (isFirstRowFieldNames()) {
				int workingExcelHeadingsStartRow = getExcelExportDetails().getWorkingExcelHeadingsStartRow();
				// When headings are written, data must follow the headings row. Headings on row 2
				// and a working start of 2 give row 3. This return skips the title check below.
				if (startRow <= workingExcelHeadingsStartRow) {
					startRow = workingExcelHeadingsStartRow + 1;
					return startRow;
				}
			}
			// A stored start of 0 or less would give a negative row, so it is clamped to 0.
			if (startRow < 1) {
				startRow = 0;
			}
			// If there is a title, then the first row has a title instead
			// of data
			if (getExcelExportDetails().hasExcelTitle() && (startRow < 1)) {
				startRow = 1;
			}
		}
		return startRow;
	}

	/**
	 * Get/build string for column headings (column names) use.
	 * 
	 * @return column heading use status string
	 */
	String getColumnHeadingsString() {
		// Returns an empty string when first-row names are on but the heading type is neither
		// ColumnNames nor ColumnHeadings.
		String columnHeadings = "";
		if (this.isFirstRowFieldNames()) {
			if (getColumnHeadingType() == ColumnHeadingType.ColumnNames) {
				columnHeadings = "Column Names: Yes\n";
			} else if (getColumnHeadingType() == ColumnHeadingType.ColumnHeadings) {
				columnHeadings = "Column Headings: Yes\n";
			}
		} else {
			columnHeadings = "Column Names/Headings: No\n";
		}
		return columnHeadings;
	}

	/**
	 * Returns a formatted string for various export details for display purposes.
	 */
	@Override
	public String getDisplayString() {
		StringBuilder builder = new StringBuilder();
		builder.append("--------Source Information--------\n");
		builder.append(super.getDisplayString());

		// Query
		if (!SurveyorUtilities.isNullOrBlank(getQuery())) {
			builder.append("Query: " + getQuery() + "\n");
			// The library line is added only when both the data source and its library list are
			// non-null.
			if ((getExportJDBCDataSource() != null) && (getExportJDBCDataSource().getLibraries() != null)) {
				builder.append("Query Library: " + getExportJDBCDataSource().getLibraries() + "\n");
			}
		}
		// IASP
		if (!SurveyorUtilities.isNullOrBlank(getNativeIASP())) {
			builder.append("IASP: " + getNativeIASP() + "\n");
		}

		builder.append("\n--------Export Information--------\n");

		// Append
		if (isAppend()) {
			builder.append("Append to File: Yes\n");
		}

		// Excel details print their own heading lines, so the column heading and Unicode lines are
		// written only for other formats. The Excel details must be non-null here.
		if (getFileFormat().isExcel()) { // Excel
			builder.append(getExcelExportDetails().getDisplayString(this));
		} else { // Not Excel
			builder.append(getColumnHeadingsString());
			// Database exports get no Unicode line.
			if (getFileFormat() != ImportExportFileFormat.DATABASE) {
				builder.append("Unicode: " + SurveyorUtilities.toYesNo(isUnicode()) + "\n");
			}
			// HTML, FLAT and unlisted formats add no format-specific lines. Each listed branch
			// needs its details object to be non-null.
			if (getFileFormat() == ImportExportFileFormat.XML) { // XML
				builder.append(getXMLExportDetails().getDisplayString());
			} else if (getFileFormat() == ImportExportFileFormat.DELIMITED) { // Delimited
				builder.append(getDelimitedExportDetails().getDisplayString());
			} else if (getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) { // Fixed width
				builder.append(getFixedWidthExportDetails().getDisplayString());
			}
		}

		// Destination Info
		builder.append("\n--------Destination Information--------\n");
		if (getFileFormat() == ImportExportFileFormat.DATABASE) {
			builder.append(getDatabaseExportDetails().getDisplayString());
		} else {
			// Prints the destination field as is, so an unset destination shows as "null".
			builder.append("Destination file: " + destination + "\n");
		}
		builder.append(getAdvancedExportOptions().getDisplayString());

		return builder.toString();
	}

	@Override
	public String toString() {
		// surveyorSystemName is printed under the label VDSystemName, and exportLayoutName is not
		// included.
		return super.toString() + "ExportSpecification [VDSystemName=" + surveyorSystemName + ", customQuery=" + customQuery
				+ ", query=" + query + ", firstRowFieldNames=" + firstRowFieldNames + ", unicode=" + unicode + ", exportInput="
				+ exportInput + ", dataTransferExportFunction=" + dataTransferExportFunction + ", columnHeadingType="
				+ columnHeadingType + ", nativeIASP=" + nativeIASP + ", exportJDBCDataSource=" + exportJDBCDataSource
				+ ", ifsFileFormat=" + ifsFileFormat + ", IFSSystemName=" + IFSSystemName + ", exportWizardMode="
				+ exportWizardMode + ", advancedExportOptions=" + advancedExportOptions + ", delimitedExportDetails="
				+ delimitedExportDetails + ", fixedWidthExportDetails=" + fixedWidthExportDetails + ", xmlExportDetails="
				+ xmlExportDetails + ", databaseExportDetails=" + databaseExportDetails + ", excelExportDetails="
				+ excelExportDetails + ", destination=" + destination + "]";
	}

}
