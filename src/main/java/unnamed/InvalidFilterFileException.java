package unnamed;

/**
 * Thrown when a file read as an object filter file does not hold a filter.
 */
public class InvalidFilterFileException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidFilterFileException(String message) {
		super(message);
	}
}
