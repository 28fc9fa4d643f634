/*
 * Describes a member request by library, object, member and relation kind. A flag and a system
 * name are set after construction.
 */
package unnamed;

public class ObjectMemberSpec extends NamedItem {

    private String library = null,  object = null,  member = null;
    private RelationKind type;
    private boolean flag = false;
    /**
     * Shadows the inherited system name. setSystem and getDisplayName use this field, while the
     * inherited getSystemName keeps returning the base empty string.
     */
    private String system = null;

    public ObjectMemberSpec(String library, String object,
            String member, RelationKind type) {
        super();
        this.library = library;
        this.object = object;
        this.member = member;
        this.type = type;
    }

    public String getLibrary() {
        return library;
    }

    public String getObject() {
        return object;
    }

    public String getMember() {
        return member;
    }

    public RelationKind getType() {
        return type;
    }

    /**
     * isFlag and isExtended both read this same field.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Set: the rows are member references instead of tree nodes.
     */
    public boolean isExtended() {
        return flag;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    /**
     * The system name that the member nodes carry.
     */
    public String getDisplayName() {
        return system;
    }
}
