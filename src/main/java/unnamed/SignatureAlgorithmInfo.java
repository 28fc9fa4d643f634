package unnamed;

/**
 * The signature algorithm of a certificate, by its standard name (such as "SHA256withRSA").
 */
public class SignatureAlgorithmInfo {

    private final String name;

    private SignatureAlgorithmInfo(String name) {
        this.name = name;
    }

    public static SignatureAlgorithmInfo fromName(String name) {
        return new SignatureAlgorithmInfo(name);
    }

    public String getName() {
        return name;
    }
}
