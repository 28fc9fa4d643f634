package unnamed;

/**
 * What an object dialog was opened for.
 */
public enum EditMode {
	NEW, EDIT, PROPERTIES, COPY, MASS_COPY
}
