package unnamed;

/**
 * Pairs a name with its description for use by KeyValueList.
 * @see KeyValueList 
 */
class NamePair {
	String name = null;
	String description = null;
	final KeyValueList owner;

	/**
	 * Stores the values as given; nothing here checks for null, so name and description may stay
	 * null.
	 */
	public NamePair(KeyValueList owner, String name, String description) {
		this.owner = owner;
		this.name = name;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}
}
