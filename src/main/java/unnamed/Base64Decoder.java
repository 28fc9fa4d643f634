package unnamed;

import java.util.Base64;

/**
 * Decodes the Base64 text that Base64Encoder writes; line breaks in the text are skipped.
 */
public class Base64Decoder {

	public static final Base64Decoder DEFAULT = new Base64Decoder();

	public byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
