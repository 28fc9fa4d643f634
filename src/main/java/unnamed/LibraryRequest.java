package unnamed;

/**
 * A library and an object name passed to a procedure call. The library starts blank.
 */
public class LibraryRequest implements CallArguments {

	private String libraryName = "";
	private String objectName = null;

	public LibraryRequest(String objectName) {
		this.objectName = objectName;
	}

	public LibraryRequest(String libraryName, String objectName) {
		this.libraryName = libraryName;
		this.objectName = objectName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getObjectName() {
		return objectName;
	}

}
