/*
 * Lists the ways an export name can be composed from a file, a library and a member, each with a
 * display name used by toString and fromDisplayName. buildName joins the parts that are present
 * with underscores, treats "*FIRST" as no member, and falls back to "untitled" when the needed
 * parts are empty.
 */
package unnamed;

public enum NameFormat {
    FILE("File"), LIB_FILE("Library_File"), LIB_FILE_MEM("Library_File_Member"), FILE_MEM("File_Member"),
    MEM("Member");

    private final String displayName;

    private NameFormat(String displayText) {
        displayName = displayText;
    }

    /**
     * All three arguments must be non-null, because isEmpty is called on them. For example,
     * LIB_FILE_MEM with file "ORDERS", library "SALES" and member "*FIRST" gives "SALES_ORDERS";
     * with an empty library it gives "ORDERS", and the member is dropped.
     */
    public String buildName(String file, String library, String member) {
        String nameFormat;
        if (this == FILE) {
            if (!file.isEmpty()) {
                nameFormat = file;
            } else {
                nameFormat = "untitled";
            }
        } else if (this == LIB_FILE) {
            if (!file.isEmpty()) {
                if (!library.isEmpty())
                    nameFormat = library + "_" + file;
                else
                    nameFormat = file;
            } else {
                nameFormat = "untitled";
            }
        } else if (this == LIB_FILE_MEM) {
            if (!file.isEmpty()) {
                if (!library.isEmpty()) {
                    nameFormat = library + "_" + file;
                    if (!member.isEmpty() && !"*FIRST".equals(member)) {
                        nameFormat = nameFormat + "_" + member;
                    }
                } else
                    nameFormat = file;
            } else {
                nameFormat = "untitled";
            }
        } else if (this == FILE_MEM) {
            if (!file.isEmpty()) {
                if (!member.isEmpty() && !"*FIRST".equals(member)) {
                    nameFormat = file + "_" + member;
                } else {
                    nameFormat = file;
                }
            } else {
                nameFormat = "untitled";
            }
        } else {
            // MEM prefers a real member, then the file, and gives "untitled" only when both are
            // missing.
            if (!member.isEmpty() && !"*FIRST".equals(member)) {
                nameFormat = member;
            } else if (!file.isEmpty()) {
                nameFormat = file;
            } else {
                nameFormat = "untitled";
            }
        }

        return nameFormat;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A null or unknown display name falls back to FILE.
     */
    public static NameFormat fromDisplayName(String displayName) {
        if (displayName == null) {
            return FILE;
        }

        for (NameFormat nameFormat : values()) {
            if (displayName.equals(nameFormat.getDisplayName())) {
                return nameFormat;
            }
        }

        return FILE;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
