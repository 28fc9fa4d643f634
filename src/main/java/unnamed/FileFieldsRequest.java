package unnamed;

/**
 * A file whose DDS source is generated, and whether the fields keep their reference keywords
 * (REFFLD and the like) or are written out with their own attributes.
 */
public class FileFieldsRequest implements CallArguments {

	private final String fileName;
	private final String library;
	private final boolean reference;

	public FileFieldsRequest(String fileName, String library, boolean reference) {
		this.fileName = fileName;
		this.library = library;
		this.reference = reference;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLibrary() {
		return library;
	}

	public boolean isReference() {
		return reference;
	}
}
