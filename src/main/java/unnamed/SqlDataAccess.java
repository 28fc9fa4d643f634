/*
 * Pairs each SQL data-access clause with a short keyword and maps either form back to its
 * constant; null or unmatched input gives EMPTY.
 */
package unnamed;

public enum SqlDataAccess {
    EMPTY("", ""),
    CONTAINS_SQL("CONTAINS SQL", "CONTAINS"),
    MODIFIES_SQL("MODIFIES SQL DATA", "MODIFIES"),
    NO_SQL("NO SQL", "NONE"),
    READS_SQL("READS SQL DATA", "READS");

    private String fullName;

    private String keyword;

    private SqlDataAccess(String fullName, String keyword) {
        this.fullName = fullName;
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Example: "READS" gives READS_SQL, while the full name "READS SQL DATA" gives EMPTY here and
     * matches only in fromFullName.
     */
    public static SqlDataAccess fromKeyword(String key) {

        if(key != null) {
            for(SqlDataAccess value : SqlDataAccess.values()) {
                if(key.equals(value.getKeyword())) {
                    return value;
                }
            }
        }

        return EMPTY;
    }

    public static SqlDataAccess fromFullName(String key) {

        if(key != null) {
            for(SqlDataAccess value : SqlDataAccess.values()) {
                if(key.equals(value.getFullName())) {
                    return value;
                }
            }
        }

        return EMPTY;
    }

    /**
     * Full names in declaration order, starting with EMPTY's empty string.
     */
    public static String[] getFullNames() {

        String[] result = new String[SqlDataAccess.values().length];
        int i = 0;

        for(SqlDataAccess value : SqlDataAccess.values()) {
            result[i] = value.getFullName();
            i++;
        }

        return result;
    }

}
