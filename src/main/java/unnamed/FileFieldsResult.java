package unnamed;

/**
 * The rows read for a file, with the name of the file that holds them.
 */
public class FileFieldsResult extends ResultRows {

	private String name = null;

	public FileFieldsResult(int columns) {
		super(columns);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
