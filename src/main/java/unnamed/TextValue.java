package unnamed;

/**
 * A text read from a procedure's output parameter.
 */
public class TextValue {

	private String value = null;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
