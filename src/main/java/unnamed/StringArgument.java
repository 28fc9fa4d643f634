/*
 * Wraps one string, possibly null, as the arguments of a procedure call.
 */
package unnamed;

public class StringArgument implements CallArguments {

	private String value = null;

	public StringArgument(String value) {
		super();
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
}
