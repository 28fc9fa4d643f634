package unnamed;

public class NamedFlagItem implements CallArguments {
	/**
	 * name2 becomes name, extractedValue becomes value and extractedToken becomes flag, stored
	 * unchanged.
	 */
	public NamedFlagItem(String name2, String extractedValue, boolean extractedToken) {
		this.name = name2;
		this.value = extractedValue;
		this.flag = extractedToken;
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

	private String name = null;
	private String value = null;
	private boolean flag = false;

}
