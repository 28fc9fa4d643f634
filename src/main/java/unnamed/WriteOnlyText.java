package unnamed;

/**
 * A text read from a procedure's output parameter and kept among the result's values.
 */
public class WriteOnlyText {

	private String value = null;

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
