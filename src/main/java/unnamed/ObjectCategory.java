package unnamed;

/**
 * Categories of file object details, each with its short code.
 * <p>
 * GEN: general, JRN: journal, RI: constraints, JOIN: join
 * 
 */
public enum ObjectCategory {

	GENERAL("GEN"), JOURNAL("JRN"),

	CONSTRAINTS_PROPERTIES("RI"),

	JOIN("JOIN");

	String code;

	private ObjectCategory(String code) {
		this.code = code;
	}

	/**
	 * Returns the short code, for example RI for CONSTRAINTS_PROPERTIES.
	 */
	public String getCode() {
		return code;
	}

}
