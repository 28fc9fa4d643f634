package unnamed;

/**
 * Whether a copied member is added to the target file or replaces a member of the same name.
 */
public enum AddReplaceMode {
	ADD, REPLACE
}
