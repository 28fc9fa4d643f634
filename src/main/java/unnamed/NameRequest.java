/*
 * Holds the name and the size flag that FileDetailQuery binds at markers 2 and 3; there are no
 * setters, so both are fixed by the constructor.
 */
package unnamed;

public class NameRequest implements CallArguments {
	private String name = null;
	private boolean sized;

	public NameRequest(String name, boolean sized) {
		this.name = name;
		this.sized = sized;
	}

	public String getName() {
		return name;
	}

	public boolean isSized() {
		return sized;
	}
}
