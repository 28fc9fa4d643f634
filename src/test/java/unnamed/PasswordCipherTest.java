/*
 * Checks that PasswordCipher.encrypt yields text that differs from the password and that decrypt
 * restores the same characters, including non-ASCII ones.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordCipherTest {

	@Test
	void decryptsWhatItEncrypted() {
		String stored = PasswordCipher.encrypt("Pässw0rd".toCharArray());
		assertNotEquals("Pässw0rd", stored);
		assertArrayEquals("Pässw0rd".toCharArray(), PasswordCipher.decrypt(stored));
		assertNull(PasswordCipher.encrypt(null));
	}

	@Test
	void treatsMissingAndMarkerPasswordsAsEmpty() {
		assertTrue(PasswordCipher.isEmpty(null));
		assertTrue(PasswordCipher.isEmpty(""));
		// A stored value like this one counts as empty, just as null and the empty string do,
		// while a real encrypted password does not.
		assertTrue(PasswordCipher.isEmpty("\nLl/pn+/9llc="));
		assertFalse(PasswordCipher.isEmpty(PasswordCipher.encrypt("secret".toCharArray())));
	}
}
