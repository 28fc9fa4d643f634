package unnamed;

/**
 * The arguments of LogicalFileListQuery: the file whose logical files are listed, its library and
 * whether the detailed columns are wanted. The procedure takes no naming, so the one given is not
 * kept.
 */
public class AuthorityRequest implements CallArguments {
	private String fileName;
	private String library;
	private boolean detailed;
	private String systemName = null;

	public AuthorityRequest(String fileName, String library, NamingTerminology naming, boolean detailed) {
		this.fileName = fileName;
		this.library = library;
		this.detailed = detailed;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLibrary() {
		return library;
	}

	/**
	 * The rows come back as logical files, so the type bound is always that of the indexes.
	 */
	public FileSearchType getFileType() {
		return FileSearchType.INDEXES;
	}

	public boolean isDetailed() {
		return detailed;
	}

	public void setSystem(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemName() {
		return systemName;
	}
}
