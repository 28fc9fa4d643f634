/*
 * Checks that DistinguishedName keeps escaped and quoted commas inside values, skips a part with
 * no attribute, and accepts alias attribute names. It also checks how DnTokenizer ends a string
 * that has a trailing separator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DistinguishedNameTest {

	@Test
	void escapedAndQuotedSeparatorsStayInsideTheValue() {
		// The escaped comma and the comma inside quotes stay in their values, the bare junk part
		// is skipped without an error, and EMAILADDRESS is read as the email.
		DistinguishedName dn = new DistinguishedName("cn=Web\\, Server, o=\"Acme, Inc.\", EMAILADDRESS=a@b.c, junk, c=DE");
		assertEquals("Web, Server", dn.getCommonName());
		assertEquals("Acme, Inc.", dn.getOrganization());
		assertEquals("a@b.c", dn.getEmail());
		assertEquals("DE", dn.getCountry());
		assertNull(dn.getOrganizationUnit());
		// With no common name, getFirstAvailableName returns the organization unit rather than the
		// organization.
		assertEquals("Unit", new DistinguishedName("O=Org, OU=Unit").getFirstAvailableName());
		assertEquals("x@y.z", new DistinguishedName("E=x@y.z").getEmail());
	}

	@Test
	void tokenizerEndsAfterATrailingEmptyToken() {
		// A trailing comma yields one empty token, after which hasMoreTokens is false and
		// nextToken returns null.
		DnTokenizer t = new DnTokenizer("a,");
		assertEquals("a", t.nextToken());
		assertEquals("", t.nextToken());
		assertFalse(t.hasMoreTokens());
		assertNull(t.nextToken());
	}
}
