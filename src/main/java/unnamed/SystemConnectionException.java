package unnamed;

/**
 * Thrown when no connection can be had for a system, for example when a file names a system
 * that is not configured.
 */
public class SystemConnectionException extends Exception {

	public static final int CODE_GENERIC = 0;

	private final int code;

	public SystemConnectionException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
