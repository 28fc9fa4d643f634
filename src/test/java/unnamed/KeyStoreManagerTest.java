/*
 * Drives KeyStoreManager on PKCS12 and JKS files in a temporary folder. The certificates and keys
 * it uses are made by the JDK's keytool in a child process. Each test changes a store through one
 * manager, then opens a new manager on the same file to see what was really written. The tests
 * cover trimmed aliases, refused duplicates, refused writes to a read-only store, renames,
 * password changes and deletes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreManagerTest {

	@TempDir
	Path dir;

	/** Runs the JDK's keytool and fails on a non-zero exit; returns its output. */
	static String keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		// keytool is taken from the running JDK's own bin folder, so the test does not rely on the
		// PATH.
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		// Error output is merged into standard output so that one read drains the child. The
		// combined text then becomes the failure message when the exit code is not 0.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	/** A self-signed certificate made by keytool in dir, kept in dir/src.p12 under alias "k" (password "secret1"). */
	static X509Certificate selfSigned(Path dir, String dname, String... extra) throws Exception {
		String store = dir.resolve("src.p12").toString();
		// An RSA 2048 key pair valid for 30 days; any extra keytool options a caller passes are
		// appended after these.
		String[] base = {"-genkeypair", "-alias", "k", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", dname, "-keystore", store, "-storetype", "PKCS12", "-storepass", "secret1"};
		String[] gen = new String[base.length + extra.length];
		System.arraycopy(base, 0, gen, 0, base.length);
		System.arraycopy(extra, 0, gen, base.length, extra.length);
		keytool(gen);
		String pem = dir.resolve("k.pem").toString();
		// The certificate is exported as PEM text (-rfc) and then parsed with the standard X.509
		// CertificateFactory.
		keytool("-exportcert", "-rfc", "-alias", "k", "-file", pem, "-keystore", store, "-storepass", "secret1");
		try (InputStream in = new FileInputStream(pem)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	private KeyStoreConfig config(File file, String password) {
		return new KeyStoreConfig(KeyStoreType.PKCS12, file, password);
	}

	@Test
	void importedCertificateIsListedBackFromTheFile() throws Exception {
		X509Certificate cert = selfSigned(dir, "CN=host.example, OU=Unit, O=Org, C=US");
		File file = dir.resolve("trust.p12").toFile();
		// The alias is padded with spaces; the reopened store lists it as "host".
		new KeyStoreManager(config(file, "storepw")).addCertificate("  host  ", cert);
		assertTrue(file.exists());

		KeyStoreManager reopened = new KeyStoreManager(config(file, "storepw"));
		List entries = reopened.listEntries();
		assertEquals(1, entries.size());
		KeystoreEntry entry = (KeystoreEntry) entries.get(0);
		assertEquals("host", entry.getName());
		assertEquals(KeyType.CERTIFICATE, entry.getType());
		// The owner shown is the CN of the subject, and the expiry is the certificate's notAfter
		// date.
		assertEquals("host.example", entry.getOwner());
		assertEquals(cert.getNotAfter(), entry.getExpiryDate());
		assertArrayEquals(cert.getEncoded(), reopened.getCertificate("host").getEncoded());
		// Only a certificate was added, so a listing of private keys is empty.
		assertTrue(reopened.listEntriesOfType(KeyType.PRIVATEKEY).isEmpty());
	}

	@Test
	void duplicateAliasAndReadOnlyStoreAreRefused() throws Exception {
		X509Certificate cert = selfSigned(dir, "CN=a");
		File file = dir.resolve("trust.p12").toFile();
		KeyStoreManager manager = new KeyStoreManager(config(file, "storepw"));
		manager.addCertificate("a", cert);
		// " a " trims to "a", which already exists, so the second add is refused with a
		// KeyStoreException.
		assertThrows(java.security.KeyStoreException.class, () -> manager.addCertificate(" a ", cert));

		// The file's bytes are kept so that the refused write on the read-only manager can be
		// shown to leave the file unchanged.
		byte[] before = Files.readAllBytes(file.toPath());
		KeyStoreManager readOnly = new KeyStoreManager(config(file, "storepw"), true);
		assertThrows(java.security.KeyStoreException.class, () -> readOnly.addCertificate("b", cert));
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
		assertFalse(new KeyStoreManager(config(file, "storepw")).containsAlias("b"));
	}

	@Test
	void renameAndPasswordChangeKeepTheEntries() throws Exception {
		X509Certificate cert = selfSigned(dir, "CN=a");
		File file = dir.resolve("trust.p12").toFile();
		KeyStoreManager manager = new KeyStoreManager(config(file, "storepw"));
		manager.addCertificate("old", cert);
		// "new " is trimmed, so the entry must be found as "new".
		manager.renameEntry("old", "new ");
		manager.changePassword("otherpw");

		KeyStoreManager reopened = new KeyStoreManager(config(file, "otherpw"));
		assertTrue(reopened.containsAlias("new"));
		assertFalse(reopened.containsAlias("old"));
		// Building a manager with the old password succeeds; the failure appears as an IOException
		// only when the entries are read.
		assertThrows(java.io.IOException.class, () -> new KeyStoreManager(config(file, "storepw")).listEntries());
	}

	@Test
	void renamingASecretKeyKeepsItUnderItsOldName() throws Exception {
		File file = dir.resolve("keys.p12").toFile();
		// -genseckey stores an AES secret key, which the manager refuses to rename; the reopened
		// store still holds it as "sec" only.
		keytool("-genseckey", "-alias", "sec", "-keyalg", "AES", "-keysize", "128",
				"-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "storepw");
		KeyStoreManager manager = new KeyStoreManager(config(file, "storepw"));
		assertThrows(java.security.KeyStoreException.class, () -> manager.renameEntry("sec", "new"));

		KeyStoreManager reopened = new KeyStoreManager(config(file, "storepw"));
		assertTrue(reopened.containsAlias("sec"));
		assertFalse(reopened.containsAlias("new"));
	}

	@Test
	void changedPasswordIsUsedByLaterDeleteImportAndReopen() throws Exception {
		X509Certificate cert = selfSigned(dir, "CN=a");
		File file = dir.resolve("trust.jks").toFile();
		KeyStoreManager manager = new KeyStoreManager(new KeyStoreConfig(KeyStoreType.JKS, file, "storepw"));
		manager.addCertificate("a", cert);
		manager.addCertificate("b", cert);
		// After the password change, the same manager's delete and add must both use the new
		// password, which reopening with "otherpw" proves.
		manager.changePassword("otherpw");
		manager.deleteEntry("a");
		manager.addCertificate("c", cert);

		KeyStoreManager reopened = new KeyStoreManager(new KeyStoreConfig(KeyStoreType.JKS, file, "otherpw"));
		assertFalse(reopened.containsAlias("a"));
		assertTrue(reopened.containsAlias("b"));
		assertTrue(reopened.containsAlias("c"));
	}
}
