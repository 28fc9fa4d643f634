package unnamed;

public class NamedItem implements CallArguments {

    /**
     * Starts as an empty string; it becomes null only if setText(null) is called.
     */
    private String text = "";

    public NamedItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
