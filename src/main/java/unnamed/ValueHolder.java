package unnamed;

/**
 * Holds one string value passed to a procedure call.
 */
public class ValueHolder implements CallArguments {

	private String value = null;

	public ValueHolder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
