package unnamed;

import java.io.Serializable;

/**
 * An entry of the recent files list. Two entries are the same file when they are of the same kind
 * and show the same text.
 */
public abstract class RecentFile implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The text shown in the recent files menu. */
	public abstract String toString();

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && o.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
