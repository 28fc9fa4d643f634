package unnamed;

/**
 * What a FileShareDialog does with the shares of a path. The multiple variants are used when more
 * than one share exists on the path.
 */
public enum ShareOperation {
	ADD("created"),
	VIEW(""),
	CHANGE("changed"),
	REMOVE("removed"),
	VIEW_MULTIPLE(""),
	CHANGE_MULTIPLE("changed"),
	REMOVE_MULTIPLE("removed");

	private final String pastTense;

	private ShareOperation(String pastTense) {
		this.pastTense = pastTense;
	}

	public boolean isView() {
		return (this == VIEW) || (this == VIEW_MULTIPLE);
	}

	public boolean isChange() {
		return (this == CHANGE) || (this == CHANGE_MULTIPLE);
	}

	public boolean isRemove() {
		return (this == REMOVE) || (this == REMOVE_MULTIPLE);
	}

	public boolean isMultiple() {
		return (this == VIEW_MULTIPLE) || (this == CHANGE_MULTIPLE) || (this == REMOVE_MULTIPLE);
	}

	public String getPastTense() {
		return pastTense;
	}
}
