package unnamed;

/**
 * The access path type shown in a key row, with a flag that marks the rows which carry on the key
 * type of the row above.
 */
public class SelectableType {
	private final AccessPathType type;
	private boolean selected = false;

	public SelectableType(AccessPathType type) {
		this.type = type;
	}

	public AccessPathType getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String toString() {
		return type.toString();
	}
}
