package unnamed;

/**
 * Input of FolderFilterProcedure: a NamedNode with a second value, the library passed as the
 * procedure's second parameter.
 */
public class DescribedNode extends NamedNode {

	private String description;

	public DescribedNode(String name, String description) {
		super(name);
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
