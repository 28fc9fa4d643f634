package unnamed;

import java.util.ArrayList;

/**
 * Display details of one object. Every text field starts as an empty string, never null, unless a
 * setter passes null.
 */
public class ObjectDetails implements ListItem {

	private String name = "";

	private String library = "";

	private String type = "";

	private String owner = "";

	private String text = "";

	/**
	 * The path is also read as a version string by getFormattedPath.
	 */
	private String path = "";

	private String displayName = "";

	private String alias = "";

	/**
	 * Has a setter but no getter.
	 */
	private String title = "";

	/**
	 * Creates a new instance of ObjectDetails
	 */
	public ObjectDetails() {
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the library
	 */
	public String getLibrary() {
		return library;
	}

	/**
	 * @param library the library to set
	 */
	public void setLibrary(final String library) {
		this.library = library;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(final String owner) {
		this.owner = owner;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the path, formatted as a version
	 */
	public String getFormattedPath() {
		// The raw path is handed to VersionInfo, so its format must be one VersionInfo can parse.
		final VersionInfo info = new VersionInfo(getPath());
		return info.formatVersion(false);
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(final String path) {
		this.path = path;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(final String alias) {
		this.alias = alias;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Returns null, so details are always a leaf node.
	 */
	@Override
	public ArrayList getValues() {
		return null;
	}
}
