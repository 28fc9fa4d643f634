/*
 * Wraps a single string value, which may be null, as call arguments.
 */
package unnamed;

public class ValueItem implements CallArguments {
	private String value = null;

	public ValueItem(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
