package unnamed;

import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

/**
 * Enum with different file types based on extension.
 */
public enum FileType {
	/**
	 * Several constants share "txt", so an extension alone does not identify the constant.
	 */
	IMPORT_DELIMITED("txt", "Text Files"),
	EXPORT_DELIMITED("txt", "Text Files"),
	IMPORT_SPEC("imp", "Import Specification Files"),
	EXPORT_SPEC("exp", "Export Specification Files"),
	HTML("html", "HTML Files"),
	XML("xml", "XML Files"),
	CSV_TEXT("csv", "Comma Separated Files"),
	TAB_TEXT("tab", "Tab Separated Files"),
	TEXT("txt", "Text Files"),
	PDF("pdf", "PDF Files"),
	SQL("sql", "SQL Script Files"),
	CMD("cmd", "Command Script Files"),
	XLS("xls", "Excel Files"),
	SAVE_FILE("savf", "Save Files"),
	EXPORT_SPOOL_SPEC("esp", "Export Spool Specification Files"),
	BATCH_FILE("bat", "Batch File"),
	SHELL_SCRIPT("sh", "Shell Script"),
	XLSX("xlsx", "Excel 2007 Files"), EXPORT_SPEC_XML("expx", "Export Specification Files XML"),
	IMPORT_SPEC_XML("impx", "Import Specification Files XML"), EXPORT_SPOOL_SPEC_XML("espx",
			"Export Spool Specification Files XML");

	private final String extension;
	private final String description;

	FileType(String ext, String desc) {
		this.extension = ext;
		this.description = desc;

	}

	public String getExtension() {
		return extension;
	}

	public String getDescription() {
		return description;
	}

	public String getDottedExtension() {
		return "." + getExtension();
	}

	/**
	 * Check if a given file name ends with <br>
	 * the dot extension.
	 */
	public boolean endsWithExtension(String filename) {
		// Compares case-insensitively and includes the dot: "SPEC.IMP" matches IMPORT_SPEC, while
		// "x.impx" does not.
		return filename.toUpperCase().endsWith(getDottedExtension().toUpperCase());
	}

	/**
	 * Append the file extension to a given string after <br>
	 * checking if it already exists
	 */
	public String withExtension(String filename) {
		// Adds the extension only when it is absent: "data.TXT" stays as is, "data" becomes
		// "data.txt".
		if (!endsWithExtension(filename)) {
			String result;
			result = filename + getDottedExtension();
			return result;
		}
		return filename;
	}

	/**
	 * Create a ExtensionFileFilter for the FileType.
	 */
	public ExtensionFileFilter createFileFilter() {
		// Some types also accept related extensions in the chooser. Their own extension stays
		// first, so it is the filter's primary extension.
		if (this == IMPORT_DELIMITED) {
			return new ExtensionFileFilter(new String[] { getExtension(), "csv", "tab" }, getDescription());
		}
		else if (this == EXPORT_DELIMITED) {
			return new ExtensionFileFilter(new String[] { getExtension(), "csv", "tab" }, getDescription());
		}
		else if (this == HTML) {
			return new ExtensionFileFilter(new String[] { getExtension(), "htm" }, getDescription());
		}
		else if (this == CSV_TEXT) {
			return new ExtensionFileFilter(new String[] { getExtension(), "txt" }, getDescription());
		}
		else if (this == TAB_TEXT) {
			return new ExtensionFileFilter(new String[] { getExtension(), "txt" }, getDescription());
		}
		else if (this == XLS) {
			return new ExtensionFileFilter(new String[] { getExtension(), "xlsx" }, getDescription());
		}
		else {
			return new ExtensionFileFilter(getExtension(), getDescription());
		}
	}

	/**
	 * Check if a given filename is a import or export spec file by checking its <br>
	 * extension.
	 */
	public static boolean isSpecFile(String filename) {
		// True for any of the six specification extensions, plain or XML.
		return (EXPORT_SPEC.endsWithExtension(filename) || IMPORT_SPEC.endsWithExtension(filename)
				|| EXPORT_SPOOL_SPEC.endsWithExtension(filename) || EXPORT_SPOOL_SPEC_XML
					.endsWithExtension(filename))
				|| EXPORT_SPEC_XML.endsWithExtension(filename) || IMPORT_SPEC_XML.endsWithExtension(filename);

	}

	/**
	 * Convert file format to file type.
	 */
	public static FileType fromFormat(ImportExportFileFormat fileFormat) {
		// null and every unlisted format fall through to EXPORT_DELIMITED. FIXED_WIDTH maps to
		// plain TEXT.
		if (fileFormat != null) {
			if (fileFormat == ImportExportFileFormat.HTML)
				return HTML;
			else if (fileFormat == ImportExportFileFormat.XML)
				return XML;
			else if (fileFormat == ImportExportFileFormat.XLS)
				return XLS;
			else if (fileFormat == ImportExportFileFormat.XLS_2007)
				return XLSX;
			else if (fileFormat == ImportExportFileFormat.FIXED_WIDTH)
				return FileType.TEXT;
		}
		// any other format is treated as delimited export
		return FileType.EXPORT_DELIMITED;
	}

}
