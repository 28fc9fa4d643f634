package unnamed;

/**
 * Carries the file name, library and category of a single file object.
 * 
 */
public class FileInfoRequest extends NamedItem {
	private String objectName = null;
	private String library = null;
	private ObjectCategory category;
	private ObjectNode node = null;

	/**
	 * Ctor
	 * 
	 * @param name
	 * @param library
	 * @param category
	 */
	public FileInfoRequest(String name, String library, ObjectCategory category) {
		// Name, library and category are fixed at construction. Only the node can be set
		// afterwards.
		super();
		this.objectName = name;
		this.library = library;
		this.category = category;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getLibrary() {
		return library;
	}

	public ObjectCategory getCategory() {
		return category;
	}

	/**
	 * @param node the node
	 */
	public void setNode(ObjectNode node) {
		this.node = node;
	}

}
