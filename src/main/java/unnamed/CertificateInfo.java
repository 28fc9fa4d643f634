package unnamed;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the details read from an X.509 certificate
 * 
 */
public class CertificateInfo implements Serializable {

    /**
     * version number
     * 
     * @serial
     */
    private String version = null;


    /**
     * Issuer Alternative Names
     * 
     * @serial
     */
    private ImportFieldValues issuerAltNames = null;

    /**
     * Subject DN
     * 
     * @serial
     */
    private String subject = null;

    /**
     * Subject Alternative Names
     * 
     * @serial
     */
    private ImportFieldValues subjectAltNames = null;

    /**
     * Issuer DN
     * 
     * @serial
     */
    private String issuer = null;


    /**
     * Serial number of the certificate
     * 
     * @serial
     */
    private String serialNumber = null;

    /**
     * Validity - Not Before
     * 
     * @serial
     */
    private Date notBefore = null;

    /**
     * Validity - Not After
     * 
     * @serial
     */
    private Date notAfter = null;

    /**
     * Public Key Algorithm
     * 
     * @serial
     */
    private KeyAlgorithm publicKeyInfo = null;

    /**
     * Public Key Length
     * 
     * @serial
     */
    private int publicKeySize = 0;

    /**
     * Signature Algorithm
     * 
     * @serial
     */
    private SignatureAlgorithmInfo signatureAlgorithm = null;

    /**
     * MD5 Fingerprint.
     * 
     * @serial
     */
    private String md5Fingerprint = null;

    /**
     * SHA1 Fingerprint.
     * 
     * @serial
     */
    private String sha1Fingerprint = null;

    /**
     * SHA512 Fingerprint.
     * 
     * @serial
     */
    private String sha512Fingerprint = null;

    /**
     * Name of Public Key algorithm of the certificate
     * 
     * @serial
     */
    private String publicKeyAlgorithm = null;

    /**
     * Extensions
     * 
     * @serial
     */
    private List extensions = null;

    /**
     * Empty holder whose alt-name and extension collections are non-null; all other fields stay
     * null or zero.
     */
    public CertificateInfo() {
        super();
        this.issuerAltNames = new ImportFieldValues();
        this.subjectAltNames = new ImportFieldValues();
        this.extensions = new ArrayList();
    }

    public CertificateInfo(Certificate c) throws NoSuchAlgorithmException,
            CertificateEncodingException, CertificateParsingException {

        // Only X.509 certificates are accepted; any other Certificate type throws
        // ClassCastException.
        X509Certificate x509Certificate = (X509Certificate) c;

        extensions = new ArrayList();

        // getVersion returns 1, 2 or 3 for the X.509 version.
        this.version = String.valueOf(x509Certificate.getVersion());
        // Serial number as uppercase hex without leading zeros; a negative serial keeps its minus
        // sign. Example: 255 becomes FF.
        this.serialNumber = new BigInteger(x509Certificate.getSerialNumber().toByteArray()).toString(16).toUpperCase();
        this.notBefore = x509Certificate.getNotBefore();
        this.notAfter = x509Certificate.getNotAfter();

        // Both the raw algorithm name and its KeyAlgorithm mapping are kept.
        publicKeyAlgorithm = x509Certificate.getPublicKey().getAlgorithm();
        publicKeyInfo = KeyAlgorithm.fromCode(publicKeyAlgorithm);
        publicKeySize = KeyLength.getKeySize(x509Certificate.getPublicKey());

        signatureAlgorithm = SignatureAlgorithmInfo.fromName(x509Certificate
                .getSigAlgName());
        // Three digests of the same certificate, each selected by its digest name.
        md5Fingerprint = CertificateUtil.fingerprint(c, "MD5");
        sha1Fingerprint = CertificateUtil.fingerprint(c, "SHA1");
        sha512Fingerprint = CertificateUtil.fingerprint(c, "SHA-512");

        // Distinguished names are kept in the string form produced by X500Principal.
        this.issuer = x509Certificate.getIssuerX500Principal().toString();
        this.subject = x509Certificate.getSubjectX500Principal().toString();

        subjectAltNames = CertificateUtil.getSubjectName(x509Certificate);
        issuerAltNames = CertificateUtil.getIssuerName(x509Certificate);

        extensions = CertificateUtil.getSubjectAltNames(x509Certificate);

    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }


    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @return the notBefore
     */
    public Date getNotBefore() {
        return notBefore;
    }

    /**
     * @return the notAfter
     */
    public Date getNotAfter() {
        return notAfter;
    }


    /**
     * @return the publicKeyInfo
     */
    public KeyAlgorithm getPublicKeyInfo() {
        return publicKeyInfo;
    }

    /**
     * @return the publicKeySize
     */
    public int getPublicKeySize() {
        return publicKeySize;
    }

    public SignatureAlgorithmInfo getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * @return the md5Fingerprint
     */
    public String getMd5Fingerprint() {
        return md5Fingerprint;
    }



    /**
     * @return the sha1Fingerprint
     */
    public String getSha1Fingerprint() {
        return sha1Fingerprint;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }
    
       /**
     * @return the issuer
     */
    public String getIssuer() {
        return issuer;
    }

    /**
     * Fixed so that instances serialized earlier still deserialize. Incompatible changes to field
     * types break reading stored instances.
     */
    private static final long serialVersionUID = 959648172271093294L;
}
