package unnamed;

/**
 * A name, its description and an entry type, passed to a procedure call.
 */
public class TypedEntry implements CallArguments {

	private String name = null;
	private String description = null;
	private EntryType type = null;

	public TypedEntry(String name, String description, EntryType type) {
		this.name = name;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public EntryType getType() {
		return type;
	}

}
