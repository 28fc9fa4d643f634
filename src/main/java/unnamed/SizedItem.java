package unnamed;

/**
 * A name, its description and a size, passed to a procedure call.
 */
public class SizedItem implements CallArguments {

	private String name = null;
	private String description = null;
	private int size;

	public SizedItem(String name, String description, int size) {
		this.name = name;
		this.description = description;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getSize() {
		return size;
	}

}
