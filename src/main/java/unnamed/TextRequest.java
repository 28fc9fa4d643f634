package unnamed;

/**
 * An object, its library and type, and the system name, passed to a procedure call.
 */
public class TextRequest implements CallArguments {

	private String objectName = null;
	private String library = null;
	private String objectType = null;
	private String systemName = null;

	public TextRequest(String objectName, String library, String objectType, String systemName) {
		this.objectName = objectName;
		this.library = library;
		this.objectType = objectType;
		this.systemName = systemName;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getLibrary() {
		return library;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getSystemName() {
		return systemName;
	}

}
