/*
 * Three modes for the authority dialog, each with the label that getTitle puts in front of the
 * dialog title.
 */
package unnamed;

public enum AuthorityMode {
	EDIT("Edit"), VIEW("View"), ADD("Add");

	private final String label;

	AuthorityMode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}
}
