package unnamed;

/**
 * The user profile whose owned objects OwnerRequestHandle lists.
 */
public class OwnerRequest implements CallArguments {
	private final String name;

	public OwnerRequest(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
