package unnamed;

/**
 * Holds the text passed to a procedure call.
 */
public class TextHolder implements CallArguments {

	private String text = null;

	public TextHolder() {
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return text;
	}

}
