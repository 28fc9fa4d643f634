/*
 * Carries a name, a value and a boolean flag as call arguments, all fixed at construction.
 */
package unnamed;

public class NamedFlagItem implements CallArguments {
	/**
	 * Stores name, value and flag unchanged.
	 */
	public NamedFlagItem(String name, String value, boolean flag) {
		this.name = name;
		this.value = value;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * These initial values are always replaced by the constructor.
	 */
	private String name = null;
	private String value = null;
	private boolean flag = false;

}
