/*
 * Base holder for a text label and a system name, both starting as empty strings, that subclasses
 * reuse.
 */
package unnamed;

public class NamedItem implements CallArguments {

    private String text = "";
    private String system = "";

    public NamedItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSystemName() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

}
