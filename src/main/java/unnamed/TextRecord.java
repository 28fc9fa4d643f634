package unnamed;

/**
 * The texts that a call returns in its output parameters: a label, a text, a title, a format and
 * a comment.
 */
public class TextRecord implements MemberInfoSource {

	private String label = null;
	private String text = null;
	private String title = null;
	private String format = null;
	private String comment = null;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
