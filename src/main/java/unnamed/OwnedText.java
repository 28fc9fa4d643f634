/*
 * Holds a text value with its owning name type; both default to null.
 */
package unnamed;

public class OwnedText {
    private GeneralNameType owner = null;
    private String text = null;

    public OwnedText() {  
    }

    public OwnedText(GeneralNameType owner, String text) {
        this.owner = owner;
        this.text = text;
    }
}
