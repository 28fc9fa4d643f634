package unnamed;

import java.util.Base64;

/**
 * Encodes bytes as Base64 text, for PasswordCipher.bytesToString.
 */
public class PrimarySource {

	public static final PrimarySource DEFAULT = new PrimarySource();

	public byte[] encode(byte[] bytes) {
		return Base64.getEncoder().encode(bytes);
	}
}
