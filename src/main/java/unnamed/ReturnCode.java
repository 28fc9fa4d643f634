/*
 * Maps integer return codes 0, 1 and 2 to constants. fromCode returns NoError for any other value,
 * so fromCode(7) gives NoError.
 */
package unnamed;

public enum ReturnCode {

	NoError(0),
	Error(1),
	AlternateErrorCode(2);

	final int code;
	ReturnCode(final int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static ReturnCode fromCode(final int code) {
		for (final ReturnCode e : ReturnCode.values()) {
			if (code == e.getCode()) {
				return e;
			}
		}
		return NoError;
	}
}
