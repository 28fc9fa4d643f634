package unnamed;

/**
 * Chosen at construction. MULTIPLE_ITEM adds a second progress bar.
 */
public enum ProgressMode {
	/**
	 * Used where progress dialog displays progress for a single item
	 */
	SINGLE_ITEM,
	/**
	 * Used where progress dialog displays progress for a multiple item
	 */
	MULTIPLE_ITEM;
	
}
