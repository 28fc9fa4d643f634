/*
 * Static helpers for the import side of a data import tool. Text sources can be sampled as lines
 * or fixed-size chunks. Spreadsheets are read row by row through a RowSampler that appends the
 * kept rows to a Vector. Column names are derived from that first sample for each file format.
 * Older serialized specs are converted into ImportSpecification objects and two specs can be
 * compared. A target table's column metadata is queried over JDBC and copied into the spec's
 * fixed-width and flat details.
 */
package unnamed;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.IFSRandomAccessFile;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.FieldMappings;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.exportImport.specification.Location;
import com.evtenia.surveyor.sql.DBTable;
import com.evtenia.surveyor.sql.ImportSpecs2800;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds only static helpers; it is instantiated only so that the instance method createRowSink can
 * supply the row consumer for the readers.
 */
public class ImportSpecUtils {

	/**
	 * Parse a file that will be used for import
	 */
	public static SheetData parseFile(final int maxRecords,
			final File fileToParse, final String sheetName,
			final int sampleRate) throws IOException {
		
		// Stays null unless the reader was constructed, so the returned SheetData may carry no
		// sheet names.
		String[] sheetNames = null;

		// A null file gives null rather than an exception; a path that is missing or is a
		// directory gives an IOException instead.
		if (fileToParse == null) {
			return null;
		}
		if (fileToParse.exists() && fileToParse.isFile()) {
			Vector data = new Vector();

			XlsEventReader exceRdr = null;

			try {
				ImportSpecUtils importSpecUtils = new ImportSpecUtils();
				// Each row the reader produces goes to the sampler, which adds the kept rows to
				// data; maxRecords and sheetName are handed to the reader.
				exceRdr = new XlsEventReader(fileToParse,
						importSpecUtils.createRowSink(data, sampleRate),
						maxRecords, sheetName);
				exceRdr.process();
			} catch (Exception e) {
				// Checked exceptions from the reader leave this method unwrapped, through
				// throwUnchecked.
				throw throwUnchecked(e);
			} finally {

				if (exceRdr != null) {
					// Sheet names are read in the finally block so they are taken from the reader
					// even when processing stopped early.
					sheetNames = exceRdr.getSheetNames();
				}

			}

			return new SheetData(data, sheetNames);
		}
		throw new IOException(fileToParse + " does not exists. ");
	}

	/**
	 * Same as parseFile but for a workbook already in memory. A null workbook gives null.
	 */
	public static SheetData parseWorkbook(final int maxRecords,
			final XSSFWorkbook wb, final String sheetName, final int sampleRate) {

		String[] sheetNames = null;

		if (wb == null) {
			return null;
		}
		Vector data = new Vector();

		try {
			ImportSpecUtils importSpecUtils = new ImportSpecUtils();
			ExcelSheetReader excelSheetRdr = new ExcelSheetReader(wb,
					importSpecUtils.createRowSink(data, sampleRate),
					maxRecords, sheetName);
			excelSheetRdr.readRows();
		} finally {
			// Sheet names come from the workbook itself, in sheet order, so they are available
			// regardless of what the row reader did.
			sheetNames = new String[wb.getNumberOfSheets()];
			for (int i = 0; i < sheetNames.length; i++) {
				sheetNames[i] = wb.getSheetAt(i).getSheetName();
			}

		}
		return new SheetData(data, sheetNames);
	}

	/**
	 * Every parse goes through this sampler, so sampleRate 1 keeps every row and a rate n keeps
	 * every nth row.
	 */
	public RowConsumer createRowSink(final Vector data,
			final int sampleRate) {
		return new RowSampler(data, sampleRate);
	}

