package unnamed;

/**
 * Rows that also carry a name read from the call.
 */
public class NamedRows extends ResultRows {

	private String name = null;

	public NamedRows(int columns) {
		super(columns);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
