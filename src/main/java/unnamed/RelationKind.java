/*
 * Maps each relation kind to a fixed four-letter code that getLabel returns.
 */
package unnamed;

public enum RelationKind {
    LIST_TYPE("LIST"), RELATION_TYPE("MBRR"), INFO_TYPE("MBR1");

    private RelationKind(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    String label;
}
