package unnamed;

/**
 * What an object dialog was opened for, and the label a dialog's title shows for it.
 */
public enum EditMode {
	NEW("New"), EDIT("Edit"), PROPERTIES("Properties"), COPY("Copy"), MASS_COPY("Mass Copy");

	private final String label;

	EditMode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
