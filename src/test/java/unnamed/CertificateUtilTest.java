/*
 * Checks CertificateUtil against certificates made by KeyStoreManagerTest.selfSigned. It compares
 * the SHA-256 fingerprint with the one keytool lists and reads the subject and issuer name parts,
 * including a quoted organization that contains a comma. It also checks the subject alternative
 * names, finding the self-signed certificate in a chain, and the expiry test on keystore entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateUtilTest {

	@TempDir
	Path dir;

	@Test
	void namesAndFingerprintsMatchWhatKeytoolShows() throws Exception {
		X509Certificate cert = KeyStoreManagerTest.selfSigned(dir,
				"CN=host.example, OU=Unit, O=\"Acme, Inc.\", L=Town, ST=State, C=US",
				"-ext", "SAN=dns:alt.example,ip:127.0.0.1");
		String listing = KeyStoreManagerTest.keytool("-list", "-v", "-alias", "k",
				"-keystore", dir.resolve("src.p12").toString(), "-storepass", "secret1");
		// keytool prints the fingerprint as colon-separated hex pairs. Removing the colons gives
		// the form that fingerprint is expected to return.
		Matcher m = Pattern.compile("SHA256: ([0-9A-F:]+)").matcher(listing);
		assertTrue(m.find(), listing);
		assertEquals(m.group(1).replace(":", ""), CertificateUtil.fingerprint(cert, "SHA-256"));

		DistinguishedName subject = CertificateUtil.getSubjectName(cert);
		assertEquals("host.example", subject.getCommonName());
		assertEquals("Unit", subject.getOrganizationUnit());
		// The quotes in the subject keep the comma inside the organization value instead of
		// splitting it into another name part.
		assertEquals("Acme, Inc.", subject.getOrganization());
		assertEquals("Town", subject.getLocality());
		assertEquals("State", subject.getState());
		assertEquals("US", subject.getCountry());
		assertEquals("host.example", CertificateUtil.getIssuerName(cert).getCommonName());
		assertEquals(Arrays.asList("alt.example", "127.0.0.1"), CertificateUtil.getSubjectAltNames(cert));
		assertSame(cert, CertificateUtil.findSelfSigned(new X509Certificate[] {cert}));
	}

	@Test
	void certificateWithoutAltNamesGivesAnEmptyListAndChainWithoutRootNoRoot() throws Exception {
		X509Certificate cert = KeyStoreManagerTest.selfSigned(dir, "CN=plain");
		assertTrue(CertificateUtil.getSubjectAltNames(cert).isEmpty());
		assertNull(CertificateUtil.findSelfSigned(new X509Certificate[0]));
		// An entry whose last argument is the epoch reads as expired. An entry with null there
		// reads as not expired.
		KeystoreEntry expired = new KeystoreEntry(KeyType.CERTIFICATE, "x", "o", "f", null, new java.util.Date(0));
		assertTrue(CertificateUtil.isValidityExpired(expired));
		assertEquals(false, CertificateUtil.isValidityExpired(new KeystoreEntry(KeyType.CERTIFICATE, "x", "o", "f", null, null)));
	}
}
