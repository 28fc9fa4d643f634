/*
 * Wraps an ObjectNode as call arguments and keeps a copy of its label and description.
 */
package unnamed;

public class ObjectEntry implements CallArguments {
	public ObjectNode getSource() {
		return source;
	}

	private String name = null;
	private String description = null;
	private ObjectNode source = null;

	/**
	 * The label and description are read only once, so later changes to the node's label or
	 * description do not show up here.
	 */
	public ObjectEntry(ObjectNode source) {
		this.source = source;
		this.name = source.getLabel();
		this.description = source.getDescription();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

}
