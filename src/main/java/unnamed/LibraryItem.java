/*
 * Holds a library's name, description, naming type and enabled flag, all set once by the
 * constructor.
 */
package unnamed;

public class LibraryItem extends NamedItem {

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	private String name = null;
	private String description = null;
	private NamingTerminology type;

	/**
	 * abilitato becomes the enabled flag. No method in this class changes any field after
	 * construction.
	 */
	public LibraryItem(String name, String description, NamingTerminology type, boolean abilitato) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.enabled = abilitato;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public NamingTerminology getType() {
		return (type);
	}

}
