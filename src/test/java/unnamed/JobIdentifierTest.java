/*
 * Checks that JobIdentifier lays name, user and number out at fixed positions in one key and
 * parses them back out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JobIdentifierTest {

	@Test
	void theKeyHoldsNameUserAndNumberAtFixedPositions() {
		JobIdentifier job = new JobIdentifier("QPADEV0001", "USER1", " 123 ");
		// Traced: the 10-character name as given, "USER1" space-padded to 10, and " 123 " trimmed
		// and zero-padded to six digits, making a 26-character key.
		assertEquals("QPADEV0001USER1     000123", job.getKey());

		JobIdentifier parsed = new JobIdentifier(job.getKey());
		assertEquals("QPADEV0001", parsed.getJobName());
		// The user comes back with its padding spaces, not trimmed.
		assertEquals("USER1     ", parsed.getJobUser());
		assertEquals(123, parsed.getJobNumber());
		assertEquals("000123/USER1/QPADEV0001", parsed.getQualifiedName());
	}

	@Test
	void aKeyWithoutUserGivesNoUserAndNumberZero() {
		JobIdentifier parsed = new JobIdentifier("QZDASOINIT");
		// A key holding only a name yields an empty user and job number 0 rather than failing.
		assertEquals("", parsed.getJobUser());
		assertEquals(0, parsed.getJobNumber());
	}
}
