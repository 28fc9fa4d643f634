package unnamed;

/**
 * An input text and its format, passed to a procedure call.
 */
public class ProcedureDecodeRequest implements CallArguments {

	private String input = null;
	private String format = null;

	public ProcedureDecodeRequest(String input, String format) {
		this.input = input;
		this.format = format;
	}

	public String getInput() {
		return input;
	}

	public String getFormat() {
		return format;
	}

}
