package unnamed;

public class DetailResult extends ResultRows {
	private String name = null;
	private String type = null;
	private String path = null;

	public DetailResult() {
		// Fixed at 13, the same number FileListQuery passes to FileListing for an extended
		// request.
		super(13);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
