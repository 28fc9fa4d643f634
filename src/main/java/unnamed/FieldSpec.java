/*
 * Holds a field's name, title, prefix and suffix, all empty by default.
 */
package unnamed;

/**
 * Helper class.
 */
public class FieldSpec {

    String name = "";

    String title = "";

    String prefix = "";

    String suffix = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
