/*
 * Names the kinds of node that ObjectNode uses for its type and icon, with predicates that group
 * the IFS and layout kinds and a parser from a file-type prefix.
 */
package unnamed;

public enum ObjectType {
    PROC,
    COLUMN,
    MEMBER_NODE,
    KEY,
    CONSTRAINT,
    LAYOUT_FILE,
    LAYOUT_SYSTEM,
    LAYOUT_JOURNAL,
    OTHER_OBJECT,
    ROOT,
    AS400,
    LIBRARY,
    PF_FILE,
    LF_FILE,
    FORMAT,
    TRIGGER,
    JOURNAL,
    DDM_FILE,
    FIELD,
    IFS_OBJECT,
    PF_FOLDER,
    LF_FOLDER,
    PROC_FOLDER,
    COLUMN_FOLDER,
    MEMBER_FOLDER,
    JOURNAL_FOLDER,
    CONSTRAINT_FOLDER,
    TRIGGER_FOLDER,
    FORMAT_FOLDER,
    INDEX_FOLDER,
    DDM_FOLDER,
    LAYOUT_FOLDER,
    FUNC_FOLDER,
    IFS,
    IFS_ROOT,
    IFS_SHARED_FOLDER,
    DB2,
    LAYOUT_ROOT,
    FILTER_MULTIPLE,
    FILTER_SINGLE,
    KEY_UNIQUE,
    FUNCTION,
    SQL_SEARCH_FILTER_MULTIPLE,
    SQL_SEARCH_FILTER_SINGLE;

    public boolean isIfsType() {
        return this == IFS || this == IFS_OBJECT || this == IFS_SHARED_FOLDER;
    }

    public boolean isIfsOrRoot() {
        return isIfsType() || this == IFS_ROOT;
    }

    /**
     * Unlike isIfsType, this leaves out IFS_OBJECT.
     */
    public boolean isIfsFile() {
        return this == IFS || this == IFS_SHARED_FOLDER;
    }

    public boolean isLayoutFile() {
        return this == LAYOUT_FILE || this == LAYOUT_JOURNAL;
    }

    /**
     * Prefixes are tested in this order. Anything unmatched, including an empty string, yields
     * PF_FILE, and null throws; for example, "LF01" gives LF_FILE.
     */
    public static ObjectType fromFilePrefix(String s) {
        if (s.startsWith("PF"))
            return PF_FILE;
        if (s.startsWith("LF"))
            return LF_FILE;
        if (s.startsWith("DDMF"))
            return DDM_FILE;
        return PF_FILE;
    }
}
