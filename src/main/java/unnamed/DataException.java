package unnamed;

/**
 * Data that cannot be used as it is, such as a key store entry of an unexpected kind.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}

}
