package unnamed;

/**
 * The rows of a VDRP234A call: the authority holder's name, the authority items and two-value
 * rows of the object's other attributes.
 */
public class IfsFileResult extends QueryResult {

	private String name = null;

	public IfsFileResult() {
		super(2);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
