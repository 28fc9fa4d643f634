package unnamed;

import java.util.Base64;

/**
 * Encodes bytes as Base64 text, for PasswordCipher.bytesToString.
 */
public class Base64Encoder {

	public static final Base64Encoder DEFAULT = new Base64Encoder();

	public byte[] encode(byte[] bytes) {
		return Base64.getEncoder().encode(bytes);
	}
}
