/*
 * Holds a name and whether it is allowed, both set in the constructor and read through the
 * getters, together with the owning panel.
 */
package unnamed;

class UserChoice {

    String name;
    boolean allowed;
    final UserAccessPanel owner;

    public UserChoice(UserAccessPanel owner, String name, boolean allowed) {
        this.owner = owner;
        this.allowed = false;
        this.name = name;
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public String getName() {
        return name;
    }
}
