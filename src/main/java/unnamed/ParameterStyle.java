/*
 * Lists parameter style clauses, each with a display name and an optional DDL alias. getDdlName
 * falls back to the display name when the alias is empty, so only GENERAL_WITH_NULLS differs, with
 * "NULLS". Both lookups return EMPTY for null or unmatched keys.
 */
package unnamed;

public enum ParameterStyle {
    EMPTY("", ""),
    SQL("SQL", ""),
    GENERAL("GENERAL", ""),
    GENERAL_WITH_NULLS("GENERAL WITH NULLS", "NULLS"),
    JAVA("JAVA", ""),
    DB2_GENERAL("DB2GENERAL", ""),
    DB2_SQL("DB2SQL", "");

    private String name;

    private String ddlAlias;

    private ParameterStyle(String name, String ddlAlias) {
        this.name = name;
        this.ddlAlias = ddlAlias;
    }

    public String getName() {
        return name;
    }

    public String getDdlName() {

        if (ddlAlias.isEmpty()) {
            return getName();
        } else {
            return ddlAlias;
        }

    }

    /**
     * Matches DDL names, so "GENERAL WITH NULLS" finds nothing here and yields EMPTY, while
     * "NULLS" yields GENERAL_WITH_NULLS.
     */
    public static ParameterStyle fromDdlName(String key) {

        if(key != null) {
            for(ParameterStyle value : ParameterStyle.values()) {

                if(key.equals(value.getDdlName())) {
                    return value;
                }

            }
        }

        return EMPTY;
    }

    public static ParameterStyle fromName(String key) {

        if(key != null) {
            for(ParameterStyle value : ParameterStyle.values()) {

                if(key.equals(value.getName())) {
                    return value;
                }

            }
        }

        return EMPTY;
    }

    /**
     * Names follow declaration order, with EMPTY's empty string first.
     */
    public static String[] getNames() {

        String[] result = new String[ParameterStyle.values().length];
        int i = 0;

        for(ParameterStyle value : ParameterStyle.values()) {
            result[i] = value.getName();
            i++;
        }

        return result;
    }

}