	/**
	 * Reads up to max_lines_read lines from a file
	 * 
	 * @param fileToRead
	 */
	public static Vector readLines(final int max_lines_read,
			final File fileToRead) {
		// IO and AS400 security failures are rethrown unchanged through throwUnchecked, so callers
		// get the checked exception even though none is declared.
		try {
			Vector retMe = null;
			if (fileToRead == null) {
				return null;
			}
			if (fileToRead.exists() && fileToRead.isFile()) {

				BufferedReader buffRdr = null;
				if (retMe == null) {
					retMe = new Vector();
				}
				retMe.removeAllElements();
				try {
					// Files on the IBM i IFS are opened with the IFS stream classes; any other
					// File is read with a plain FileReader.
					if (fileToRead instanceof IFSJavaFile) {
						buffRdr = new BufferedReader(new InputStreamReader(
								new IFSFileInputStream((IFSJavaFile) fileToRead)),
								4096);
					} else {
						buffRdr = new BufferedReader(new FileReader(fileToRead),
								4096);
					}
					int linesCounter = 0;
					String line = "";

					while ((line = buffRdr.readLine()) != null) {
						retMe.addElement(line);
						// The count is compared after it is incremented. With a limit of 3, the
						// loop stops after the third line. A limit of zero or below is never
						// matched, so the whole file is read.
						if (++linesCounter == max_lines_read) {
							break;
						}
					}

					return retMe;
				} finally {
					if (buffRdr != null) {
						buffRdr.close();
					}
					buffRdr = null;
				}
			}
			throw new IOException(fileToRead + " does not exists. ");
		} catch (IOException | AS400SecurityException ex) {
			// rethrown without a throws clause on the method
			throw throwUnchecked(ex);
		}
	}

	/**
	 * Splits the file into strings of chunkingSize bytes, up to max_chunks_read of them. Each
	 * string is decoded with the platform default charset. A null file gives null. A chunkingSize
	 * of zero or less, or an empty file, gives an empty Vector.
	 */
	public static Vector readChunks(final int max_chunks_read,
			final int chunkingSize, final File fileToRead) {
		try {
			if (fileToRead == null) {
				return null;
			}
			if (fileToRead.exists() && fileToRead.isFile()) {
				Vector retMe = new Vector();
				retMe.removeAllElements();
				RandomAccessFile raf = null;
				IFSRandomAccessFile ifsFile = null;
				IFSFile file = null;

				try {
					// an empty file gives no chunks; readFully would throw EOFException on it
					if (chunkingSize > 0 && fileToRead.length() > 0) {

						int bufferSize = chunkingSize;
						long totalFileSize = fileToRead.length();
						long totalRead = 0;
						long diff = 0;
						// diff is non-zero when the file length is not a whole number of chunks.
						// For example, 10 bytes in 4-byte chunks give diff 2.
						diff = totalFileSize % bufferSize;

						// a file smaller than one chunk is read as a single smaller chunk
						if (diff > 0) {
							if (totalFileSize < bufferSize) {
								bufferSize = (int) totalFileSize;
							}
						}

						byte[] buffer = new byte[bufferSize];
						int chunks = 0;

						if (fileToRead instanceof IFSJavaFile) {
							// file is set only on the IFS path, and the read loop checks it to
							// choose between the two readers.
							file = SurveyorUtilities.toIfsFile((IFSJavaFile) fileToRead);
							ifsFile = new IFSRandomAccessFile(file.getSystem(),
									file.getAbsolutePath(), "r");
						} else {
							raf = new RandomAccessFile(fileToRead, "r");
						}

						// This is a do-while, so at least one chunk is read even when
						// max_chunks_read is zero or negative.
						do { // Read chunks until EOF or the chunk limit is reached
							chunks++;

							if (file == null) {
								raf.readFully(buffer); // readFully() avoids short
														// reads
							} else {
								ifsFile.readFully(buffer);
							}
							retMe.add(new String(buffer));

							/* totalRead is the total number of bytes that have been read: */
							totalRead += bufferSize;

							/*
							 * When the file length is not a multiple of the chunk
							 * size, the last chunk shrinks to the remaining bytes
							 */
							if (diff > 0) {
								// Continuing the example: after two chunks totalRead is 8, so 2
								// bytes remain and the third and last buffer is 2 bytes long. The
								// loop then ends at totalRead 10.
								long remainingBytes = totalFileSize - totalRead;
								if (remainingBytes < bufferSize) {
									bufferSize = (int) remainingBytes;
								}
							}
							buffer = new byte[bufferSize];

						} while (totalRead < totalFileSize && chunks < max_chunks_read);
					}
				} catch (Exception e) {
					throw throwUnchecked(e);

				} finally {
					if (raf != null) {
						raf.close();
						raf = null;
					}
					if (ifsFile != null) {
						ifsFile.close();
						ifsFile = null;
					}
				}

				return retMe;
			}
			throw new IOException(fileToRead + " does not exists. ");
		} catch (IOException ex) {
			// rethrown without a throws clause on the method
			throw throwUnchecked(ex);
		}
	}

