package unnamed;

/**
 * A system and a library name passed to a procedure call.
 */
public class SystemNameRequest implements CallArguments {

	private String systemName = null;
	private String libraryName = null;

	public SystemNameRequest(String systemName, String libraryName) {
		this.systemName = systemName;
		this.libraryName = libraryName;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getLibraryName() {
		return libraryName;
	}

}
