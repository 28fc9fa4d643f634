package unnamed;

/**
 * Each kind pairs a display label with a one-letter code.
 */
public enum ReferenceKind {
	COLUMN("Column", "C"), SCALAR("Scalar", "S"), TABLE("Table", "T");

	private ReferenceKind(String label, String code) {
		this.label = label;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Null or unmatched input yields SCALAR, the same as a real Scalar.
	 */
	public static ReferenceKind fromCode(String value) {
		if (value != null) {
			ReferenceKind[] values = values();
			for (ReferenceKind kind : values) {
				// the lookup matches the label, not the one-letter code
				if (value.equals(kind.getLabel())) {
					return kind;
				}
			}
		}
		return SCALAR;
	}

	private String label;
	private String code;
}
