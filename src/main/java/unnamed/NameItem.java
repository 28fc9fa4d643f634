package unnamed;

/**
 * Holds one name passed to a procedure call.
 */
public class NameItem implements CallArguments {

	private String name = null;

	public NameItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
