/*
 * Carries the object name, library and object type used to ask for an object's messages and where
 * its source is.
 */
package unnamed;

/**
 * Asks for an object's messages and the location of its source.
 */
public class PreviewRequest implements CallArguments {

	private String objectName = null;
	private String library = null;
	private String objectType = null;

	public PreviewRequest(String objectName, String library, String objectType) {
		this.objectName = objectName;
		this.library = library;
		this.objectType = objectType;
	}

	/**
	 * Builds the same request as the constructor with the same three values.
	 */
	public static PreviewRequest createSourceRef(String objectName, String library, String objectType) {
		return new PreviewRequest(objectName, library, objectType);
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

}
