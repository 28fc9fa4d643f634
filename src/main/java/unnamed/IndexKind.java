/*
 * Lists the index kinds, each with a fixed display label, and maps a label back to its kind.
 */
package unnamed;

public enum IndexKind {

	DUPLICATE("Duplicates"), UNIQUE("Unique"), UNIQUE_NULL("Unique/Dup null"), ENCODED_VECTOR("EVI");

	private IndexKind(String value) {
		label = value;
	}

	public String getLabel() {
		return label;
	}

	private String label;

	/**
	 * The match is exact and case-sensitive, so "EVI" gives ENCODED_VECTOR. Null, "evi" or any
	 * other unmatched label gives DUPLICATE.
	 */
	public static IndexKind fromLabel(String label) {
		if (label != null) {
			IndexKind[] values = values();
			for (IndexKind value : values) {
				if (label.equals(value.getLabel())) {
					return value;
				}
			}
		}
		return DUPLICATE;
	}

	/**
	 * Static, so the answer is Index whatever the kind.
	 */
	public static DbObjectType getObjectType() {
		return DbObjectType.Index;
	}

}
