/*
 * Static helpers over java.security certificates with no state between calls. They find a
 * self-issued entry in a chain and compute a hex fingerprint with any MessageDigest algorithm.
 * They also wrap subject and issuer names as DistinguishedName, list subject alternative names,
 * and compare expiry dates with the current time.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads names, fingerprints and validity from certificates.
 */
public class CertificateUtil {

    /**
     * Returns the first certificate of the chain that is its own issuer, or null.
     */
    public static X509Certificate findSelfSigned(X509Certificate[] chain) {
        // Entries are checked in chain order, so with several self-issued entries the earliest
        // wins, and an empty chain gives null. Only the equality of issuer and subject DN is
        // tested, not the signature.
        for (int i = 0; i < chain.length; i++) {
            if (chain[i].getIssuerDN().equals(chain[i].getSubjectDN())) {
                return chain[i];
            }
        }
        return null;
    }

    /**
     * The digest of the encoded certificate, as upper-case hex.
     */
    public static String fingerprint(Certificate c, String algorithm) throws NoSuchAlgorithmException, CertificateEncodingException {
        // getInstance throws NoSuchAlgorithmException for a name the platform lacks. The digest
        // covers the certificate's encoded form, so SHA-256, for example, gives a 32-byte digest
        // before hex encoding.
        byte[] digest = MessageDigest.getInstance(algorithm).digest(c.getEncoded());
        return new String(HexEncoder.encode(digest)).toUpperCase();
    }

    public static DistinguishedName getSubjectName(X509Certificate cert) {
        return new DistinguishedName(cert.getSubjectX500Principal().toString());
    }

    public static DistinguishedName getIssuerName(X509Certificate cert) {
        return new DistinguishedName(cert.getIssuerX500Principal().toString());
    }

    public static ImportFieldValues getSubjectValues(X509Certificate cert) {
        // The DistinguishedName is returned as its ImportFieldValues type.
        return getSubjectName(cert);
    }

    public static ImportFieldValues getIssuerValues(X509Certificate cert) {
        return getIssuerName(cert);
    }

    /**
     * The values of the subject's alternative names, as text; empty when it has none.
     */
    public static List getSubjectAltNames(X509Certificate cert) throws CertificateParsingException {
        List names = new ArrayList();
        Collection altNames = cert.getSubjectAlternativeNames();
        if (altNames != null) {
            for (Iterator it = altNames.iterator(); it.hasNext();) {
                // Each entry is a list of the general-name type code and its value, so index 1 is
                // the value. That value is a String for text names or a byte array for others,
                // which String.valueOf turns into its default text.
                List entry = (List) it.next();
                names.add(String.valueOf(entry.get(1)));
            }
        }
        return names;
    }

    public static boolean isCertificateExpired(CertificateInfo info) {
        // Only notAfter is compared with now; a certificate whose notBefore is still ahead counts
        // as unexpired.
        return info.getNotAfter().before(new Date());
    }

    public static boolean isValidityExpired(KeystoreEntry entry) {
        // An entry with no expiry date counts as not expired.
        return entry.getExpiryDate() != null && entry.getExpiryDate().before(new Date());
    }
}
