package unnamed;

/**
 * The access path type shown in a key row, with a flag that marks the rows which carry on the key
 * type of the row above.
 */
public class SelectableType {
	private final IndexType2 type;
	private boolean selected = false;

	public SelectableType(IndexType2 type) {
		this.type = type;
	}

	public IndexType2 getType() {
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
