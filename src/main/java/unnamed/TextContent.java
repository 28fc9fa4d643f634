package unnamed;

/**
 * A text read from a procedure's output parameter.
 */
public class TextContent {

	private String content = null;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