	/**
	 * Samples at most 10 lines or rows of the source and turns the first of them into column
	 * names. Any failure is printed and leaves the empty list. A format that is none of delimited,
	 * fixed width, Excel or flat also gives an empty list.
	 */
	public static ArrayList readColumnNames(final ImportSpecification iSpec) {
		ArrayList columnNames = new ArrayList();
		try {
			if (iSpec.getFileFormat() == ImportExportFileFormat.DELIMITED
					|| iSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
				columnNames = extractColumnNames(iSpec,
						readLines(10, iSpec.getSourceFile()));
			} else if (iSpec.getFileFormat().isExcel()) {
				// XSSF workbooks already held by the spec are read from memory; otherwise the
				// source file is parsed from disk.
				if (iSpec.getExcelImportDetails().isXssfWorkbook()) {
					SheetData sheetData = parseWorkbook(10, iSpec
							.getExcelImportDetails().getXssfWorkBook(), null,
							iSpec.getExcelImportDetails().getBeginningRow());
					columnNames = extractColumnNames(iSpec, sheetData.getRows());
				} else {
					SheetData sheetData = parseFile(10, iSpec.getSourceFile(),
							null, iSpec.getExcelImportDetails()
									.getBeginningRow());
					columnNames = extractColumnNames(iSpec, sheetData.getRows());
				}
			} else if (iSpec.getFileFormat() == ImportExportFileFormat.FLAT) {
				// Flat files need no sample, since extractColumnNames never reads the data for
				// that format.
				columnNames = extractColumnNames(iSpec, (Vector) null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return columnNames;
	}

	/**
	 * Returns the workbook only when the file holds XSSF content. Another workbook type, or any
	 * error, gives null; the error is printed. The input stream is closed in every case.
	 */
	public static XSSFWorkbook loadWorkbook(final File file) {

		XSSFWorkbook retMe = null;
		InputStream inputStream = null;
		try {
			if (file instanceof IFSJavaFile) {
				inputStream = new IFSFileInputStream((IFSJavaFile) file);
			} else {
				inputStream = new FileInputStream(file);
			}
			PushbackInputStream pbInpSt = new PushbackInputStream(inputStream);
			// The stream is wrapped in a PushbackInputStream before being handed to
			// WorkbookFactory.
			Workbook wb = WorkbookFactory.create(pbInpSt);
			if (wb instanceof XSSFWorkbook) {
				retMe = (XSSFWorkbook) wb;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return retMe;
	}

	/**
	 * When addToMetaLabel is false, all three values are always copied into the main file
	 * reference. When it is true, library, object name and member are each copied only if the
	 * enabled, visible or required flag respectively is set.
	 */
	public static void applyTargetFile(final OptionsPageInfo optionsPageInfo,
			final boolean addToMetaLabel, final ImportSpecification iSpec) {
		try {
			if (addToMetaLabel && optionsPageInfo.isEnabled() || !addToMetaLabel) {
				String library = optionsPageInfo.getLabel();
				iSpec.getMainFile().setLibrary(library);
			}
			if (addToMetaLabel && optionsPageInfo.isVisible() || !addToMetaLabel) {
				String file = optionsPageInfo.getHelpText();
				iSpec.getMainFile().setObjectName(file);
			}
			if (addToMetaLabel && optionsPageInfo.isRequired() || !addToMetaLabel) {
				String member = optionsPageInfo.getIconName();
				iSpec.getMainFile().setMember(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ImportSpecification convertLegacySpecs(
			final ImportSpecs2800 legacySpec) {
		// Passes false, so a failure building the main file reference is printed.
		return convertLegacySpecs(legacySpec, false);
	}

	/**
	 * Copies each setting of the legacy spec into a new ImportSpecification. fileNameNotSet only
	 * controls whether a failure to build the main file reference is printed; in both cases the
	 * spec is returned without a main file.
	 */
	public static ImportSpecification convertLegacySpecs(
			final ImportSpecs2800 legacySpec, final boolean fileNameNotSet) {
		final ImportSpecification iSpec = new ImportSpecification();

		iSpec.setSourceFile(legacySpec.getSourceFile());
		iSpec.setFileFormat(ImportExportFileFormat
				.getFileFormatFromImportNativeInt(legacySpec.getFileFormat()));
		iSpec.setFirstRowFieldNames(legacySpec.isFirstRowFieldNames());
		if (legacySpec.getTargetSystem() != null) {
			iSpec.setSurveyorSystemName(legacySpec.getTargetSystem()
					.getSystem());
		}
		try {
			FileObjectReference fileObjectReference = new FileObjectReference(
					legacySpec.getTargetFile().getTableName(), legacySpec
							.targetLibrary(), legacySpec.getTargetMember());
			iSpec.setMainFile(fileObjectReference);
		} catch (Exception ex) {
			if (!fileNameNotSet) {

				ex.printStackTrace();
			}
		}

		// source type 1 is the IFS
		if (legacySpec.getSourceType() == 1) {
			iSpec.setLocation(Location.IFS);
		} else {
			iSpec.setLocation(Location.Workstation);
		}

		iSpec.setAppendReplaceOption(AppendReplace
				.getAppendReplaceFromNativeInt(legacySpec.getImportOption()));

		if (legacySpec.getSourceSystem() != null) {
			iSpec.setIFSSystemName(legacySpec.getSourceSystem().getSystem());
		}
		iSpec.setNativeIASP(legacySpec.getIasp());

		iSpec.getAdvancedImportOptions().setDateFormat(
				ImportExportDateFormat.getImportDateFormatFromInt(legacySpec
						.getDateFormat()));
		iSpec.getAdvancedImportOptions().setDateDelimiter(
				legacySpec.getDateDelimiter());
		iSpec.getAdvancedImportOptions().setDecimalSymbol(
				legacySpec.getDecimalSymbol());
		iSpec.getAdvancedImportOptions().setNullSubstitute(
				legacySpec.getSubstituteAsNull());
		iSpec.getAdvancedImportOptions().setSubstitueNull(
				legacySpec.isSubstitueNull());
		iSpec.getAdvancedImportOptions().setSuppressWarnings(
				legacySpec.isSuppressWarnings());
		iSpec.getAdvancedImportOptions().setCheckNegativeNumPattern(
				legacySpec.isCheckNegativeNumPattern());

		iSpec.getDelimitedImportDetails().setDelimiter(
				legacySpec.getDelimiter());
		iSpec.getDelimitedImportDetails().setTextQualifier(
				legacySpec.getTextQualifier());

		iSpec.getExcelImportDetails().setBeginningRow(
				legacySpec.getBeginningRow());
		iSpec.getExcelImportDetails()
				.setXlsSheetName(legacySpec.getXlsSheetName());
		iSpec.getExcelImportDetails().setXlsUseFirstSheet(
				legacySpec.isXlsUseFirstSheet());

		iSpec.getFlatImportDetails().setNumberOfChars(
				legacySpec.getFlatNumberOfChars());
		// The flat field length comes from the first entry of the legacy field lengths.
		if (legacySpec.getFieldLengths() != null
				&& !legacySpec.getFieldLengths().isEmpty()) {
			iSpec.getFlatImportDetails().setFieldLength(
					(Integer) legacySpec.getFieldLengths().get(0));
		}

		if (legacySpec.getSourceFields() != null
				&& legacySpec.getFieldLengths() != null
				&& !legacySpec.getFieldLengths().isEmpty()) { // spec
																// was
																// fixed
																// width

			FixedWidthFieldMappings fixedWidthMappings = new FixedWidthFieldMappings();
			// When there are fewer lengths than source fields, the extra fields get width 0. For
			// example, three fields with lengths [5, 8] give widths 5, 8, 0.
			int fixedWidthVal = 0;
			for (int i = 0; i < legacySpec.getSourceFields().size(); i++) {
				if (i < legacySpec.getFieldLengths().size()) {
					fixedWidthVal = (Integer) legacySpec.getFieldLengths()
							.get(i);
				} else {
					fixedWidthVal = 0;
				}

				FixedWidthFieldMap fixedWidthMap = new FixedWidthFieldMap(
						legacySpec.getSourceFields().get(i).toString(),
						fixedWidthVal);

				fixedWidthMappings.addMap(fixedWidthMap);
			}

			iSpec.getFixedWidthImportDetails().setFixedWidthFieldMappings(
					fixedWidthMappings);

		}
		// Field mappings need all three lists. If any of them is missing, the spec is returned
		// with only the settings copied so far.
		if (legacySpec.getSourceFields() == null
				|| legacySpec.getTargetFields() == null
				|| legacySpec.getFieldsToSkip() == null) {
			return iSpec;
		}
		final FieldMappings fieldMappings = new FieldMappings();
		// The loop runs over the source field list, so the target and skip lists must be at least
		// as long. Element i of each list forms one FieldMap.
		for (int i = 0; i < legacySpec.getSourceFields().size(); i++) {
			final FieldMap newMap = new FieldMap(legacySpec.getSourceFields()
					.get(i).toString(), legacySpec.getTargetFields().get(i)
					.toString(), ((Boolean) legacySpec.getFieldsToSkip().get(i))
					.booleanValue());
			fieldMappings.addMap(newMap);
		}
		iSpec.setFieldMappings(fieldMappings);
		return iSpec;
	}

	/**
	 * Compares two ImportSpecifications.
	 * 
	 * @param iSpec
	 * @param control
	 */

	public static boolean isSameSpec(final ImportSpecification iSpec,
			final ImportSpecification control) {
		// Two nulls count as the same spec; exactly one null does not.
		if (iSpec == null && control == null) {
			return true;
		}
		if (iSpec == null || control == null) {
			return false;
		}
		if (!SurveyorUtilities.objectsEqual(control.getSourceFile(),
				iSpec.getSourceFile())) {
			return false;
		}
		if (control.getLocation() != iSpec.getLocation()) {
			return false;
		}
		if (iSpec.getFileFormat() != control.getFileFormat()) {
			return false;
		}
		if (!iSpec.getSurveyorSystemName().equals(
				control.getSurveyorSystemName())) {
			return false;
		}
		if (!iSpec.getMainFile().getFileName()
				.equals(control.getMainFile().getFileName())) {
			return false;
		}
		if (!iSpec.getMainFile().getLibrary()
				.equals(control.getMainFile().getLibrary())) {
			return false;
		}
		if (!iSpec.getMainFile().getMember()
				.equals(control.getMainFile().getMember())) {
			return false;
		}
		if (control.getAppendReplaceOption() != iSpec.getAppendReplaceOption()) {
			return false;
		}
		if (iSpec.isFirstRowFieldNames() != control.isFirstRowFieldNames()) {
			return false;
		}
		// Passing false compares only the details for the selected file format, not all four
		// detail groups.
		if (!detailsMatch(iSpec, control, false)) {
			return false;
		}
		if (!iSpec.getAdvancedImportOptions().isEqual(
				control.getAdvancedImportOptions())) {
			return false;
		}
		// Mappings must be empty on both sides or on neither. Lists are compared only when both
		// sides have mappings.
		if (iSpec.isFieldMappingsEmpty() != control.isFieldMappingsEmpty()) {
			return false;
		}
		if (!iSpec.isFieldMappingsEmpty() && !control.isFieldMappingsEmpty()) {
			final ArrayList specMappings = iSpec.getFieldMappings()
					.getAllMappings();
			final ArrayList controlMappings = control.getFieldMappings()
					.getAllMappings();
			if (!SurveyorUtilities.listsEqual(specMappings, controlMappings)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * With compareAll, the delimited, Excel, fixed-width and flat details must all be equal.
	 * Otherwise only the details each spec returns as selected are compared.
	 */
	public static boolean detailsMatch(final ImportSpecification iSpec1,
			final ImportSpecification iSpec2, final boolean compareAll) {
		if (compareAll) {

			if (!ExportUtils.areDetailsEqual(
					iSpec1.getDelimitedImportDetails(),
					iSpec2.getDelimitedImportDetails())) {
				return false;
			}

			if (!ExportUtils.areDetailsEqual(iSpec1.getExcelImportDetails(),
					iSpec2.getExcelImportDetails())) {
				return false;
			}

			if (!ExportUtils.areDetailsEqual(iSpec1
					.getFixedWidthImportDetails(), iSpec2
					.getFixedWidthImportDetails())) {
				return false;
			}
			if (!ExportUtils.areDetailsEqual(iSpec1.getFlatImportDetails(),
					iSpec2.getFlatImportDetails())) {
				return false;
			}

		} else {
			if (!ExportUtils.areDetailsEqual(iSpec1.getSelectedDetails(),
					iSpec2.getSelectedDetails())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Reads one object from the stream. A legacy spec is converted, an ImportSpecification is
	 * returned as is, and any other object raises an IOException naming fileName.
	 */
	public static ImportSpecification readSpecFromStream(
			final ObjectInputStream objectInputStream, final String fileName)
			throws IOException, ClassNotFoundException {
		ImportSpecification retMe = null;

		Object obj = objectInputStream.readObject();
		if (!(obj instanceof ImportSpecs2800)
				&& !(obj instanceof ImportSpecification)) {
			throw new IOException(fileName
					+ " is not a valid Import Specification");
		}
		if (obj instanceof ImportSpecs2800) {
			retMe = convertLegacySpecs((ImportSpecs2800) obj);
		} else if (obj instanceof ImportSpecification) {
			retMe = (ImportSpecification) obj;
		}

		return retMe;
	}

	public static ResultSetMetaData queryColumnMetadata(
			final ImportSpecification spec, final Connection conn)
			throws SQLException {

		Statement statement = null;
		ResultSet rs = null;
		ResultSetMetaData retMeta = null;

		try {
			statement = conn.createStatement();
			// The query is built as library.file and fetches at most one row, because only the
			// result's column metadata is used.
			rs = statement.executeQuery("SELECT * FROM "
					+ spec.getMainFile().getLibrary() + "."
					+ spec.getMainFile().getFileName()
					+ " fetch first row only");

			retMeta = rs.getMetaData();

		} finally {

			// The statement and result set are closed in separate try blocks, so a failure closing
			// one does not skip closing the other. Close failures are ignored.
			try {

				if (statement != null) {
					statement.close();
					statement = null;
				}

			} catch (SQLException ex) {
			}

			try {

				if (rs != null) {
					rs.close();
					rs = null;
				}

			} catch (SQLException ex) {
			}

		}
		return retMeta;
	}

	/*
	 * Applies the column lengths from the given metadata to the fixed width
	 * details of an import spec
	 * 
	 * @param importSpecification
	 * 
	 * @param columnMetaData
	 */
	public static void applyColumnMetadata(
			final ImportSpecification importSpecification,
			final ResultSetMetaData columnMetaData) {
		try {
			// Null metadata leaves the existing fixed-width mappings untouched; otherwise they are
			// replaced by mappings built from the metadata columns.
			if (columnMetaData != null) {

				FixedWidthFieldMappings fixedWidthFieldMappings = new FixedWidthFieldMappings(
						columnMetaData);

				importSpecification.getFixedWidthImportDetails()
						.setFixedWidthFieldMappings(fixedWidthFieldMappings);
			}

		} catch (Exception ex) {
			throw throwUnchecked(ex);
		}

	}

	/**
	 * Queries the target table's columns and writes them into the spec's fixed-width mappings; the
	 * query must come first because the apply step uses its result.
	 */
	public static void loadColumnMetadata(final ImportSpecification spec,
			final Connection conn) throws SQLException {
		ResultSetMetaData md = queryColumnMetadata(spec, conn);
		applyColumnMetadata(spec, md);
	}

	public static String getFirstFieldName(final ImportSpecification spec,
			final Connection conn) {

		// "Field" is returned when there is no main file, the file name is empty, the table yields
		// no columns, the first name is blank, or any exception occurs.
		String retMe = "Field";
		try {
			if (spec.getMainFile() != null) {
				if (spec.getMainFile().getFileName().length() > 0) {

					loadColumnMetadata(spec, conn);
					if (!spec.getFixedWidthImportDetails()
							.getFixedWidthFieldMappings().isEmpty()) {
						int firstFieldLength = spec
								.getFixedWidthImportDetails()
								.getFixedWidthFieldMappings()
								.getFieldLengthAtIndex(0);
						// Both the flat character count and the flat field length are set from the
						// first column's length, so loading the metadata also changes the spec's
						// flat details.
						spec.getFlatImportDetails().setNumberOfChars(
								firstFieldLength);

						spec.getFlatImportDetails().setFieldLength(
								firstFieldLength);
						String firstFieldName = spec
								.getFixedWidthImportDetails()
								.getFixedWidthFieldMappings()
								.getFieldNameAtIndex(0);

						if (!SurveyorUtilities.isNullOrBlank(firstFieldName)) {
							retMe = firstFieldName;
						}
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return retMe;
	}

	/**
	 * For every format except flat, data must hold at least one element. Its first element is a
	 * String line for delimited and fixed width, and a RowData for Excel.
	 */
	public static ArrayList extractColumnNames(final ImportSpecification iSpec,
			final Vector data) {
		ArrayList selectedFields = new ArrayList();

		if (iSpec.getFileFormat() == ImportExportFileFormat.DELIMITED) {
			Object[] splitFields = FieldSplitter.splitQualified((String) data
					.elementAt(0), iSpec.getDelimitedImportDetails()
					.getDelimiter(), iSpec.getDelimitedImportDetails()
					.getTextQualifier(), 0);
			selectedFields.clear();
			for (int i = 0; i < splitFields.length; i++) {
				selectedFields.add(splitFields[i].toString());
			}

		} else if (iSpec.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			// The first line is cut at the fixed-width field lengths, so these must already be
			// set, for example by applyColumnMetadata.
			Object[] splitFields = FieldSplitter.splitByFieldLengths((String) data
					.elementAt(0), iSpec.getFixedWidthImportDetails()
					.getFixedWidthFieldMappings().getFieldLengths());
			selectedFields.clear();
			for (int i = 0; i < splitFields.length; i++) {
				selectedFields.add(splitFields[i].toString());
			}

		}

		else if (iSpec.getFileFormat().isExcel()) {
			RowData row = (RowData) data.elementAt(0);
			selectedFields.clear();
			for (int i = 0; i < row.size(); i++) {
				selectedFields.add(row.getCell(i).toString());
			}
		} else if (iSpec.getFileFormat() == ImportExportFileFormat.FLAT) {
			selectedFields.clear();
			selectedFields.add("Field");
		}

		// When the first row is not field names, the names found are replaced by numbered ones but
		// their count is kept. For example, three columns become Field1, Field2 and Field3. Flat
		// keeps its single "Field".
		if (iSpec.isFirstRowFieldNames() == false
				&& !(iSpec.getFileFormat() == ImportExportFileFormat.FLAT)) {
			for (int i = 0; i < selectedFields.size(); i++) {
				selectedFields.set(i, "Field" + (i + 1));
			}
		}

		return selectedFields;
	}

	public static DBTable toDbTable(final ImportSpecification spec) {
		// The DBTable gets a null first argument, the main file's library and file name, the type
		// "TABLE" and an empty last argument.
		DBTable dbTable = new DBTable(null, spec.getMainFile().getLibrary(),
				spec.getMainFile().getFileName(), "TABLE", "");
		return dbTable;
	}

	public static boolean isXmlSpecFile(final String fileName) {
		// The check uses only the file name's extension, through FileType.
		return FileType.IMPORT_SPEC_XML.endsWithExtension(fileName);
	}

	/**
	 * The cast to the inferred type T lets a checked exception be thrown without being declared.
	 * The RuntimeException return type lets callers write "throw throwUnchecked(e)", so the
	 * compiler treats that path as ending there.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(
			final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
