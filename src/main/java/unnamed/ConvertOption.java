package unnamed;

/**
 * How the records of a member are converted when copied into another file (the FMTOPT value
 * of CPYF).
 */
public enum ConvertOption {
	MAP_DROP("*MAP *DROP"),
	NO_CHECK("*NOCHK"),
	CONVERT_SOURCE("*CVTSRC");

	private final String code;

	ConvertOption(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
