package unnamed;

/**
 * Thrown when the Java runtime is older than the program supports.
 */
public class UnsupportedVersionException extends Exception {

	public UnsupportedVersionException(String message) {
		super(message);
	}
}
