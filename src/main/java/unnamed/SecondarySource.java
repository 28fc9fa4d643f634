package unnamed;

import java.util.Base64;

/**
 * Decodes the Base64 text that Base64Encoder writes; line breaks in the text are skipped.
 */
public class SecondarySource {

	public static final SecondarySource DEFAULT = new SecondarySource();

	public byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
