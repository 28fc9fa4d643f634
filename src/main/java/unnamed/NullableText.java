package unnamed;

/**
 * A text value read from a procedure's output parameter; it may be null.
 */
public class NullableText implements MemberInfoSource {

	private String value = null;

	public NullableText() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
