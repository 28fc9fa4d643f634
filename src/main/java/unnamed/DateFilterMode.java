package unnamed;

/**
 *  Enum for date filter modes.
 */
public enum DateFilterMode {
    /**
     * Plain constants, with no labels or codes, unlike DateStatus.
     */
    ALL,
    MODIFIED_ONLY,
    CREATED_ONLY,
    WITHOUT_CREATED,
    CREATE_LAST_USED_ONLY
}
